/*
 * Turns a non-empty comma-separated line of an integer, a name and an optional third field into a
 * VehiclePart in ListStore.partTypeList.
 */
package repository

import app.garage.VehiclePart

object PartTypeLineParser {
    val parser = { line: String ->
        if (line.isNotEmpty()) {
            val list = line.split(",")
            ListStore.partTypeList.add(VehiclePart(list[0].toInt(), list[1], if (list.size < 3) null else list[2]))
        }
        Unit
    }
}
