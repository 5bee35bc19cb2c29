// Stand-in (stubs/): Play services maps' CameraUpdateFactory, left out with the maps AAR (README, "stubs/"); builds the camera moves the map callbacks make.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Centres the camera on the place at the given zoom level (1 world ... 20 buildings). */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
