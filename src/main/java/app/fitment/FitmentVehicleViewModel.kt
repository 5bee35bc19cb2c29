/*
 * Holds LiveData state for one vehicle's fitment screen: image loading progress, garage request
 * progress, the store matched to the vehicle and the user's location. A plain flag records that a
 * garage add has started.
 */
package app.fitment

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.garage.StoreLocation
import com.google.android.gms.maps.model.LatLng

class FitmentVehicleViewModel(application: Application) : AndroidViewModel(application) {

    // Image request state
    sealed class ImagesState {
        object ImagesIdle : ImagesState()
        object ImagesLoading : ImagesState()
        data class ImagesLoaded(
            val images: List<Bitmap>,
        ) : ImagesState()
    }
    /**
     * Starts idle; ImagesLoaded carries the fetched bitmaps.
     */
    val imagesState =
        MutableLiveData<ImagesState>(ImagesState.ImagesIdle)
    
    // Track if adding the vehicle to the garage has started
    var garageAddStarted: Boolean = false
    
    // Garage request state
    sealed class VehicleEvent {
        object Selected : VehicleEvent()
        object Loading : VehicleEvent()
    }
    /**
     * Starts as Selected, before any garage request.
     */
    val garageState =
        MutableLiveData<VehicleEvent>(VehicleEvent.Selected)
    
    /**
     * Stays null until the store collector finds a matching store number.
     */
    val matchedStore = MutableLiveData<StoreLocation?>(null)
    
    // User's current location
    val location =
        MutableLiveData<LatLng?>(null)
}
