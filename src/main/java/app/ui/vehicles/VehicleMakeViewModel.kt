package app.ui.vehicles

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle
import repository.ListStore

/** The Vehicles section's make list: its makes, the search matches, and where to go next. */
class VehicleMakeViewModel(application: Application) : AndroidViewModel(application) {

    sealed class VehicleMakeState {
        object Idle : VehicleMakeState()
        data class Selected(val make: String) : VehicleMakeState()
        data class ModelSelected(val make: String, val model: String) : VehicleMakeState()
    }

    val state = MutableLiveData<VehicleMakeState>(VehicleMakeState.Idle)

    /** Each make once, in the order the vehicle list first names it. */
    val makes = MutableLiveData<List<String>>(ListStore.vehicleList.map { it.make }.distinct())

    /** Null while no search is active; the fragment then shows the makes. */
    val vehicles = MutableLiveData<List<Vehicle>?>(null)

    /** Every word of the query must occur in "make model", ignoring case. */
    fun search(query: String) {
        vehicles.value = if (query.isEmpty()) null else {
            val tokens = query.split(" ")
            ListStore.vehicleList.filter { vehicle -> tokens.all { "${vehicle.make} ${vehicle.model}".contains(it, true) } }
        }
    }
}
