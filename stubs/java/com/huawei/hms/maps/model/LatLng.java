/*
 * Stand-in for Huawei HMS Maps' LatLng (the HMS SDK is not served by the registry): an immutable
 * latitude/longitude pair in degrees.
 */
package com.huawei.hms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
