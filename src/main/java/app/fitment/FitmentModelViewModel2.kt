/*
 * Holds the state for a model-selection step: a state LiveData that starts at InitialModelState,
 * the makes found in ListStore.vehicleList, and a nullable vehicle list.
 */
package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle
import repository.ListStore

class FitmentModelViewModel2(application : Application) : AndroidViewModel(application)   {


    val state : MutableLiveData<FitmentModelState> = MutableLiveData(FitmentModelState.InitialModelState)

    /**
     * toSet keeps the order in which each make first appears, so each make is listed once.
     */
    val makes : MutableLiveData<List<String>> = MutableLiveData(ListStore.vehicleList.map { it.make }.toSet().toMutableList()  )

    val vehicles : MutableLiveData<List<Vehicle>?> = MutableLiveData(null)

    sealed class FitmentModelState {
        object InitialModelState : FitmentModelState()

        data class TransitionToModelSelection(val selectedMake : String) : FitmentModelState()

        data class TransitionToYearSelection(val selectedMake : String, val selectedModel : String) : FitmentModelState()
    }


}
