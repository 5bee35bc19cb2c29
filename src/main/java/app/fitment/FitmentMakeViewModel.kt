package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class FitmentMakeViewModel(application: Application) : AndroidViewModel(application) {



    val makeList = MutableLiveData<MutableList<String>>(mutableListOf())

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
    }

}
