/*
 * Stand-in for Huawei HMS Maps' BitmapDescriptor (the HMS SDK is not served by the registry): the
 * image a marker is drawn with, kept as its drawable resource.
 */
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
