/*
 * Stand-in for Huawei HMS Location's LocationResult (the HMS SDK is not served by the registry).
 */
package com.huawei.hms.location;

import android.location.Location;

import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public List<Location> getLocations() {
        return locations;
    }
}
