package serializers

import l9.b_2
import n9.d_2
import n9.j_2
import o9.c_2
import p9.z0_2
import w1.g_2

class Rfc3339Serializer : b_2<Any> {
    /**
     * Only decoding is defined; the descriptor is named "Rfc3339".
     */
    override val descriptor: z0_2 = j_2.a("Rfc3339", d_2.i_2.a)

    override fun deserialize(decoder: c_2): Any {
        // The result is typed Any, so callers must cast it themselves.
        return g_2.a(decoder.P())
    }
}
