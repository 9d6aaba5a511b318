/*
 * Reads the secure LOCATION_MODE setting; any mode other than off counts as enabled, and a missing
 * setting counts as disabled.
 */
package com.landarel.sgdrbus.util;

import android.content.Context;
import android.provider.Settings;

public abstract class LocationUtil {

    // Returns whether location is enabled under Settings->Location
    public static boolean isLocationEnabled(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
