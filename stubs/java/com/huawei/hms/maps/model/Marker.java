/*
 * Stand-in for Huawei HMS Maps' Marker (the HMS SDK is not served by the registry): a marker on
 * the map, drawn nowhere; it keeps its position and title until removed.
 */
package com.huawei.hms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> markers;
    private final MarkerOptions options;

    public Marker(MarkerOptions options, List<Marker> markers) {
        this.markers = markers;
        this.options = options;
        markers.add(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getTitle() {
        return options.title;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        markers.remove(this);
    }
}
