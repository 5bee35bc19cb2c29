/*
 * Holds the garage list and the screen state that GarageFragment observes and updates.
 * refreshVehicles fills vehicles either from the repository's cached list or by fetching in
 * viewModelScope, then moves uiState to Loaded, or to Failed if the fetch throws. vehiclesLoaded
 * records that a load has ended.
 */
package garage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.garage.GarageVehicle
import app.garage.Vehicle
import kotlinx.coroutines.launch
import repository.VehicleRepository

class GarageViewModel(application: Application): AndroidViewModel(application) {
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        object Refreshing : UiState()
        object Deleting : UiState()
        object NoVehicles : UiState()
        object Loaded : UiState()
        object Failed : UiState()
        data class TransitionToVehicles(val garageVehicle: GarageVehicle, val vehicles: ArrayList<Vehicle>): UiState()
    }

    /**
     * False until a refresh finishes, whether it succeeds or fails; the fragment uses it to tell
     * the initial empty list from a garage that really is empty.
     */
    var vehiclesLoaded = false

    val vehicles = MutableLiveData<ArrayList<GarageVehicle>>(arrayListOf())
    val uiState = MutableLiveData<UiState>(UiState.Idle)

    /**
     * Example: when the cache holds a list, vehicles and Loaded are set synchronously and no
     * coroutine runs; otherwise Refreshing is posted first.
     */
    fun refreshVehicles() {
        val cachedVehicles = VehicleRepository.vehicles
        if (cachedVehicles != null) {
            vehicles.value = cachedVehicles
            vehiclesLoaded = true
            uiState.value = UiState.Loaded
        } else {
            uiState.value = UiState.Refreshing
            viewModelScope.launch {
                try {
                    vehicles.value = VehicleRepository.getVehiclesInGarage()
                    vehiclesLoaded = true
                    uiState.value = UiState.Loaded
                } catch(_: Exception) {
                    vehiclesLoaded = true
                    uiState.value = UiState.Failed
                }
            }
        }
    }
}
