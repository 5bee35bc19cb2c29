package app.locations

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.garage.StoreLocation
import kotlinx.coroutines.launch
import repository.StoreLocationRepository
import repository.LocationRepository
import repository.value

class YardLocationsViewModel(application: Application) : AndroidViewModel(application) {

    sealed class ViewState {
        object Initial : ViewState()
        data class TransitionToStoreLocation(val storeLocation: StoreLocation) : ViewState()
        object Idle : ViewState()
    }

    /**
     * Starts as an empty list, so observers always receive a list and never null.
     */
    val locations = MutableLiveData<List<StoreLocation>>(arrayListOf())
    val viewState = MutableLiveData<ViewState>(ViewState.Initial)

    fun loadLocations() {
        viewModelScope.launch {
            // The device's last fix first, so the list observers can sort the first list they get
            // by distance.
            LocationRepository.getLastLocation()
            // Collection lasts until the ViewModel is cleared.
            repository.StoreLocationRepository.storeLocations.collect {
                locations.value = it
            }
        }
        // Nothing cached yet, so fetch the store locations
        if(StoreLocationRepository.storeLocations.value.firstOrNull() == null) {
            viewModelScope.launch {
                StoreLocationRepository.retrieveStoreLocations()
            }
        }
    }
}
