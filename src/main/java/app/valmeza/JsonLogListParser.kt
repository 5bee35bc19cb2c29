/*
 * Turns log list JSON text into a LogListResult. The text is decoded as LogListV3, and each
 * operator's kept logs become LogServer entries with an RSA public key, an optional removal
 * timestamp and their previous operators. These are flattened into one list stamped with the
 * list's timestamp. Any decode error or bad key ends the parse at once with an Invalid result, so
 * one bad log rejects the whole list.
 */
package app.valmeza

import app.adapter.decodeKey
import com.appmattus.certificatetransparency.internal.loglist.model.v3.LogListV3
import com.appmattus.certificatetransparency.internal.loglist.model.v3.State
import com.appmattus.certificatetransparency.loglist.LogListResult
import com.appmattus.certificatetransparency.loglist.LogServer
import com.appmattus.certificatetransparency.loglist.PreviousOperator
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import repository.toRsaPublicKey
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException

class JsonLogListParser : LogListParser {

    companion object {
        /**
         * Shared by all instances; fields not in the model are skipped instead of failing the
         * decode.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }

    override fun parse(text: String): LogListResult {
        val logList = try {
            json.decodeFromString(LogListV3.serializer(), text)
        } catch (e: SerializationException) {
            return LogListResult.Invalid.LogListJsonBadFormat(e)
        }

        val serversPerOperator: List<List<LogServer>> = logList.operators.map { operator ->
            // Logs without a state, pending logs and rejected logs are left out
            operator.logs.filterNot { log -> log.state == null || log.state is State.Pending || log.state is State.Rejected }.map { log ->
                val keyBytes = log.key.decodeKey()
                // Retired and read-only logs carry their state timestamp as the removal time;
                // every other kept state gets null.
                val removalTimestamp = when (log.state) {
                    is State.Retired,
                    is State.ReadOnly -> {
                        log.state!!.timestamp
                    }
                    else -> null
                }
                // A return from inside the inline map leaves parse itself: the first key that
                // fails to convert yields that error with the log's encoded key, and no partial
                // list is returned.
                val key = try {
                    keyBytes.toRsaPublicKey()
                }
                catch (e: InvalidKeySpecException) {
                    return LogListResult.Invalid.LogServerInvalidKey(e, log.key)
                }
                catch (e: NoSuchAlgorithmException) {
                    return LogListResult.Invalid.LogServerInvalidKey(e, log.key)
                }
                catch (e: IllegalArgumentException) {
                    return LogListResult.Invalid.LogServerInvalidKey(e, log.key)
                }
                // Logs with no previous operators get an empty list rather than null.
                val previousOperators = log.listOfPreviousOperators?.map {
                    PreviousOperator(it.name, it.endDate)
                } ?: listOf()

                LogServer(key, removalTimestamp, operator.name, previousOperators)
            }
        }

        // The per-operator grouping is dropped, but each LogServer keeps its operator name; for
        // example, operators with 2 and 3 kept logs give 5 servers.
        return LogListResult.Valid.Success(
            logList.logListTimestamp,
            serversPerOperator.flatMap { it }
        )
    }
}
