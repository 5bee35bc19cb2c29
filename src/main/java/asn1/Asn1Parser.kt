package asn1

import asn1.bytes.ByteSlice
import asn1.tags.Asn1Tag

/**
 * Reads DER: headers (tag and definite length) and single elements.
 */
object Asn1Parser {

    /** The tag, how many bytes the tag and length take, and how many content bytes follow. */
    data class Header(val tag: Asn1Tag, val headerLength: Int, val contentLength: Int)

    /**
     * Reads the header at the start of [bytes]. A content length running past the end is cut to
     * the bytes there, with a warning; the indefinite length (not DER) throws
     * IllegalArgumentException, a header cut short IndexOutOfBoundsException.
     */
    fun parseHeader(bytes: ByteSlice, logger: Logger): Header {
        var pos = 0
        val first = bytes[pos++].toInt() and 0xff
        var number = first and 0x1f
        if (number == 0x1f) {
            // High tag number: base-128 digits, the top bit set on all but the last
            number = 0
            do {
                val digit = bytes[pos++].toInt() and 0xff
                number = (number shl 7) or (digit and 0x7f)
            } while (digit and 0x80 != 0)
        }
        val lengthByte = bytes[pos++].toInt() and 0xff
        var length = lengthByte
        if (lengthByte and 0x80 != 0) {
            val count = lengthByte and 0x7f
            require(count in 1..4) { "unsupported length form 0x%02x".format(lengthByte) }
            length = 0
            repeat(count) { length = (length shl 8) or (bytes[pos++].toInt() and 0xff) }
        }
        val available = bytes.size() - pos
        if (length !in 0..available) {
            logger.warning("content length $length runs past the $available bytes left")
            length = available
        }
        return Header(Asn1Tag(first shr 6, first and 0x20 != 0, number), pos, length)
    }

    /**
     * Parses the element at the start of [bytes]: a universal constructed SEQUENCE (16) or SET (17)
     * becomes an [Asn1Sequence], anything else an [Asn1Unspecified].
     */
    fun parseElement(bytes: ByteSlice, logger: Logger): Asn1Element {
        val header = parseHeader(bytes, logger)
        val content = bytes.slice(header.headerLength, header.headerLength + header.contentLength)
        val tag = header.tag
        return if (tag.tagClass == 0 && tag.constructed && (tag.matches(16) || tag.matches(17))) {
            Asn1Sequence(logger, content, tag)
        } else {
            Asn1Unspecified(logger, content, tag)
        }
    }
}
