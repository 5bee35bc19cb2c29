/*
 * Checks how InflightDataSource shares calls to the DataSource it wraps. Callers that overlap
 * while a get is suspended receive that one call's result, and a get after it finishes calls the
 * source again. A thrown exception reaches its caller but is not reused for the next one.
 */
package datasource

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InflightDataSourceTest {
    @Test
    fun overlappingCallsShareOneSourceCallAndALaterOneStartsAnother() = runTest {
        val release = CompletableDeferred<Unit>()
        var calls = 0
        val inflight = InflightDataSource(object : DataSource<Any?> {
            override suspend fun get(): Any? {
                val call = ++calls
                release.await()
                return "value $call"
            }
        })
        val first = async { inflight.get() }
        val second = async { inflight.get() }
        // runCurrent runs both async blocks up to release.await(), so calls shows how many source
        // calls the overlap made.
        runCurrent()
        assertEquals(1, calls)
        release.complete(Unit)
        assertEquals("value 1", first.await())
        assertEquals("value 1", second.await())
        // The first call has finished, so this get reaches the source again and returns its second
        // value.
        assertEquals("value 2", inflight.get())
        assertEquals(2, calls)
    }

    @Test
    fun aFailedCallIsNotHandedToTheNextCaller() = runTest {
        var calls = 0
        val inflight = InflightDataSource(object : DataSource<Any?> {
            override suspend fun get(): Any? = if (++calls == 1) throw IllegalStateException("down") else "value $calls"
        })
        assertEquals("down", runCatching { inflight.get() }.exceptionOrNull()?.message)
        assertEquals("value 2", inflight.get())
    }
}
