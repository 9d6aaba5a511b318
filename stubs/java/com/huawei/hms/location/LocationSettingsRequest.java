/*
 * Stand-in for Huawei HMS Location's LocationSettingsRequest (the HMS SDK is not served by the
 * registry).
 */
package com.huawei.hms.location;

public class LocationSettingsRequest {

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            // The request is dropped in this stub; HMS keeps it for the settings check.
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
