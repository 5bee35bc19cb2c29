/*
 * Sorts store locations nearest first for the yard filter list.
 */
package app.locations

import app.garage.StoreLocation
import repository.LocationRepository

// Orders yards by their distance from the current location
class YardNameComparator<T> : Comparator<StoreLocation> {
    /**
     * Ascending by distance in feet; equal distances return 0, so a stable sort keeps their order.
     */
    override fun compare(o1: StoreLocation, o2: StoreLocation): Int {
        return LocationRepository.fusedClient.let {
            val distance1 = LocationRepository.distanceFeet(o1.latLng)
            val distance2 = LocationRepository.distanceFeet(o2.latLng)
            compareValues(distance1, distance2)
        }
    }
}
