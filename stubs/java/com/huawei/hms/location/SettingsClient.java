/*
 * Stand-in for Huawei HMS Location's SettingsClient (the HMS SDK is not served by the registry):
 * the check passes when the device's location is on, and otherwise fails with the resolvable
 * status 6, whose resolution opens the system's location settings.
 */
package com.huawei.hms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.huawei.hms.common.ResolvableApiException;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<Void> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The request is not consulted: GPS or network being on passes, whereas HMS checks the
        // device settings against each location request it holds.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new ResolvableApiException(6,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }
}
