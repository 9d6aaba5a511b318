/*
 * Stand-in for play-services-maps' OnStreetViewPanoramaReadyCallback (Street View needs Google
 * Play services, which can't be had here).
 */
package com.google.android.gms.maps;

public interface OnStreetViewPanoramaReadyCallback {
    void onStreetViewPanoramaReady(StreetViewPanorama panorama);
}
