package asn1.tags

/**
 * A DER identifier: class (0 universal, 1 application, 2 context-specific, 3 private), whether the
 * element is constructed, and the tag number.
 */
data class Asn1Tag(val tagClass: Int, val constructed: Boolean, val number: Int) {
    fun matches(number: Int): Boolean = this.number == number
}
