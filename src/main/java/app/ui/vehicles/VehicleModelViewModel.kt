/*
 * Holds the model screen's data: the chosen make, the models list the fragment shows (empty until
 * filled), and the navigation state, which starts as IdleState.
 */
package app.ui.vehicles

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class VehicleModelViewModel(application: Application) : AndroidViewModel(application) {
    sealed class VehicleModelState private constructor() {
        object IdleState : VehicleModelState()
        data class YearStartTransition(val make: String, val model: String) : VehicleModelState()
        object ModelsLoaded : VehicleModelState()
    }

    lateinit var vehicleMake: String
    val models: MutableLiveData<List<String>> = MutableLiveData(ArrayList())
    val state: MutableLiveData<VehicleModelState> = MutableLiveData(VehicleModelState.IdleState)
}
