// Stand-in (stubs/): Play services maps' MarkerOptions, left out with the maps AAR (README, "stubs/"); the place of a marker to add (a title draws nothing here).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions title(String text) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
