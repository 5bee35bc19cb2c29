// Stand-in (stubs/): Play services location's request settings, left out with the location AAR (README, "stubs/").
package com.google.android.gms.location;

/** How often fixes are wanted. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 60 * 60 * 1000L;

    @Deprecated
    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Accepted for the callers; the LocationManager providers decide the accuracy. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
