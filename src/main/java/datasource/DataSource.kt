/*
 * Abstracts a suspending source that yields one Value per get call.
 */
package datasource

interface DataSource<Value> {
    suspend fun get(): Value
}
