package asn1

import asn1.bytes.ByteSlice
import asn1.tags.Asn1Tag

/**
 * One DER element: its tag and its content bytes (the header not included).
 */
abstract class Asn1Element {
    abstract val content: ByteSlice
    abstract val tag: Asn1Tag
}
