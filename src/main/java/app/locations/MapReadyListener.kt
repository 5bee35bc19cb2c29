package app.locations

import app.garage.StoreLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Puts the yard's marker on the yard screen's map and centres the camera on it. A yard whose
 * address found no place leaves the map as it is. [kind] is the screen's code, StoreLocationFragment.UNSET.
 */
class MapReadyListener(private val store: StoreLocation, val kind: Int) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        val place = store.latLng ?: return
        map.addMarker(MarkerOptions().position(place).title(store.name))
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, STREET_ZOOM))
    }

    companion object {
        const val STREET_ZOOM = 15f
    }
}
