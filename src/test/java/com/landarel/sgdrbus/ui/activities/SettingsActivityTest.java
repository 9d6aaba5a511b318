/*
 * Checks that each change made through the settings screen's preferences is seen at once through
 * PreferenceService. It also checks that the update, backup and about entries carry intents for
 * their activities.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.services.PreferenceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingsActivityTest extends ScreenTest {

    @Test
    public void settingsAreStoredAsPreferenceServiceReadsThem() {
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // before it is looked up.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(R.id.settings_container);
        // This is the same singleton the app reads, so the asserts below see what the fragment's
        // preferences wrote to shared storage.
        PreferenceService preferences = PreferenceService.getInstance();

        ((ListPreference) fragment.findPreference("theme")).setValue("dark");
        ((ListPreference) fragment.findPreference("mapStyle")).setValue("night");
        ((ListPreference) fragment.findPreference("nearbyRouteSearchRange")).setValue("2.0");
        ((ListPreference) fragment.findPreference("nearbyBusStopSearchRange")).setValue("0.5");
        ((CheckBoxPreference) fragment.findPreference("routeDualTiming")).setChecked(true);
        ((CheckBoxPreference) fragment.findPreference("notifyUpdates")).setChecked(true);
        ((CheckBoxPreference) fragment.findPreference("routeInfoHidden")).setChecked(true);
        ((CheckBoxPreference) fragment.findPreference("showFeed")).setChecked(false);

        // The stored strings are mapped to resources: "dark" to the dark theme style and "night"
        // to the night map style raw file.
        assertEquals(R.style.AppTheme_Dark, preferences.getThemeResId());
        assertEquals(R.raw.google_map_style_night, preferences.getMapStyle());
        // The list stores its values as strings, but the getters return numbers. A delta of 0
        // demands exact equality, which 2.0 and 0.5 meet since both are exact in binary.
        assertEquals(2.0, preferences.getNearbyRouteSearchRange(), 0);
        assertEquals(0.5, preferences.getNearbyBusStopSearchRange(), 0);
        assertTrue(preferences.isRouteDualTiming() && preferences.isNotifyUpdates() && preferences.isRouteInfoHidden());
        // showFeed has no getter, so it is read raw with a default of true; a false can only come
        // from the checkbox.
        assertEquals(false, preferences.getPreferences().getBoolean("showFeed", true));

        // Only the component class names of the entries' intents are compared; no activity is
        // started.
        assertEquals(UpdateActivity.class.getName(),
                fragment.findPreference("update").getIntent().getComponent().getClassName());
        assertEquals(BackupActivity.class.getName(),
                fragment.findPreference("backup").getIntent().getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(),
                fragment.findPreference("about").getIntent().getComponent().getClassName());
    }
}
