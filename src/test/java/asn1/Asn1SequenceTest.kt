/*
 * Tests how Asn1Sequence splits content into child elements, its indented toString, and its
 * warnings, which a Logger lambda collects into a list that starts empty in each test.
 */
package asn1

import asn1.bytes.ByteSlice
import asn1.tags.Asn1Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Asn1SequenceTest {

    private val warnings = mutableListOf<String>()
    private val logger = Logger { warnings += it }

    private fun bytes(vararg b: Int) = ByteSlice(ByteArray(b.size) { b[it].toByte() })

    @Test
    fun sequenceListsChildrenOfNestedSequence() {
        // INTEGER 5, SEQUENCE { OCTET STRING 0a0b }, SET {}
        val content = bytes(0x02, 0x01, 0x05, 0x30, 0x04, 0x04, 0x02, 0x0a, 0x0b, 0x31, 0x00)
        val sequence = Asn1Sequence(logger, content, Asn1Tag(0, true, 16))

        // Children keep their encoding order, and the nested element's content is its inner bytes
        // without its own tag and length.
        assertEquals(listOf(2, 16, 17), sequence.children.map { it.tag.number })
        assertEquals(bytes(0x04, 0x02, 0x0a, 0x0b), sequence.children[1].content)
        assertEquals(
            "SEQUENCE (3 elem)  \n  UNSPECIFIED(2) 0x05\n  SEQUENCE (1 elem)  \n    UNSPECIFIED(4) 0x0a0b\n  SET (0 elem)  \n  ",
            sequence.toString()
        )
        assertEquals(emptyList<String>(), warnings)
    }

    @Test
    fun longFormLengthsAndOverlongContent() {
        // OCTET STRING with long-form length 0x81 0x02, then one claiming 5 bytes with 1 left
        val sequence = Asn1Sequence(logger, bytes(0x04, 0x81, 0x02, 0x01, 0x02, 0x04, 0x05, 0x09), Asn1Tag(0, true, 16))

        // The first child's length is read in long form; the second claims more bytes than remain,
        // so it is cut to the one byte left and a warning is logged.
        assertEquals(listOf(bytes(0x01, 0x02), bytes(0x09)), sequence.children.map { it.content })
        assertTrue(warnings.isNotEmpty())
    }
}
