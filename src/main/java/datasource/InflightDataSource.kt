package datasource

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Callers that overlap share one pending source.get() call; a call made after it finishes starts a
 * new one.
 */
class InflightDataSource(private val source: DataSource<Any?>) : DataSource<Any?> {
    private var inflight: Deferred<Any?>? = null

    /**
     * coroutineScope waits for the request, so this returns only once it is complete. It is
     * forgotten as it completes, whether it succeeded, failed or was cancelled.
     */
    override suspend fun get(): Any? = coroutineScope {
        val request: Deferred<Any?>
        if (inflight == null) {
            request = async { source.get() }
            inflight = request

            // Remove inflight request once completed
            request.invokeOnCompletion { inflight = null }
        } else {
            request = inflight!!
        }

        request
    }.await()
}
