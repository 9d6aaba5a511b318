/*
 * Drives BackupActivity, which starts a sign-in for a result as soon as it is created. The test
 * answers that sign-in, either cancelling it to see the screen close or returning an account name
 * to reach the backup list. A backup then appears in the list. Restoring it through the confirm
 * dialog puts back exactly the routes and stops that existed when the backup was made.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.interactors.UpdateRoute;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.PreferenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BackupActivityTest extends ScreenTest {

    /**
     * Every stop offers services 10 and 21 with only 21 selected, so the restore can be checked to
     * keep that selection.
     */
    private static void saveRoute(String origin, String destination, String... codes) {
        List<RouteBusStop> stops = new ArrayList<>();
        for (String code : codes) {
            RouteBusStop stop = new RouteBusStop();
            stop.setBusStopCode(code);
            stop.setLatitude(1.35);
            stop.setLongitude(103.94);
            stop.setBusServicesList(Arrays.asList("10", "21"));
            stop.setSelectedBusServicesList(Arrays.asList("21"));
            stops.add(stop);
        }
        new UpdateRoute().observeSaveRoute(null, origin, destination, 1, "bus", stops).toBlocking().single();
    }

    @Test
    public void refusedSignInClosesTheScreen() {
        BackupActivity activity = Robolectric.setupActivity(BackupActivity.class);
        // The first activity started for a result is the sign-in, under request code 0.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, signIn.requestCode);

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backupThenRestoreBringsBackTheRoutesWithTheirStops() throws Exception {
        saveRoute("Home", "Work", "75009", "75019");
        saveRoute("Work", "Gym", "75221");
        // Signed in as Google's account picker answers.
        BackupActivity activity = Robolectric.setupActivity(BackupActivity.class);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "commuter@example.com"));
        ListView backups = activity.findViewById(R.id.list_backups);
        // The list fills asynchronously, so its count only means something once the progress bar
        // is gone.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(0, backups.getCount());

        activity.findViewById(R.id.button_backup).performClick();
        waitFor(() -> backups.getCount() == 1);
        assertEquals("Backup created!", ShadowToast.getTextOfLatestToast());
        // The title counts the two routes that were stored when the backup was made.
        assertEquals("Cloud Backup - 2 Route(s)", ((TextView) backups.getAdapter().getView(0, null, backups).findViewById(android.R.id.text1)).getText().toString());

        // This route is saved after the backup, so the restore must drop it, leaving two routes
        // and three stops.
        saveRoute("School", "Mall", "75231");
        // Tapping the backup opens a confirm dialog, and its positive button starts the restore.
        backups.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Backup successfully restored!".equals(ShadowToast.getTextOfLatestToast()));

        List<Route> saved = DaoService.getInstance().getSession().getRouteDao().queryBuilder().list();
        assertEquals(2, saved.size());
        assertEquals("Gym", saved.get(0).getDestination());
        assertEquals("Work", saved.get(1).getDestination());
        assertEquals(3, DaoService.getInstance().getSession().getRouteBusStopDao().count());
        // saved.get(1) is the Home to Work route. Its second stop, 75019, keeps its selection of
        // 21 and its order of 2.
        assertEquals(Arrays.asList("21"), saved.get(1).getRouteBusStops().get(1).getSelectedBusServicesList());
        assertEquals(2, saved.get(1).getRouteBusStops().get(1).getOrder());
        assertFalse(PreferenceService.getInstance().isFirstTimeUser());
    }
}
