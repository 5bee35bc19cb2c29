package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle
import app.garage.VehiclePart
import app.garage.VehicleSpecTreeNode
import kotlin.properties.Delegates

class FitmentOptionsViewModel(application: Application) : AndroidViewModel(application) {

    var vehicleMake: String? = null
    var vehicleModel: String? = null
    /**
     * Reading this before it is assigned throws IllegalStateException.
     */
    var vehicleYear: Int by Delegates.notNull()
    var selectedPart: VehiclePart? = null
    var cachedVehicles: ArrayList<Vehicle>? = null
    val parts = MutableLiveData<List<VehiclePart>>(arrayListOf())
    /**
     * Starts as Loading, so observers see Loading before any result is posted.
     */
    val state = MutableLiveData<Transition>(Transition.Loading)

    sealed class Transition{
        data class TransitionToVehicles(val vehicles: ArrayList<Vehicle>): Transition()
        // Carries both the options still offered and the options already picked, so the next
        // screen can rebuild both lists.
        data class TransitionToOptionsSelection(
                val selectedMake: String,
                val selectedModel: String,
                val selectedYear: Int,
                val selectedPart: VehiclePart,
                val availableOptions: ArrayList<VehicleSpecTreeNode>,
                val selectedOptions: ArrayList<VehicleSpecTreeNode>
        ) : Transition()

        object Error: Transition()
        object Initial: Transition()
        object Loading: Transition()
        object Idle : Transition()
    }
}
