// Stand-in (stubs/): Play services' fused location client, left out with the location AAR (README, "stubs/"); gives the fixes of Android's own LocationManager (under Robolectric, the ones its shadow is given).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.ActivityThread;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location fixes from every enabled provider except the passive one. The caller checks the
 * location permission first, as with the real client.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();
    private final Map<LocationCallback, LocationManager> managers = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The device's location service, as the running application sees it: a client built once per
     * process keeps reading the device when Robolectric gives each test a new application.
     */
    private LocationManager locationManager() {
        Context running = ActivityThread.currentApplication();
        return (LocationManager) (running != null ? running : context).getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> providers(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    /** The newest last known fix of the providers, or null when none has one. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        LocationManager locationManager = locationManager();
        for (String provider : providers(locationManager)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    public synchronized Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        LocationManager locationManager = locationManager();
        listeners.put(callback, listener);
        managers.put(callback, locationManager);
        for (String provider : providers(locationManager)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        LocationManager locationManager = managers.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
