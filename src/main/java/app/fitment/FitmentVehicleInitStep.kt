/*
 * Suspends until the store location repository has retrieved its locations.
 */
package app.fitment

import repository.StoreLocationRepository

/**
 * Retrieves the store locations.
 */
object FitmentVehicleInitStep {

    suspend fun load() {
        StoreLocationRepository.retrieveStoreLocations()
    }
}
