/*
 * Robolectric tests of UpdateActivity's update check. Each test starts the activity and waits
 * until its message text reads an expected string. The download test then clicks the update button
 * and checks the stored data version and the bus stop and route row counts. The other test seeds
 * version 3 first.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.PreferenceService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UpdateActivityTest extends ScreenTest {

    /**
     * Waits through ScreenTest's waitFor until the message view shows the given string.
     * contentEquals compares characters with the CharSequence the view returns, so a non-String
     * text with the same characters also matches.
     */
    private static void waitForMessage(UpdateActivity activity, String message) throws InterruptedException {
        TextView text = activity.findViewById(R.id.text_message);
        waitFor(() -> message.contentEquals(text.getText()));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadStoresAllBusData() throws Exception {
        UpdateActivity activity = Robolectric.setupActivity(UpdateActivity.class);
        waitForMessage(activity, "New update is available");

        activity.findViewById(R.id.button_update).performClick();
        waitForMessage(activity, "Updated to latest snapshot");

        assertEquals(3, PreferenceService.getInstance().getBusDataVersion().getVersion());
        assertEquals(31, DaoService.getInstance().getSession().getBusStopDao().count());
        assertEquals(76, DaoService.getInstance().getSession().getBusRouteDao().count());
    }

    @Test
    public void equalVersionSaysNoUpdates() throws Exception {
        BusDataVersion current = new BusDataVersion();
        current.setVersion(3);
        // Stored before setupActivity, so the activity's first check already sees version 3 and
        // must report that there are no updates.
        PreferenceService.getInstance().setBusDataVersion(current);

        UpdateActivity activity = Robolectric.setupActivity(UpdateActivity.class);
        waitForMessage(activity, "No updates available");
    }
}
