package repository

import com.appmattus.certificatetransparency.certificateTransparencyInterceptor
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/**
 * WebApi's client carries the certificate-transparency interceptor as its network interceptor:
 * a plain-http call (the stub on 127.0.0.1) must pass it untouched.
 */
@RunWith(RobolectricTestRunner::class)
class CertificateTransparencyInterceptorTest {

    @Test
    fun cleartextCallPassesInterceptor() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/v1/ping") { it.sendResponseHeaders(200, 2); it.responseBody.use { b -> b.write("ok".toByteArray()) } }
            start()
        }
        try {
            val client = OkHttpClient.Builder().addNetworkInterceptor(certificateTransparencyInterceptor()).build()
            val response = client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/v1/ping").build()).execute()
            assertEquals(200 to "ok", response.code to response.body!!.string())
        } finally {
            server.stop(0)
        }
    }
}
