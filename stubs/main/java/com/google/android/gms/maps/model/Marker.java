// Stand-in (stubs/): Play services maps' Marker, left out with the maps AAR (README, "stubs/"); a marker a GoogleMap holds.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
