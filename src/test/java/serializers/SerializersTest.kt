/*
 * Decodes one JSON string with each serializer in the serializers package and compares the result
 * with the value built directly: a Hostname, an OkHttp HttpUrl, an Instant and a retired log
 * State.
 */
package serializers

import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname
import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class SerializersTest {

    @Test
    fun eachSerializerDecodesItsValue() {
        assertEquals(Hostname("ct.example.com"), Json.decodeFromString(HostnameSerializer(), "\"ct.example.com\""))
        assertEquals("https://ct.example.com/log/".toHttpUrl(), Json.decodeFromString(HttpUrlSerializer(), "\"https://ct.example.com/log/\""))
        // The +01:00 offset is converted to UTC, so local 03:04:05.5 becomes 02:04:05.5Z, and the
        // fraction of a second is kept.
        assertEquals(Instant.parse("2024-01-02T02:04:05.5Z"), Json.decodeFromString(Rfc3339Serializer(), "\"2024-01-02T03:04:05.5+01:00\""))
        // The type field picks the State subclass, and the retired one carries the timestamp as an
        // Instant.
        val state = Json.decodeFromString(StateSerializer(), """{"type":"retired","timestamp":"2024-02-02T00:00:00Z"}""")
        assertEquals(Instant.parse("2024-02-02T00:00:00Z"), (state as State.Retired).timestamp)
    }
}
