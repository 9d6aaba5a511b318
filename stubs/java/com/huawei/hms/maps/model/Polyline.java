/*
 * Stand-in for Huawei HMS Maps' Polyline (the HMS SDK is not served by the registry): a line on
 * the map, drawn nowhere.
 */
package com.huawei.hms.maps.model;

public final class Polyline {

    final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }
}
