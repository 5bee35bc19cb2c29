/*
 * Holds the part screen's vehicle make, model and year, the part list it shows, and its state. The
 * fragment writes parts and state, and observes both.
 */
package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle
import app.garage.VehiclePart
import app.garage.VehicleSpecTreeNode
import kotlin.properties.Delegates.notNull

class FitmentPartViewModel(application: Application) :
    AndroidViewModel(application) {
    val parts =
        MutableLiveData<List<VehiclePart>>(arrayListOf())
    /**
     * notNull delegate: reading before assignment throws IllegalStateException.
     */
    var vehicleYear by notNull<Int>()
    lateinit var vehicleMake: String
    lateinit var vehicleModel: String
    val state = MutableLiveData<FitmentPartState>(FitmentPartState.Initial)

    sealed class FitmentPartState {
        object Initial : FitmentPartState()
        object Idle : FitmentPartState()
        object Ready : FitmentPartState()
        object Empty : FitmentPartState()
        object Loading : FitmentPartState()
        object Error : FitmentPartState()

        data class VehiclesLoaded(val vehicles: ArrayList<Vehicle>) : FitmentPartState() {
            /**
             * toString prints a different name from the class, so logs show "TransitionToVehicles"
             * for this state.
             */
            override fun toString() = "TransitionToVehicles(vehicles=$vehicles)"
        }

        data class OptionsSelected(
            val make: String,
            val model: String,
            val year: Int,
            val part: VehiclePart,
            val options: ArrayList<VehicleSpecTreeNode>
        ) : FitmentPartState()
    }

}
