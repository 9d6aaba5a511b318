package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.landarel.sgdrbus.interactors.FetchRoutes;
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
import org.robolectric.shadows.ShadowToast;

public class BackupActivityTest extends ScreenTest {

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
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, signIn.requestCode);

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backupRoundTripRestoresRoutesWithTheirStops() throws Exception {
        saveRoute("Home", "Work", "75009", "75019");
        saveRoute("Work", "Gym", "75221");
        List<Route> routes = (List<Route>) new FetchRoutes().observeAllRoutes().toBlocking().first();

        // As createBackupFile writes the file and restoreFromFile reads it back.
        ObjectMapper mapper = new ObjectMapper();
        byte[] backup = mapper.writeValueAsBytes(routes);
        List<Route> restored = mapper.readValue(backup, new TypeReference<List<Route>>() {});
        assertEquals(Arrays.asList("75009", "75019"), Arrays.asList(restored.get(1).getRouteBusStops().get(0).getBusStopCode(),
                restored.get(1).getRouteBusStops().get(1).getBusStopCode()));

        saveRoute("School", "Mall", "75231");
        BackupActivity activity = Robolectric.setupActivity(BackupActivity.class);
        activity.getPresenter().setRoutes(restored);
        waitFor(() -> "Backup successfully restored!".equals(ShadowToast.getTextOfLatestToast()));

        List<Route> saved = DaoService.getInstance().getSession().getRouteDao().queryBuilder().list();
        assertEquals(2, saved.size());
        assertEquals("Gym", saved.get(0).getDestination());
        assertEquals("Work", saved.get(1).getDestination());
        assertEquals(3, DaoService.getInstance().getSession().getRouteBusStopDao().count());
        assertEquals(Arrays.asList("21"), saved.get(1).getRouteBusStops().get(1).getSelectedBusServicesList());
        assertEquals(2, saved.get(1).getRouteBusStops().get(1).getOrder());
        assertFalse(PreferenceService.getInstance().isFirstTimeUser());
    }
}
