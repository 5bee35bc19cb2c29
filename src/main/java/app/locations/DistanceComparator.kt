/*
 * Orders store locations nearest first by comparing their distanceFeet results from
 * LocationRepository; equal distances compare as zero.
 */
package app.locations

import app.garage.StoreLocation
import repository.LocationRepository
import java.util.Comparator

class StoreLocationComparator : Comparator<StoreLocation> {
    override fun compare(o1: StoreLocation, o2: StoreLocation): Int {
        return  compareValues(LocationRepository.distanceFeet(o1.latLng), LocationRepository.distanceFeet(o2.latLng))
    }
}
