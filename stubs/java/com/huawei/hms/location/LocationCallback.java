/*
 * Stand-in for Huawei HMS Location's LocationCallback (the HMS SDK is not served by the registry).
 */
package com.huawei.hms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
