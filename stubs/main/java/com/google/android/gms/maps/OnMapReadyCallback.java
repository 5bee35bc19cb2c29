// Stand-in (stubs/): Play services maps' OnMapReadyCallback, left out with the maps AAR (README, "stubs/"); told when a SupportMapFragment's GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
