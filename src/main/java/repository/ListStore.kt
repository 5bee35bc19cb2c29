/*
 * Process-wide mutable lists that VehicleLineParser and PartTypeLineParser append parsed rows to.
 */
package repository

import app.garage.Vehicle
import app.garage.VehiclePart

object ListStore {
    val vehicleList: ArrayList<Vehicle> = ArrayList()
    val fitmentModelList: ArrayList<Vehicle> = ArrayList()
    val partTypeList: ArrayList<VehiclePart> = ArrayList()
}
