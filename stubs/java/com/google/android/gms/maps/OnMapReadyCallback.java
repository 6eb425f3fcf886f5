// Stand-in for the Google Maps SDK (not served from the registries): only what the map screens call.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
