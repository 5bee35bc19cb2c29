/*
 * Decodes an RFC 3339 timestamp string into a java.time.Instant through the certificate
 * transparency library's toRfc3339Instant helper. It only decodes, and its STRING descriptor makes
 * the format read a plain string.
 */
package serializers

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import com.appmattus.certificatetransparency.internal.utils.toRfc3339Instant
import kotlinx.serialization.encoding.Decoder
import java.time.Instant

class Rfc3339Serializer : DeserializationStrategy<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Rfc3339", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Instant {
        return decoder.decodeString().toRfc3339Instant()
    }
}
