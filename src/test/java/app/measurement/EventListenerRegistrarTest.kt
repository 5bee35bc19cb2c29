/*
 * Tests EventListenerRegistrar against an r1_2 service built from a fake Remote and an executor
 * that only queues tasks into a list, so each test decides when background work runs. A repeated
 * equal listener must be registered once and only logged; a failing Remote call must leave one
 * queued task that registers the listener when run.
 */
package app.measurement

import android.os.RemoteException
import com.google.android.gms.internal.measurement.l1_2
import com.google.android.gms.internal.measurement.r1_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EventListenerRegistrarTest {
    /**
     * Being a data class, two Listener objects with the same name are equal, so the second
     * registration counts as a repeat.
     */
    private data class Listener(val name: String) : EventListenerRegistrar.OnEventListener

    private class Remote(var failures: Int) : r1_2.Remote {
        val registered = mutableListOf<l1_2>()
        override fun registerOnMeasurementEventListener(wrapper: l1_2) {
            // failures-- > 0 tests the old count: with 1 the first call throws and the next one
            // succeeds.
            if (failures-- > 0) throw RemoteException("not bound yet")
            registered += wrapper
        }
    }

    private val tasks = mutableListOf<Runnable>()

    @Test
    fun listenerIsAddedOnceAndAnEqualOneOnlyLogs() {
        val remote = Remote(failures = 0)
        val service = r1_2("Measurement", remote) { tasks += it }
        val registrar = EventListenerRegistrar(service)
        registrar.registerListener(Listener("a"))
        registrar.registerListener(Listener("a"))
        assertEquals(1, service.e.size)
        assertEquals(listOf(Listener("a")), remote.registered.map { it.listener })
        assertTrue(tasks.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("Measurement").any { it.msg == "OnEventListener already registered." })
    }

    @Test
    fun failedRemoteCallFallsBackToTheWorker() {
        val remote = Remote(failures = 1)
        val registrar = EventListenerRegistrar(r1_2("Measurement", remote) { tasks += it })
        registrar.registerListener(Listener("b"))
        assertTrue(remote.registered.isEmpty())
        assertEquals(1, tasks.size)
        tasks.single().run()
        assertEquals(listOf(Listener("b")), remote.registered.map { it.listener })
    }
}
