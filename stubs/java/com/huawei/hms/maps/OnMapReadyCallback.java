/*
 * Stand-in for Huawei HMS Maps' OnMapReadyCallback (the HMS SDK is not served by the registry).
 */
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap map);
}
