/*
 * Holds the year screen's data: the make, model and start year, the years to list, and its
 * navigation state.
 */
package app.ui.vehicles

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle
import kotlin.properties.Delegates

class VehicleYearViewModel(application: Application) : AndroidViewModel(application) {
    sealed class VehicleYearState private constructor() {
        object IdleState : VehicleYearState()
        object LoadingState : VehicleYearState()
        object InitialState : VehicleYearState()
        /**
         * Carries the chosen end year with its vehicle list; as a data class, two instances with
         * equal fields compare equal.
         */
        data class VehiclesTransition(
            val yearEnd: Int,
            val vehicles: ArrayList<Vehicle>
        ) : VehicleYearState()

        object ErrorState : VehicleYearState()
    }

    val vehicles: MutableLiveData<List<Number>> = MutableLiveData(ArrayList())

    /**
     * The state starts as IdleState, on which the fragment's observer loads the years.
     */
    val state: MutableLiveData<VehicleYearState> = MutableLiveData(VehicleYearState.IdleState)

    lateinit var vehicleMake: String
    lateinit var vehicleModel: String
    /**
     * Delegates.notNull throws IllegalStateException if read before a value is assigned, so
     * vehicleYearStart must be set first.
     */
    var vehicleYearStart: Int by Delegates.notNull()
}
