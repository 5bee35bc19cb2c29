/*
 * Contract for turning log list text into a success or a described failure.
 */
package app.valmeza

import com.appmattus.certificatetransparency.loglist.LogListResult

interface LogListParser {
    fun parse(text: String): LogListResult
}
