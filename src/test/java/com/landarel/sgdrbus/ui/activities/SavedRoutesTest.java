/*
 * Drives the saved-route screens: the route list, the route detail with per-stop arrivals, pin
 * settings, the route editor and the stop picker. Routes are written either straight through
 * UpdateRoute, as saveRoute does, or through the editor's own confirm action. They are then read
 * back from the DAO to check what was stored. Bus data is loaded before each test so stop codes
 * resolve. Each step waits for the state it checks, and row scrolls a position into view before
 * reading it.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.interactors.FetchRoutes;
import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.interactors.UpdateRoute;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.PreferenceService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SavedRoutesTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * observeBusStopRoute and the editor resolve stop codes against this data.
     */
    @Before
    public void loadBusData() {
        new UpdateClientData().updateClientData().toBlocking().single();
    }

    /** Saves a route whose stops are built from their codes, as the route editor does. */
    private static Long saveRoute(String origin, String destination, String... codesAndSelected) {
        // Each argument is a code, an equals sign and a comma-separated list of selected services,
        // so "75221=10,39" gives stop 75221 with 10 and 39 selected. An argument without "=" has
        // no parts[1] and throws.
        UpdateRoute updateRoute = new UpdateRoute();
        List<RouteBusStop> stops = new ArrayList<>();
        for (String codeAndSelected : codesAndSelected) {
            String[] parts = codeAndSelected.split("=");
            RouteBusStop stop = (RouteBusStop) updateRoute.observeBusStopRoute(parts[0]).toBlocking().single();
            stop.setSelectedBusServicesList(Arrays.asList(parts[1].split(",")));
            stops.add(stop);
        }
        // A null id saves a new route, and its id is then read off the first stop.
        updateRoute.observeSaveRoute(null, origin, destination, 1, null, stops).toBlocking().single();
        return stops.get(0).getRouteId();
    }

    /**
     * Reads a route's stops straight through the generated DAO query, with no screen involved.
     */
    private static List<RouteBusStop> storedStops(Long routeId) {
        return DaoService.getInstance().getSession().getRouteBusStopDao()._queryRoute_RouteBusStops(routeId);
    }

    /**
     * RecyclerView binds holders only for laid-out positions, so the row is scrolled into view and
     * waited for before findViewHolderForAdapterPosition can return it.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Adding a stop is asynchronous, so callers wait on the list count or the toast.
     */
    private static void addStop(RouteUpdateActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.edit_bus_stop_code)).setText(code);
        activity.findViewById(R.id.button_add_stop).performClick();
    }

    @Test
    public void routeListShowsRoutesByDestinationReloadsOnChangeAndOpensDetailAndPin() throws Exception {
        RouteListActivity activity = Robolectric.buildActivity(RouteListActivity.class,
                RouteListActivity.createIntent(context)).setup().get();
        waitFor(() -> "No saved routes yet".equals(text(activity.getWindow().getDecorView(), R.id.text_message)));

        // These routes are saved after the screen opened, so the list must pick up the change on
        // its own and clear the message.
        Long work = saveRoute("Home", "Work", "75201=10");
        saveRoute("Work", "Gym", "75221=39");
        RecyclerView list = activity.findViewById(R.id.recycler_routes);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Rows are ordered by destination, Gym before Work, so row 1 is the Home to Work route.
        assertEquals("Gym", text(row(list, 0), R.id.text_destination));
        assertEquals("Home", text(row(list, 1), R.id.text_origin));
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.text_message));

        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // work is cast to long to match the primitive that getLongExtra returns.
        assertEquals((long) work, detail.getLongExtra("routeId", 0));
        row(list, 1).findViewById(R.id.image_pin).performClick();
        assertEquals(RoutePinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routeDetailShowsStopsWithSelectedArrivalsRefreshesOpensAndDeletes() throws Exception {
        // The first stop has only 39 selected; the second has both 10 and 39.
        Long routeId = saveRoute("Home", "Work", "75201=39", "75221=10,39");
        RouteDetailActivity activity = Robolectric.buildActivity(RouteDetailActivity.class,
                RouteDetailActivity.createIntent(context, routeId)).setup().get();
        assertEquals("From Home to Work", activity.getSupportActionBar().getSubtitle().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_route_bus_stops);
        View first = row(list, 0);
        assertEquals("Blk 201", text(first, R.id.text_bus_stop_description));
        RecyclerView arrivals = first.findViewById(R.id.recycler_bus_arrival);
        // Only selected services are listed, so stop 75201 shows a single row for 39. Both the
        // adapter count and the laid-out children are waited for.
        waitFor(() -> arrivals.getAdapter() != null && arrivals.getAdapter().getItemCount() == 1 && arrivals.getChildCount() == 1);
        assertEquals("39", text(arrivals.getChildAt(0), R.id.text_service_no));
        RecyclerView secondArrivals = row(list, 1).findViewById(R.id.recycler_bus_arrival);
        waitFor(() -> secondArrivals.getAdapter().getItemCount() == 2);

        pullToRefresh(activity.findViewById(R.id.swipe_layout));

        // More opens the stop screen with the stop as a parcelable, and an arrival row opens the
        // service screen.
        first.findViewById(R.id.text_bus_stop_more).performClick();
        Intent stop = shadowOf(activity).getNextStartedActivity();
        assertEquals("75201", ((BusStop) stop.getParcelableExtra("busStop")).getBusStopCode());
        arrivals.getChildAt(0).performClick();
        assertEquals(BusServiceDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        assertEquals((long) routeId, shadowOf(activity).getNextStartedActivity().getLongExtra("routeId", 0));

        // Deleting asks for confirmation, then finishes the screen and removes the route together
        // with its stops.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Route Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(DaoService.getInstance().getSession().getRouteDao().load(routeId));
        assertEquals(0, storedStops(routeId).size());
    }

    @Test
    public void routeDetailDropsTheArrivalsOfAnEditedStopAndRefreshesADeletedRoute() throws Exception {
        Long routeId = saveRoute("Home", "Work", "75201=39");
        RouteDetailActivity activity = Robolectric.buildActivity(RouteDetailActivity.class,
                RouteDetailActivity.createIntent(context, routeId)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_route_bus_stops);
        RecyclerView arrivals = row(list, 0).findViewById(R.id.recycler_bus_arrival);
        waitFor(() -> arrivals.getChildCount() == 1);

        // Edited elsewhere while no arrivals can be had: the new first stop shows as loading.
        server.stop();
        // Saving with the existing id replaces the route's stops with the single stop 76141,
        // described as Blk 861, with 21 selected.
        UpdateRoute updateRoute = new UpdateRoute();
        RouteBusStop stop = (RouteBusStop) updateRoute.observeBusStopRoute("76141").toBlocking().single();
        stop.setSelectedBusServicesList(Arrays.asList("21"));
        updateRoute.observeSaveRoute(routeId, "Home", "Work", 1, null, new ArrayList<>(Arrays.asList(stop))).toBlocking().single();
        // startServer runs in finally, so the server is running again even when a check here
        // fails.
        try {
            waitFor(() -> list.getChildCount() == 1 && "Blk 861".equals(text(list.getChildAt(0), R.id.text_bus_stop_description)));
            View edited = list.getChildAt(0);
            // The earlier stop's arrivals are not carried over to the new stop, which shows no
            // rows, only the loading text.
            waitFor(() -> ((RecyclerView) edited.findViewById(R.id.recycler_bus_arrival)).getChildCount() == 0);
            assertEquals(View.VISIBLE, edited.findViewById(R.id.text_loading).getVisibility());
        } finally {
            startServer();
        }

        // A detail screen opened and refreshed for a route that no longer exists stays open.
        updateRoute.observeDeleteRoute(routeId).toBlocking().single();
        RouteDetailActivity deleted = Robolectric.buildActivity(RouteDetailActivity.class,
                RouteDetailActivity.createIntent(context, routeId)).setup().get();
        pullToRefresh(deleted.findViewById(R.id.swipe_layout));
        assertFalse(deleted.isFinishing());
    }

    @Test
    public void pinSavedForAllDaysAllDayShowsInPinnedRoutes() throws Exception {
        Long routeId = saveRoute("Home", "Work", "75201=10");
        // The pinned query below must return this route whatever day the test runs, which needs
        // every day flag on after the two toggles. The all-day switch takes the time window out of
        // play.
        RoutePinActivity activity = Robolectric.buildActivity(RoutePinActivity.class,
                RoutePinActivity.newIntent(context, routeId)).setup().get();
        ((SwitchCompat) activity.findViewById(R.id.switch_enable)).setChecked(true);
        ((SwitchCompat) activity.findViewById(R.id.switch_all_day)).setChecked(true);
        activity.findViewById(R.id.toggle_day_sat).performClick();
        activity.findViewById(R.id.toggle_day_sun).performClick();

        // Confirm saves the pin, shows a toast and finishes the screen.
        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        waitFor(activity::isFinishing);
        assertEquals("Pin Saved", ShadowToast.getTextOfLatestToast());
        List<?> pinned = (List<?>) new FetchRoutes().observePinnedRoutes().toBlocking().single();
        assertEquals(1, pinned.size());
    }

    @Test
    public void newRouteIsSavedWithItsStopsInOrderAndTheirSelectedServices() throws Exception {
        RouteUpdateActivity activity = Robolectric.buildActivity(RouteUpdateActivity.class,
                RouteUpdateActivity.createIntent(context)).setup().get();
        // Confirm with no stops is refused with a toast, and the editor stays open.
        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        assertEquals("Add at least one bus stop", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_origin)).setText("Home");
        ((EditText) activity.findViewById(R.id.edit_destination)).setText("Mall");
        RecyclerView stops = activity.findViewById(R.id.recycler_bus_stops);
        // 75221 is added, and 99999 is refused as unknown without changing the count. 76131 and
        // 75201 then bring the list to three, and deleting row 2 removes 75201, leaving 75221 and
        // 76131.
        addStop(activity, "75221");
        waitFor(() -> stops.getAdapter().getItemCount() == 1);
        addStop(activity, "99999");
        waitFor(() -> "Invalid Bus Stop Code".equals(ShadowToast.getTextOfLatestToast()));
        addStop(activity, "76131");
        waitFor(() -> stops.getAdapter().getItemCount() == 2);
        addStop(activity, "75201");
        waitFor(() -> stops.getAdapter().getItemCount() == 3);
        row(stops, 2).findViewById(R.id.image_delete).performClick();
        // Tapping the first service button of 76131 selects it, and the saved selection must equal
        // that button's text.
        RecyclerView services = row(stops, 1).findViewById(R.id.recycler_bus_services);
        waitFor(() -> services.getChildCount() > 0);
        services.getChildAt(0).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        waitFor(activity::isFinishing);
        // Saving a route also marks the saveRoute tutorial step as completed.
        assertTrue(PreferenceService.getInstance().isTutorialStepCompleted("saveRoute"));
        Route saved = DaoService.getInstance().getSession().getRouteDao().loadAll().get(0);
        assertEquals("Mall", saved.getDestination());
        List<RouteBusStop> savedStops = storedStops(saved.getId());
        assertEquals(Arrays.asList("75221", "76131"), Arrays.asList(savedStops.get(0).getBusStopCode(), savedStops.get(1).getBusStopCode()));
        assertEquals(Arrays.asList(text(services.getChildAt(0), R.id.button_bus_service)), savedStops.get(1).getSelectedBusServicesList());
    }

    @Test
    public void editingReplacesTheStopsOfTheSameRoute() throws Exception {
        // Deleting the first stop and adding 75231 leaves 75221 and 75231. After saving there is
        // one route and two stop rows in all, so the old stops are replaced rather than added to,
        // and 75221 keeps its selection of 39.
        Long routeId = saveRoute("Home", "Work", "75201=10", "75221=39");
        RouteUpdateActivity activity = Robolectric.buildActivity(RouteUpdateActivity.class,
                RouteUpdateActivity.createIntentWithRouteId(context, routeId)).setup().get();
        assertEquals("Work", ((EditText) activity.findViewById(R.id.edit_destination)).getText().toString());
        RecyclerView stops = activity.findViewById(R.id.recycler_bus_stops);
        row(stops, 0).findViewById(R.id.image_delete).performClick();
        addStop(activity, "75231");
        waitFor(() -> stops.getAdapter().getItemCount() == 2);

        shadowOf(activity).clickMenuItem(R.id.action_confirm);
        waitFor(activity::isFinishing);
        assertEquals(1, DaoService.getInstance().getSession().getRouteDao().count());
        List<RouteBusStop> savedStops = storedStops(routeId);
        assertEquals(2, DaoService.getInstance().getSession().getRouteBusStopDao().count());
        assertEquals(Arrays.asList("75221", "75231"), Arrays.asList(savedStops.get(0).getBusStopCode(), savedStops.get(1).getBusStopCode()));
        assertEquals(Arrays.asList("39"), savedStops.get(0).getSelectedBusServicesList());
    }

    @Test
    public void stopPickerHandsBackAMarkerOrSuggestionCodeToTheEditor() throws Exception {
        RouteUpdateActivity editor = Robolectric.buildActivity(RouteUpdateActivity.class,
                RouteUpdateActivity.createIntent(context)).setup().get();
        // The editor starts the picker for a result, and the same intent builds both pickers
        // below.
        editor.findViewById(R.id.button_select_stop).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(BusStopSelectActivity.class.getName(), pick.getComponent().getClassName());

        BusStopSelectActivity picker = Robolectric.buildActivity(BusStopSelectActivity.class, pick).setup().get();
        HuaweiMap[] map = new HuaweiMap[1];
        ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // Zoom 16 is needed for stop markers to load.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.3540, 103.9440), 16));
        waitFor(() -> !map[0].getMarkers().isEmpty());
        Marker interchange = null;
        for (Marker marker : map[0].getMarkers()) {
            if ("Tampines Int".equals(marker.getTitle())) interchange = marker;
        }
        map[0].clickMarker(interchange);
        waitFor(picker::isFinishing);
        // Tapping the interchange marker finishes the picker with its code as busStopCode.
        assertEquals("75009", shadowOf(picker).getResultIntent().getStringExtra("busStopCode"));

        BusStopSelectActivity search = Robolectric.buildActivity(BusStopSelectActivity.class, pick).setup().get();
        SearchView searchView = search.findViewById(R.id.search_bus_stop);
        searchView.setQuery("Mall", false);
        waitFor(() -> searchView.getSuggestionsAdapter().getCount() == 2);
        AdapterView.OnItemClickListener click = ((android.widget.AutoCompleteTextView)
                searchView.findViewById(androidx.appcompat.R.id.search_src_text)).getOnItemClickListener();
        // The suggestion list's click listener is called directly for position 0, and either of
        // the two matching codes is accepted.
        click.onItemClick(null, null, 0, 0);
        waitFor(search::isFinishing);
        Intent chosen = shadowOf(search).getResultIntent();
        assertTrue(Arrays.asList("76131", "76139").contains(chosen.getStringExtra("busStopCode")));

        // Delivering the picker's result to the editor adds that stop to its list, and the editor
        // stays open.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, chosen);
        RecyclerView stops = editor.findViewById(R.id.recycler_bus_stops);
        waitFor(() -> stops.getAdapter().getItemCount() == 1);
        assertFalse(editor.isFinishing());
    }
}
