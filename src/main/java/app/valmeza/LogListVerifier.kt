/*
 * Verifies a downloaded log list against its SHA256withRSA signature and parses it only when the
 * signature checks out. verifyAndParse turns a loading failure, a signature failure or the
 * parser's output into one LogListResult. It uses the key held in a PublicKeyHolder and a
 * JsonLogListParser created once for each verifier.
 */
package app.valmeza

import com.appmattus.certificatetransparency.internal.loglist.RawLogListZipFailedLoadingWithException
import com.appmattus.certificatetransparency.loglist.LogListResult
import com.appmattus.certificatetransparency.loglist.LogServerSignatureResult
import com.appmattus.certificatetransparency.loglist.RawLogListResult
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

    fun verifyAndParse(rawLogListResult: RawLogListResult): LogListResult {
        when (rawLogListResult) {
            is RawLogListResult.Success -> {

                val message = rawLogListResult.logList
                val signature = rawLogListResult.signature

                val sig = try {
                    // A fresh Signature for each call, since a Signature object keeps state
                    // between initVerify, update and verify.
                    Signature.getInstance("SHA256withRSA").run {
                        initVerify(keyHolder.key)

                        update(message)
                        // verify returns false for a well-formed but wrong signature and throws
                        // SignatureException for a malformed one, so the two end as different
                        // Invalid causes.
                        if (verify(signature))
                            LogServerSignatureResult.Valid
                        else
                            LogServerSignatureResult.Invalid.SignatureFailed
                    }
                } catch (e: SignatureException) {
                    LogServerSignatureResult.Invalid.SignatureNotValid(e)
                } catch (e: InvalidKeyException) {
                    LogServerSignatureResult.Invalid.PublicKeyNotValid(e)
                } catch (e: NoSuchAlgorithmException) {
                    LogServerSignatureResult.Invalid.NoSuchAlgorithm(e)
                }

                // Only verified bytes reach the parser, decoded as UTF-8; any Invalid signature
                // result is wrapped without parsing.
                return when (sig) {
                    is LogServerSignatureResult.Valid -> parser.parse(String(message, Charsets.UTF_8))
                    is LogServerSignatureResult.Invalid -> LogListResult.Invalid.SignatureVerificationFailed(sig)
                }
            }
            is RawLogListResult.Failure -> {
                // Only a zip loading failure keeps its exception; every other failure becomes
                // LogListJsonFailedLoading.
                return when (rawLogListResult) {
                    is RawLogListZipFailedLoadingWithException -> LogListResult.Invalid.LogListZipFailedLoadingWithException(rawLogListResult.exception)
                    else -> LogListResult.Invalid.LogListJsonFailedLoading
                }
            }
        }
    }
}
