package serializers

import l9.b_2
import n9.d_2
import n9.j_2
import o9.c_2
import p9.z0_2
import t9.t_2

class HttpUrlSerializer : b_2<t_2> {
    /**
     * Only decoding is defined; the descriptor is named "HttpUrl".
     */
    override val descriptor: z0_2 = j_2.a("HttpUrl", d_2.i_2.a)

    override fun deserialize(decoder: c_2): t_2 {
        // A new builder is made per call, with null as the first argument to d.
        return t_2.a_2().apply { d(null, decoder.P()) }.a()
    }
}
