/*
 * Stand-in for Huawei HMS Maps' BitmapDescriptorFactory (the HMS SDK is not served by the
 * registry): a marker image from a bitmap drawable of the application.
 */
package com.huawei.hms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
