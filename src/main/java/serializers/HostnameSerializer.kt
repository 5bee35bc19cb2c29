package serializers

import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname
import l9.b_2
import n9.d_2
import n9.j_2
import o9.c_2
import p9.z0_2

/**
 * Only decoding is defined; the descriptor is named "Hostname".
 */
class HostnameSerializer : b_2<Hostname> {
    override val descriptor: z0_2 = j_2.a("Hostname", d_2.i_2.a)

    override fun deserialize(decoder: c_2): Hostname {
        // Wraps the decoder's value in a Hostname for each call.
        return Hostname(decoder.P())
    }
}
