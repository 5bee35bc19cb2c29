/*
 * Tests LogListVerifier and JsonLogListParser on log lists written here as JSON text and signed
 * with SHA256withRSA by a key pair generated per test instance, whose public key is also every
 * log's key. Cases cover a valid list, a list changed after signing, two kinds of failed download,
 * broken JSON and an undecodable log key.
 */
package app.valmeza

import com.appmattus.certificatetransparency.internal.loglist.RawLogListZipFailedLoadingWithException
import com.appmattus.certificatetransparency.loglist.LogListResult
import com.appmattus.certificatetransparency.loglist.LogServerSignatureResult
import com.appmattus.certificatetransparency.loglist.PreviousOperator
import com.appmattus.certificatetransparency.loglist.RawLogListResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.security.KeyPairGenerator
import java.security.Signature
import java.time.Instant
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class LogListVerifierTest {

    private val signer = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
    private val logKey = Base64.getEncoder().encodeToString(signer.public.encoded)
    private val sha256 = Base64.getEncoder().encodeToString(ByteArray(32))

    /**
     * state is placed raw inside the state object and extra right after it, so extra must start
     * with a comma.
     */
    private fun log(name: String, state: String, key: String = logKey, extra: String = "") =
        """{"description":"$name","log_id":"$sha256","key":"$key","url":"https://$name.example/","mmd":86400,
            "state":{$state}$extra}"""

    private fun logList(vararg operators: String) =
        """{"version":"3.1","log_list_timestamp":"2024-05-01T10:00:00Z","operators":[${operators.joinToString()}]}"""

    private fun operator(name: String, vararg logs: String) =
        """{"name":"$name","email":["ct@$name.example"],"logs":[${logs.joinToString()}]}"""

    /**
     * Wraps the text and its signature as a successful raw download, the input verifyAndParse
     * takes.
     */
    private fun signed(text: String): RawLogListResult.Success {
        val bytes = text.toByteArray()
        val sig = Signature.getInstance("SHA256withRSA").run { initSign(signer.private); update(bytes); sign() }
        return RawLogListResult.Success(bytes, sig)
    }

    /**
     * Five logs under two operators, one per state; only the usable log has previous operators.
     */
    private val list = logList(
        operator("alpha",
            log("usable", """"usable":{"timestamp":"2023-01-01T00:00:00Z"}""",
                extra = ""","previous_operators":[{"name":"beta","end_time":"2022-06-01T00:00:00Z"}]"""),
            log("pending", """"pending":{"timestamp":"2024-01-01T00:00:00Z"}"""),
            log("rejected", """"rejected":{"timestamp":"2024-01-01T00:00:00Z"}""")),
        operator("gamma",
            log("retired", """"retired":{"timestamp":"2024-02-02T00:00:00Z"}"""),
            log("readonly", """"readonly":{"timestamp":"2024-03-03T00:00:00Z",
                "final_tree_head":{"tree_size":10,"sha256_root_hash":"$sha256"}}"""))
    )

    @Test
    fun signedListParsesToServersLeavingOutPendingAndRejected() {
        val result = LogListVerifier(signer.public).verifyAndParse(signed(list)) as LogListResult.Valid.Success

        assertEquals(Instant.parse("2024-05-01T10:00:00Z"), result.timestamp)
        // Destructuring depends on order: pending and rejected logs are dropped and the other
        // three keep their list order.
        val (usable, retired, readOnly) = result.servers.also { assertEquals(3, it.size) }
        assertEquals(signer.public, usable.key)
        assertEquals("alpha", usable.operator)
        // A usable log has no end, while retired and read-only logs take validUntil from their
        // state timestamp.
        assertNull(usable.validUntil)
        assertEquals(listOf(PreviousOperator("beta", Instant.parse("2022-06-01T00:00:00Z"))), usable.previousOperators)
        assertEquals("gamma" to Instant.parse("2024-02-02T00:00:00Z"), retired.operator to retired.validUntil)
        assertEquals(Instant.parse("2024-03-03T00:00:00Z"), readOnly.validUntil)
        // A log with no previous_operators field gets an empty list, not null.
        assertEquals(emptyList<PreviousOperator>(), readOnly.previousOperators)
    }

    @Test
    fun tamperedListOrFailedDownloadIsRejected() {
        val verifier = LogListVerifier(signer.public)
        // Bumps one byte of a copy and keeps the old signature, so only the signed content
        // differs.
        val tampered = signed(list).let { RawLogListResult.Success(it.logList.copyOf().also { b -> b[5]++ }, it.signature) }
        val failed = verifier.verifyAndParse(tampered) as LogListResult.Invalid.SignatureVerificationFailed
        assertSame(LogServerSignatureResult.Invalid.SignatureFailed, failed.signatureResult)

        val cause = IOException("offline")
        // A zip loading failure passes its exception through as the same object, and a plain
        // failure maps to the single LogListJsonFailedLoading object.
        val zip = verifier.verifyAndParse(RawLogListZipFailedLoadingWithException(cause))
        assertSame(cause, (zip as LogListResult.Invalid.LogListZipFailedLoadingWithException).exception)
        assertSame(LogListResult.Invalid.LogListJsonFailedLoading, verifier.verifyAndParse(RawLogListResult.Failure()))
    }

    @Test
    fun parserReportsBadJsonAndBadKey() {
        val parser = JsonLogListParser()
        assertTrue(parser.parse("{\"operators\": [") is LogListResult.Invalid.LogListJsonBadFormat)

        // The parser is used without the verifier, and the key that won't decode comes back
        // verbatim.
        val badKey = parser.parse(logList(operator("alpha", log("bad", """"usable":{"timestamp":"2023-01-01T00:00:00Z"}""", key = "AAAA"))))
        assertEquals("AAAA", (badKey as LogListResult.Invalid.LogServerInvalidKey).key)
    }
}
