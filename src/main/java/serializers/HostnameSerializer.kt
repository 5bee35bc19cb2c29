/*
 * Decodes a JSON string into a Hostname. The primitive STRING descriptor tells the format to
 * expect a bare string, and because it is only a DeserializationStrategy it cannot encode a
 * Hostname.
 */
package serializers

import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

internal class HostnameSerializer : DeserializationStrategy<Hostname> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Hostname", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Hostname {
        return Hostname(decoder.decodeString())
    }
}
