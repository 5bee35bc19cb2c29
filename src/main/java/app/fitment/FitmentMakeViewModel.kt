package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle
import repository.ListStore

class FitmentMakeViewModel(application: Application) : AndroidViewModel(application) {



    val makeList = MutableLiveData<MutableList<String>>(mutableListOf())

    /** Each make once, in the order the vehicle list first names it. */
    val makes = MutableLiveData<List<String>>(ListStore.vehicleList.map { it.make }.distinct())

    /** Null while no search is active; the fragment then shows the makes. */
    val vehicles = MutableLiveData<List<Vehicle>?>(null)

    /**
     * The state starts as IdleState, not InitialState. TransitionToPartSelection carries make,
     * model and year together, so all three must be known first.
     */
    val state = MutableLiveData<FitmentMakeState>(FitmentMakeState.IdleState)

    var selectedMake : String? = null

    var selectedModel : String? = null

    sealed class FitmentMakeState {

        object InitialState : FitmentMakeState()

        data class TransitionToPartSelection(val selectedMake : String, val selectedModel : String, val selectedYear : Int) : FitmentMakeState()

        object IdleState : FitmentMakeState()

        // A make was picked: the models of that make come next.
        data class Selected(val make : String) : FitmentMakeState()

        // A searched vehicle was picked: its years come next.
        data class ModelSelected(val make : String, val model : String) : FitmentMakeState()
    }

}
