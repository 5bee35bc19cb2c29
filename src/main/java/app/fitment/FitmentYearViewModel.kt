package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * The fitment flow's year list. It starts as Loaded: the navigation observer then fills make,
 * model and years from the screen's arguments and moves to Idle. A picked year gives Transition,
 * which opens the part types and returns to Idle.
 */
class FitmentYearViewModel(application: Application) : AndroidViewModel(application) {

    sealed class FitmentYearState {
        object Loaded : FitmentYearState()
        object Idle : FitmentYearState()
        data class Transition(val year: Int, val make: String, val model: String) : FitmentYearState()
    }

    val state = MutableLiveData<FitmentYearState>(FitmentYearState.Loaded)

    lateinit var make: String

    lateinit var model: String

    /** Newest first. */
    val years = MutableLiveData<List<Int>>(emptyList())
}
