package app.valmeza

import e2.e_2

/**
 * Parses the text of a log list into a single result value.
 */
interface LogListParser {
    fun parse(text: String): e_2
}
