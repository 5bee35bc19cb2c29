/*
 * Holds the make, model, year list and screen state for the start-year screen, and the fragment
 * reads and writes these directly.
 */
package app.ui.vehicles

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class VehicleYearStartViewModel(application: Application)
    : AndroidViewModel(application) {

    sealed class VehicleYearStartState {
        object Idle : VehicleYearStartState()
        object Unavailable : VehicleYearStartState()
        data class TransitionToYearEndSelection(
            val selectedMake: String,
            val selectedModel: String,
            val selectedStartYear: Int,
        ) : VehicleYearStartState()
    }

    /**
     * Must be assigned before any tap, because reading an unassigned lateinit throws.
     */
    lateinit var vehicleMake: String
    lateinit var vehicleModel: String
    /**
     * Starts empty, so the list shows no rows until a new list is posted.
     */
    val years = MutableLiveData<List<Int>>(ArrayList())
    val state = MutableLiveData<VehicleYearStartState>(VehicleYearStartState.Idle)
}
