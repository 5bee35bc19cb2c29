package app.fitment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.Vehicle

class FitmentVehicleListViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Plain fields, not saved state: they survive configuration changes but reset after process
     * death.
     */
    private val _vehicles =
        MutableLiveData<MutableList<Vehicle>>(mutableListOf())
    
    sealed class UiState {
        object Idle : UiState()
    }
    
    private val _uiState =
        MutableLiveData<UiState>(UiState.Idle)
    
    // Show the result dialog only once
    var dialogShown = false
    
    // Ensure adding vehicle to garage only occurs once
    var garageAddStarted = false

}
