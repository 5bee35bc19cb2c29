package app.valmeza

import e2.e_2
import e2.h_2
import e2.i_2
import e2.k_2
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException

class LogListVerifier(
    key: PublicKey
) {

    private val keyHolder = PublicKeyHolder(key)
    private val parser: LogListParser = JsonLogListParser()

    /**
     * The text is parsed only after the signature over the raw bytes verifies; any other outcome
     * returns a failure without parsing.
     */
    fun verifyAndParse(rawLogListResult: k_2): e_2 {
        when (rawLogListResult) {
            is k_2.b_2 -> {

                val message = rawLogListResult.a
                val signature = rawLogListResult.b

                val sig = try {
                    // Uses RSA over SHA-256 of exactly the message bytes.
                    Signature.getInstance("SHA256withRSA").run {
                        initVerify(keyHolder.key)

                        update(message)
                        if (verify(signature))
                            i_2
                        else
                            h_2.c_2
                    }
                } catch (e: SignatureException) {
                    h_2.d_2(e)
                } catch (e: InvalidKeyException) {
                    h_2.b_2(e)
                } catch (e: NoSuchAlgorithmException) {
                    h_2.a_2(e)
                }

                // The message bytes are decoded as UTF-8 only once they have been verified.
                return when (sig) {
                    is i_2 -> parser.parse(String(message, Charsets.UTF_8))
                    is h_2 -> e_2.b_2.g_2(sig)
                }
            }
            is k_2.a_2 -> {
                return when (rawLogListResult) {
                    is s1.h_2 -> e_2.b_2.d_2(rawLogListResult.a)
                    else -> e_2.b_2.b_3
                }
            }
        }
    }
}
