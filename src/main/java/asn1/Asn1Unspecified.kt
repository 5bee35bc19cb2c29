/*
 * Keeps an element's tag and raw content bytes; toString shows the tag number and the content as
 * hex through okio's ByteString.
 */
package asn1

import asn1.bytes.ByteSlice
import asn1.tags.Asn1Tag
import okio.ByteString.Companion.toByteString

data class Asn1Unspecified(
    private val logger: Logger,
    override val content: ByteSlice,
    override val tag: Asn1Tag
) : Asn1Element() {
    override fun toString(): String =
        "UNSPECIFIED(${tag.number}) 0x${content.asIterable().toList().toByteArray().toByteString().hex()}"

    override fun hashCode(): Int = (tag.hashCode() * 31 + content.hashCode()) * 31 + logger.hashCode()
}
