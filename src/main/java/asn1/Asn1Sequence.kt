/*
 * Holds a SEQUENCE or SET element, meaning its content is a run of nested elements. The children
 * are parsed on first use. Each step reads a header from the remaining bytes to learn the
 * element's full length, then passes just that slice to Asn1Parser.parseElement.
 */
package asn1

import asn1.bytes.ByteSlice
import asn1.tags.Asn1Tag

data class Asn1Sequence(
    private val logger: Logger,
    override val content: ByteSlice,
    override val tag: Asn1Tag
) : Asn1Element() {

    // Tag number 16 is printed as SEQUENCE, anything else as SET
    override fun toString(): String =
        (if (tag.matches(16)) "SEQUENCE" else "SET") +
                " (${children.size} elem)" + children.joinToString(
            separator = "\n",
            prefix = "\n"
        ) { it.toString() }.prependIndent("  ")

    override fun hashCode(): Int = (tag.hashCode() * 31 + content.hashCode()) * 31 + logger.hashCode()

    /**
     * Built once, on first access (toString triggers it); empty content yields an empty list.
     */
    val children: List<Asn1Element> by lazy {
        buildList {
            var pos = 0
            while (pos < content.size()) {
                val remaining = content.slice(pos, content.size())
                val header = Asn1Parser.parseHeader(
                    remaining,
                    logger
                )
                // A 2-byte header with 3 content bytes spans 5 bytes, so pos moves from 0 to 5.
                val elementLength = header.headerLength + header.contentLength
                val element = Asn1Parser.parseElement(
                    remaining.slice(0, elementLength),
                    logger
                )
                this += element
                pos += elementLength
            }
        }
    }
}
