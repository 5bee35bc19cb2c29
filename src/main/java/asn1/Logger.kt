package asn1

/**
 * Receives the parser's warnings about malformed DER.
 */
fun interface Logger {
    fun warning(message: String)
}
