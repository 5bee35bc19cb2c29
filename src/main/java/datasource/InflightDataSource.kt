package datasource

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Callers that overlap share one pending source.get() call; a call made after it finishes starts a
 * new one.
 */
class InflightDataSource(private val source: DataSource<Any?>) : DataSource<Any?> {
    private var inflight: Deferred<Any?>? = null

    /**
     * coroutineScope also waits for the clearing job, so this returns only once the request is
     * complete.
     */
    override suspend fun get(): Any? = coroutineScope {
        val request: Deferred<Any?>
        if (inflight == null) {
            request = async { source.get() }
            inflight = request

            // Remove inflight request once completed
            launch {
                request.join()
                inflight = null
            }
        } else {
            request = inflight!!
        }

        request
    }.await()
}
