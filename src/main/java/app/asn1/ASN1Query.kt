/*
 * Wraps an ASN.1 object for walking its tree. getChildren wraps each value of a sequence and
 * throws ClassCastException on any other object.
 */
package app.asn1

import com.appmattus.certificatetransparency.internal.utils.asn1.ASN1Object
import com.appmattus.certificatetransparency.internal.utils.asn1.ASN1Sequence

internal data class ASN1Query(
    val obj: ASN1Object,
) {
    fun getChildren(): List<ASN1Query> {
        val seq = obj as ASN1Sequence
        return seq.values.map { ASN1Query(it) }
    }
}
