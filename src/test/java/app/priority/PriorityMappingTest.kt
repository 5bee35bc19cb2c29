/*
 * Checks that PriorityMapping's toValue and fromValue invert each other for every Priority, that
 * the values used are exactly 0, 1 and 2, and that fromValue rejects 3 with the given message.
 */
package app.priority

import com.google.android.datatransport.Priority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PriorityMappingTest {
    @Test
    fun prioritiesRoundTripAndAnUnknownValueIsRejected() {
        for (priority in Priority.values()) {
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)))
        }
        // So 3 is the first integer outside the mapping.
        assertEquals(setOf(0, 1, 2), Priority.values().map { PriorityMapping.toValue(it) }.toSet())
        val error = assertThrows(IllegalArgumentException::class.java) { PriorityMapping.fromValue(3) }
        assertEquals("Unknown Priority for value 3", error.message)
    }
}
