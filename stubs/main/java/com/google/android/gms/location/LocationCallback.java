// Stand-in (stubs/): Play services location's update callback, left out with the location AAR (README, "stubs/").
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
