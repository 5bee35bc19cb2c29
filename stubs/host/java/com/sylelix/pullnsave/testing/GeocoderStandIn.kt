// Stand-in (stubs/): Android's geocoding service for Geocoder.getFromLocationName(name, max), which under Robolectric waits 15 s for an answer that never comes; registered in src/test/resources/robolectric.properties. It knows the addresses of the web API stand-in's yards.
package com.sylelix.pullnsave.testing

import android.location.Address
import android.location.Geocoder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

@Implements(Geocoder::class)
class GeocoderStandIn {
    /** The address search that the synchronous lookup waits on: answers at once, empty for an unknown address. */
    @Implementation(minSdk = 33)
    fun getFromLocationName(
        locationName: String,
        maxResults: Int,
        lowerLeftLatitude: Double,
        lowerLeftLongitude: Double,
        upperRightLatitude: Double,
        upperRightLongitude: Double,
        listener: Geocoder.GeocodeListener
    ) {
        val found = WebApiStub.yardCoordinates[locationName.trim().lowercase(Locale.US)]
        listener.onGeocode(listOfNotNull(found?.let { (latitude, longitude) ->
            Address(Locale.US).apply {
                this.latitude = latitude
                this.longitude = longitude
            }
        }).take(maxResults))
    }
}
