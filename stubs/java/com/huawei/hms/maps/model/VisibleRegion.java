/*
 * Stand-in for Huawei HMS Maps' VisibleRegion (the HMS SDK is not served by the registry): the
 * box of the map that the view shows.
 */
package com.huawei.hms.maps.model;

public final class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
