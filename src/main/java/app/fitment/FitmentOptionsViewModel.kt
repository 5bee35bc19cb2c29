/*
 * Holds the options screen's inputs: make, model, year, the chosen part and the chosen option
 * nodes. It also holds the option list and screen state as LiveData. selectOption posts
 * VehiclesLoadedResult or Error into state.
 */
package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle
import app.garage.VehiclePart
import app.garage.VehicleSpecTreeNode
import kotlin.properties.Delegates

class FitmentOptionsViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var vehicleMake: String
    lateinit var vehicleModel: String
    /**
     * Reading this before it is assigned throws IllegalStateException, and so does reading the
     * lateinit fields above.
     */
    var vehicleYear: Int by Delegates.notNull()
    lateinit var selectedPart: VehiclePart
    /**
     * Starts empty and is replaced, not shared, when reassigned.
     */
    var selectedOptions: ArrayList<VehicleSpecTreeNode> = arrayListOf()
    val parts = MutableLiveData<List<VehicleSpecTreeNode>>(arrayListOf())
    /**
     * Starts as VehiclesLoaded, which has the navigation observer copy the screen's arguments in.
     */
    val state = MutableLiveData<FitmentOptionsState>(FitmentOptionsState.VehiclesLoaded)

    sealed class FitmentOptionsState{
        // Carries vehicles found by an interchange-number search.
        data class VehiclesLoadedResult(val vehicles: ArrayList<Vehicle>): FitmentOptionsState()
        data class OptionsSelected(
                val make: String,
                val model: String,
                val year: Int,
                val selectedPart: VehiclePart,
                val availableOptions: ArrayList<VehicleSpecTreeNode>,
                val selectedOptions: ArrayList<VehicleSpecTreeNode>
        ) : FitmentOptionsState()

        object Error: FitmentOptionsState()
        object Initial: FitmentOptionsState()
        object Loading: FitmentOptionsState()
        object Idle : FitmentOptionsState()
        object VehiclesLoaded : FitmentOptionsState()
    }
}
