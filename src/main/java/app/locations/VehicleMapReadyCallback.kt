package app.locations

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Puts the vehicle's marker on the vehicle map and centres the camera on it, close enough to tell
 * the rows apart. [kind] is the code VehicleLocationFragment passes.
 */
class VehicleMapReadyCallback(private val vehicleLocation: LatLng, val kind: Int) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        map.addMarker(MarkerOptions().position(vehicleLocation))
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(vehicleLocation, ROW_ZOOM))
    }

    companion object {
        const val ROW_ZOOM = 19f
    }
}
