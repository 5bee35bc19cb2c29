/*
 * Splits a semicolon-separated line into a Vehicle appended to ListStore.fitmentModelList.
 */
package repository

import app.garage.Vehicle

object FitmentModelLineParser {
    val parser = { line: String ->
        val list = line.split(";")
        ListStore.fitmentModelList.add(Vehicle(list[0], list[1], list[2].toInt(), list[3].toInt()))
        Unit
    }
}
