/*
 * Keeps the device location in a shared cache, lastLocation, and turns it into distances to given
 * coordinates. Two paths write the cache: the listener behind locationFlow on each update, and
 * getLastLocation when the fused client's last fix arrives. formatDistance and distanceFeet only
 * read it, so they give "Unknown" or 0 until one of those paths has run. When the cache is empty,
 * formatDistance starts getLastLocation itself, which helps only later calls. Both writing paths
 * check fine or coarse permission on their own.
 */
package repository

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.sylelix.pullnsave.MainApplication
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object LocationRepository {
    /**
     * The private setter means only the listener and getLastLocation in this object write it.
     */
    var lastLocation: Location? = null
        private set

    @SuppressLint("StaticFieldLeak")
    val fusedClient = LocationServices.getFusedLocationProviderClient(MainApplication.appContext)

    private class LocationListener(
        private val producer: ProducerScope<Location?>
    ) : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            lastLocation = result.lastLocation
            producer.trySend(result.lastLocation)
        }
    }

    /**
     * The lint check is silenced because the permission test is done by hand below. Without
     * permission no updates are requested, yet the flow stays open until its collector cancels,
     * and a failed request closes it with that error.
     */
    @SuppressLint("MissingPermission")
    val locationFlow = callbackFlow<Location?> {
        val listener = LocationListener(this)
        val hasLocationPermissions = ContextCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(MainApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (hasLocationPermissions) {
            @Suppress("DEPRECATION")
            val request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000L)
            fusedClient.requestLocationUpdates(request, listener, Looper.getMainLooper())
                .addOnFailureListener { e -> close(e) }
        }
        // Runs when the collector cancels or the flow closes, so the listener of each collection
        // is removed.
        awaitClose {
            fusedClient.removeLocationUpdates(listener)
        }
    }

    fun formatDistance(latLng: LatLng?): String {
        if (lastLocation == null) {
            // fetch the last known location in the background for later calls
            MainScope().launch { getLastLocation() }
        }
        // A local copy lets the smart cast hold and keeps a concurrent update from changing the
        // value between the check and its use.
        val location = lastLocation
        return if (latLng != null && location != null) {
            val results = FloatArray(3)
            Location.distanceBetween(location.latitude, location.longitude, latLng.latitude, latLng.longitude, results)
            val distanceFeet = results[0] * 3.28084f // convert meters to feet
            // For example, 500 m gives 1640.42 ft, above 1000, so 1640.42 / 5280 prints "0.31
            // miles"; 200 m gives 656.168 ft and prints "656 feet".
            if (distanceFeet > 1000f) {
                String.format("%.2f miles", distanceFeet / 5280f)
            } else {
                val distanceInt = distanceFeet.toInt()
                "$distanceInt feet"
            }
        } else {
            "Unknown"
        }
    }

    fun distanceFeet(latLng: LatLng?): Int {
        val location = lastLocation
        if (location != null && latLng != null) {
            val results = FloatArray(3)
            Location.distanceBetween(
                location.latitude,
                location.longitude,
                latLng.latitude,
                latLng.longitude,
                results
            )
            return (results[0] * 3.28084f).toInt() // convert meters to feet
        }
        // Returns 0 when either point is missing, the same value a zero distance gives.
        return 0
    }

    /**
     * Resumes exactly once from either branch; a successful task may still carry a null location,
     * which then replaces the cached fix.
     */
    suspend fun getLastLocation(): Location? = suspendCoroutine {
        val hasLocationPermissions =
            ContextCompat.checkSelfPermission(
                MainApplication.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    MainApplication.appContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
        if (hasLocationPermissions) {
            fusedClient.lastLocation.addOnCompleteListener { task ->
                // A failed task has no result to read: the cached fix stays and the caller gets null.
                if (task.isSuccessful) lastLocation = task.result
                it.resume(if (task.isSuccessful) task.result else null)
            }
        } else {
            it.resume(null)
        }
    }
}
