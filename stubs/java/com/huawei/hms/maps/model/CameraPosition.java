/*
 * Stand-in for Huawei HMS Maps' CameraPosition (the HMS SDK is not served by the registry): where
 * the camera points and at which zoom level.
 */
package com.huawei.hms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
