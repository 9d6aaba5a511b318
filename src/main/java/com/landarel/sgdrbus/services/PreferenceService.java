/*
 * Gives typed access to the default shared preferences, with a fallback for each key that was
 * never stored. initialize must run before getInstance, which otherwise throws
 * IllegalStateException, and the static handle means every caller uses the same store. The token
 * is stored as JSON text through Jackson, and string settings are mapped to resource ids or
 * numbers when read. Writes use apply, which updates the in-memory values at once and persists
 * them in the background.
 */
package com.landarel.sgdrbus.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.onemap.AuthToken;

import java.io.IOException;

public class PreferenceService {

    private static final String serviceName = "PreferenceService";
    private static PreferenceService instance = null;
    private static SharedPreferences preferences = null;

    public static synchronized PreferenceService getInstance() {
        if (preferences == null) {
            throw new IllegalStateException(serviceName + " parameters are not initialized, " +
                    "call initialize(...) first");
        }
        if (instance == null) {
            instance = new PreferenceService();
        }
        return instance;
    }

    public static void initialize(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getAppLaunchCount() {
        return preferences.getInt("appLaunchCount", 0);
    }

    public BusDataVersion getBusDataVersion() {
        // Both keys default to zero, so a fresh install reports version 0 updated at 0 until
        // setBusDataVersion stores real values.
        int versionNumber = preferences.getInt("busDataVersion", 0);
        long lastUpdated = preferences.getLong("busVersionUpdated", 0L);

        BusDataVersion version = new BusDataVersion();
        version.setVersion(versionNumber);
        version.setUpdated(lastUpdated);
        return version;
    }

    public int getMapStyle() {
        String mapStyle = preferences.getString("mapStyle", "default");
        // Unknown or missing names fall to the default style even though default is listed first.
        // For example, "retro" gives the retro resource, and any other text gives the default one.
        switch (mapStyle) {
            default:
                return R.raw.google_map_style;

            case "retro":
                return R.raw.google_map_style_retro;

            case "night":
                return R.raw.google_map_style_night;
        }
    }

    public double getNearbyBusStopSearchRange() {
        // The range is stored as a string and parsed on each call. "2.5" yields 2.5, an absent key
        // yields 1.0, and non-numeric text makes parseDouble throw NumberFormatException.
        String range = preferences.getString("nearbyBusStopSearchRange", null);
        return (range != null) ? Double.parseDouble(range) : 1.0;
    }

    public double getNearbyRouteSearchRange() {
        String range = preferences.getString("nearbyRouteSearchRange", null);
        return (range != null) ? Double.parseDouble(range) : 1.0;
    }

    public boolean isFirstTimeUser() {
        return preferences.getBoolean("firstTimeUser", true);
    }

    public boolean isNotifyUpdates() {
        return preferences.getBoolean("notifyUpdates", false);
    }

    public AuthToken getOneMapToken() {
        ObjectMapper mapper = new ObjectMapper();
        // An absent key and unparsable JSON both produce null, the latter after logging, so
        // callers cannot tell the two apart.
        String token = preferences.getString("oneMapToken", null);

        if (token == null) {
            return null;
        }

        try {
            return mapper.readValue(token, AuthToken.class);
        } catch (IOException err) {
            Log.e(serviceName, "IOException:" + err.getMessage());
            return null;
        }
    }

    public boolean isRouteDualTiming() {
        return preferences.getBoolean("routeDualTiming", false);
    }

    public boolean isRouteInfoHidden() {
        return preferences.getBoolean("routeInfoHidden", false);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public int getThemeResId() {
        String themeName = preferences.getString("theme", "default");
        // Same fallback as the map style: only "black" and "dark" select other themes.
        switch (themeName) {
            default:
                return R.style.AppTheme;

            case "black":
                return R.style.AppTheme_Black;

            case "dark":
                return R.style.AppTheme_Dark;
        }
    }

    public boolean isShowFeed() {
        return preferences.getBoolean("showFeed", true);
    }

    public boolean isTutorialEnabled() {
        return preferences.getBoolean("tutorialEnabled", false);
    }

    public boolean isTutorialStepCompleted(String stepID) {
        // Each step has its own key, built from the prefix and the id; for example, step id "map"
        // reads "tutorialStepCompleted_map". A step that was never stored reads as not completed.
        return preferences.getBoolean("tutorialStepCompleted_" + stepID, false);
    }

    public void incrementAppLaunchCount() {
        // A stored count of 4 becomes 5, and an absent key starts from 0, so the first call stores
        // 1.
        int launchCount = getAppLaunchCount() + 1;
        preferences.edit().putInt("appLaunchCount", launchCount).apply();
    }

    public void setBusDataVersion(BusDataVersion version) {
        int versionNumber = version.getVersion();
        long lastUpdated = version.getUpdated();

        preferences.edit().putInt("busDataVersion", versionNumber).apply();
        preferences.edit().putLong("busVersionUpdated", lastUpdated).apply();
    }

    public void setFirstTimeUser(boolean firstTimeUser) {
        preferences.edit().putBoolean("firstTimeUser", firstTimeUser).apply();
    }

    public void setOneMapToken(AuthToken token) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            // On a serialization failure the error is only logged, and the previously stored token
            // stays in place.
            String jsonToken = mapper.writeValueAsString(token);
            preferences.edit().putString("oneMapToken", jsonToken).apply();
        } catch (JsonProcessingException err) {
            Log.e(serviceName, "JsonProcessingException:" + err.getMessage());
        }
    }

    public void setTutorialEnabled(boolean enabled) {
        preferences.edit().putBoolean("tutorialEnabled", enabled).apply();
    }

    public void setTutorialStepCompleted(String stepID, boolean completed) {
        preferences.edit().putBoolean("tutorialStepCompleted_" + stepID, completed).apply();
    }

}
