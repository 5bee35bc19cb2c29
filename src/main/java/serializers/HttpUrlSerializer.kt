/*
 * Decodes a string value into an OkHttp HttpUrl. The primitive STRING descriptor makes the format
 * read a plain string. It only deserializes, so HttpUrl values cannot be written back through it.
 */
package serializers

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class HttpUrlSerializer : DeserializationStrategy<HttpUrl> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HttpUrl", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): HttpUrl {
        // Parsed as an absolute URL with no base; a malformed one throws IllegalArgumentException.
        return decoder.decodeString().toHttpUrl()
    }
}
