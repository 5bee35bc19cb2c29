package asn1.bytes

import model.Sized

/**
 * A read-only view of bytes [from, to) of an array; slices of a slice share the array. Two slices
 * are equal when they hold the same bytes.
 */
class ByteSlice(
    private val bytes: ByteArray,
    private val from: Int = 0,
    private val to: Int = bytes.size
) : Sized, Iterable<Byte> {

    init {
        if (from < 0 || from > to || to > bytes.size) throw IndexOutOfBoundsException("[$from, $to) of ${bytes.size}")
    }

    override fun size(): Int = to - from

    operator fun get(index: Int): Byte {
        if (index !in 0 until size()) throw IndexOutOfBoundsException("$index of ${size()}")
        return bytes[from + index]
    }

    /** The bytes [start, end) of this slice. */
    fun slice(start: Int, end: Int): ByteSlice {
        if (end > size()) throw IndexOutOfBoundsException("[$start, $end) of ${size()}")
        return ByteSlice(bytes, from + start, from + end)
    }

    override fun iterator(): Iterator<Byte> = (from until to).asSequence().map { bytes[it] }.iterator()

    override fun equals(other: Any?): Boolean = other is ByteSlice && toList() == other.toList()

    override fun hashCode(): Int = toList().hashCode()
}
