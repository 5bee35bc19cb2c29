/*
 * Keeps a view model's matched store in step with the store location flow, by store number.
 */
package app.fitment

import app.garage.Vehicle
import kotlinx.coroutines.flow.collect
import repository.StoreLocationRepository

suspend fun fitmentVehicleInitCoroutine(
    vehicle: Vehicle,
    viewModel: FitmentVehicleViewModel )
{
    // Each new list replaces the match, and no match sets null.
    StoreLocationRepository.storeLocations
        .collect { stores ->
            viewModel.matchedStore.value =
                stores.firstOrNull { it.astStoreNumber == vehicle.astStoreNumber }
        }
}
