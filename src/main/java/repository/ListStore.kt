package repository

import app.garage.Vehicle
import app.garage.VehiclePart

/**
 * These lists are shared. The parsers only append, and nothing here clears or locks them.
 */
object ListStore {
    val vehicleList: ArrayList<Vehicle> = ArrayList()
    val storeList: ArrayList<Vehicle> = ArrayList()
    val cityList: ArrayList<VehiclePart> = ArrayList()
}
