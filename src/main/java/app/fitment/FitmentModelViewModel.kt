/*
 * Holds the model screen's data: the chosen make, the list of model names, and a state that starts
 * at IdleState and becomes TransitionToYearSelection when a model is picked.
 */
package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class FitmentModelViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Must be assigned before it is read, or the read throws.
     */
    lateinit var vehicleMake: String

    val models = MutableLiveData<List<String>>(ArrayList())

    val state = MutableLiveData<FitmentModelState>(FitmentModelState.IdleState)

    sealed class FitmentModelState {
        // Fragment transitions
        object IdleState: FitmentModelState()
        object ReadyState: FitmentModelState()
        data class TransitionToYearSelection(
            val selectedMake: String,
            val selectedModel: String
        ) : FitmentModelState()
    }
}
