/*
 * Parses a semicolon-separated line of make, model, first year and last year into a Vehicle in
 * ListStore.vehicleList, skipping lines without exactly four fields.
 */
package repository

import app.garage.Vehicle
import java.util.Calendar

object VehicleLineParser {
    val parser = { line: String ->
        val list = line.split(";")
        if (list.size == 4) {
            // A "-" last year becomes the current calendar year; a non-numeric year throws on
            // toInt.
            val toYearStr = if (list[3] == "-") Calendar.getInstance().get(Calendar.YEAR).toString() else list[3]
            ListStore.vehicleList.add(
                Vehicle(
                    make = list[0],
                    model = list[1],
                    firstYearManufactured = list[2].toInt(),
                    latestYearManufactured = toYearStr.toInt()
                )
            )
        }
        Unit
    }
}
