/*
 * Declares one method through which a type reports its size as an Int.
 */
package model

interface Sized {
    fun size(): Int
}
