/*
 * Stand-in for play-services-maps' StreetViewPanorama (Street View is a renderer that needs Google
 * Play services, which can't be had here): it shows nothing but keeps the position it is set to;
 * getPosition stands in for looking at it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {

    private LatLng position;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
