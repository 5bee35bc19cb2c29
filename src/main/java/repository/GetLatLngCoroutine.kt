/*
 * Geocodes an address string to the first matching coordinate, giving null when nothing matches or
 * the lookup throws.
 */
package repository

import android.content.Context
import android.location.Geocoder
import com.google.android.gms.maps.model.LatLng

class GetLatLngCoroutine(private val context: Context, private val address: String) {
    operator fun invoke(): LatLng? {
        return try {
            // The inner return exits invoke directly, and a null result list skips let, so the try
            // yields null.
            Geocoder(context).getFromLocationName(address, 5)?.let { results ->
                return if (results.isNotEmpty()) {
                    results[0].let { LatLng(it.latitude, it.longitude) }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
