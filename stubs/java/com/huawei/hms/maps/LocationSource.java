/*
 * Stand-in for Huawei HMS Maps' LocationSource (the HMS SDK is not served by the registry): what
 * feeds the map's my-location layer.
 */
package com.huawei.hms.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
