/*
 * Stand-in for play-services-maps' LatLng (the rest of the library is stood in for, as Street View
 * needs Google Play services): an immutable latitude/longitude pair in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Stored as given in this stub, whereas the library clamps latitude to ±90 and wraps
        // longitude into [-180, 180).
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
