/*
 * Orders garage vehicles by ascending id for sorting the garage list.
 */
package repository

import app.garage.GarageVehicle

class VehicleComparator : Comparator<GarageVehicle>
{
  override fun compare(o1: GarageVehicle, o2: GarageVehicle): Int = o1.id.compareTo(o2.id)
}
