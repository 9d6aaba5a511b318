/*
 * Drives the start screen and the main screen against the stub server. It covers a first start
 * that downloads bus data, a retry after a failed download, and pinned and nearby routes with
 * their arrival countdowns. It also covers search, the alert feed, the menu and the tutorial.
 * Helpers set up state before an activity is built: startedNearInterchange loads bus data, skips
 * the first start, grants location and places the device, and saveRoute stores a one-stop route.
 * Each test then builds MainActivity and polls its views with waitFor, since data arrives through
 * background work.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.interactors.UpdateRoute;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.PreferenceService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartAndMainTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The singleton the screens read, so the tests seed settings here and check what the screens
     * wrote.
     */
    private final PreferenceService preferences = PreferenceService.getInstance();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Bus data in place, the first start done, and the device at Tampines Interchange. */
    private void startedNearInterchange() {
        // Blocks until the download from the stub server completes, so the data is stored before
        // any activity is built.
        new UpdateClientData().updateClientData().toBlocking().single();
        // This marks the first start as done, as a successful download on FirstStartActivity does.
        preferences.setFirstTimeUser(false);
        // Permissions are granted before the fix is simulated, so a screen built afterwards may
        // listen for location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1.3541);
        location.setLongitude(103.9437);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Loads the stop for the code and keeps only the given service selected. It then saves a route
     * made of that one stop and returns the id the stop holds afterwards, which tests pass on as
     * the route's id.
     */
    private static Long saveRoute(String origin, String destination, String code, String selected) {
        UpdateRoute updateRoute = new UpdateRoute();
        RouteBusStop stop = (RouteBusStop) updateRoute.observeBusStopRoute(code).toBlocking().single();
        stop.setSelectedBusServicesList(Arrays.asList(selected));
        List<RouteBusStop> stops = new ArrayList<>(Arrays.asList(stop));
        updateRoute.observeSaveRoute(null, origin, destination, 1, null, stops).toBlocking().single();
        return stop.getRouteId();
    }

    private MainActivity main() {
        MainActivity activity = mainController().get();
        return activity;
    }

    private ActivityController<MainActivity> mainController() {
        // setup() runs create, start and resume, and the window is also given focus. The tutorial
        // test calls onWindowFocusChanged again to re-check its steps.
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(context))
                .setup().windowFocusChanged(true);
    }

    /**
     * Rows are only reachable once laid out, so callers first wait on the row count.
     */
    private static RecyclerView arrivals(RecyclerView routes, int row) {
        return routes.getChildAt(row).findViewById(R.id.recycler_bus_arrival);
    }

    @Test
    public void firstStartAsksLocationDownloadsBusDataThenStartsMain() throws Exception {
        FirstStartActivity activity = Robolectric.setupActivity(FirstStartActivity.class);
        // The location permission is requested while the start screen is set up, before any click.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // The start button appears only once the download has finished.
        waitFor(() -> activity.findViewById(R.id.button_start).getVisibility() == View.VISIBLE);

        // The stored version is the one the stub data serves, and the first start turns the
        // tutorial on.
        assertEquals(3, preferences.getBusDataVersion().getVersion());
        assertFalse(preferences.isFirstTimeUser());
        assertTrue(preferences.isTutorialEnabled());
        activity.findViewById(R.id.button_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After launching main, the start screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // With the first start done, no download runs and main opens at once.
        preferences.setFirstTimeUser(false);
        FirstStartActivity activity = Robolectric.setupActivity(FirstStartActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        // With the server down the download fails. startServer below builds and starts a new
        // server in the static field, so the class teardown stops that one.
        server.stop();
        FirstStartActivity activity = Robolectric.setupActivity(FirstStartActivity.class);
        waitFor(() -> activity.findViewById(R.id.button_retry).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.button_start).getVisibility());
        // A failed download leaves the first start undone.
        assertTrue(preferences.isFirstTimeUser());

        startServer();
        activity.findViewById(R.id.button_retry).performClick();
        waitFor(() -> activity.findViewById(R.id.button_start).getVisibility() == View.VISIBLE);
    }

    @Test
    public void nearbyShowsAddressPinnedAndNearbyRoutesWithArrivalsAndStops() throws Exception {
        startedNearInterchange();
        saveRoute("Home", "Work", "75009", "293");
        // The second route's stop is not nearby, so it shows only because it is pinned. The pin
        // call sets every flag to true.
        Long far = saveRoute("Gym", "Home", "76101", "21");
        new UpdateRoute().observeUpdatePinSettings(far, true, true, true, true, true, true, true, true, true, 0, 0)
                .toBlocking().single();
        // With notifyUpdates on, main checks for newer bus data and reports it in the toast
        // asserted below.
        preferences.getPreferences().edit().putBoolean("notifyUpdates", true).commit();

        MainActivity activity = main();
        View root = activity.getWindow().getDecorView();
        // The subtitle is the address found for the simulated fix.
        waitFor(() -> "Tampines Ctrl 1".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        // Pinned and nearby routes are counted apart: the pinned far route and the near Home to
        // Work route.
        waitFor(() -> "1 Pinned + 1 Nearby".equals(text(root, R.id.text_route_subheader)));
        RecyclerView routes = activity.findViewById(R.id.recycler_routes);
        // The pinned row comes first, so the nearby route is row 1.
        waitFor(() -> routes.getChildCount() == 2
                && ((RecyclerView) routes.getChildAt(1).findViewById(R.id.recycler_bus_arrival)).getChildCount() == 1);
        View nearby = routes.getChildAt(1);
        assertEquals("Work", text(nearby, R.id.text_destination));
        View arrival = ((RecyclerView) nearby.findViewById(R.id.recycler_bus_arrival)).getChildAt(0);
        assertEquals("293", text(arrival, R.id.text_service_no));
        // A countdown shows either whole minutes or "Arr".
        assertTrue(text(arrival, R.id.text_next_bus_arrival).matches("\\d+|Arr"));
        waitFor(() -> text(root, R.id.text_bus_stops_subheader).matches("[1-9]\\d* Nearby"));
        assertEquals("New Bus Data Available. Please Update from Settings Page", ShadowToast.getTextOfLatestToast());

        // The reload must clear the spinner, or waitFor fails.
        pullToRefresh(activity.findViewById(R.id.swipe_layout));
    }

    @Test
    public void leavingMainStopsTheCountdownsAndTheLocationUpdates() throws Exception {
        startedNearInterchange();
        saveRoute("Home", "Work", "75009", "293");
        ActivityController<MainActivity> controller = mainController();
        RecyclerView routes = controller.get().findViewById(R.id.recycler_routes);
        waitFor(() -> routes.getChildCount() == 1 && arrivals(routes, 0).getChildCount() == 1);
        TextView countdown = arrivals(routes, 0).getChildAt(0).findViewById(R.id.text_next_bus_arrival);

        // A refresh asks for a precise fix and checks 5 s later; a pause before then stops updates.
        pullToRefresh(controller.get().findViewById(R.id.swipe_layout));
        // The pause comes before the 5 s check. Idling 6 s runs that check, and no location
        // listener may remain.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());

        // After destroy, the countdown text is overwritten with a marker. If a countdown still
        // ran, 2 s of looper time would rewrite it.
        controller.stop().destroy();
        countdown.setText("left");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("left", countdown.getText().toString());
    }

    @Test
    public void restoredRouteWithoutStopsShowsNoArrivalsInTheRowThatHadSome() throws Exception {
        startedNearInterchange();
        Long work = saveRoute("Home", "Work", "75009", "293");
        MainActivity activity = main();
        RecyclerView routes = activity.findViewById(R.id.recycler_routes);
        waitFor(() -> routes.getChildCount() == 1 && arrivals(routes, 0).getChildCount() == 1);

        // A backup brings back a route without stops, which sorts first, into the row above.
        Route home = DaoService.getInstance().getSession().getRouteDao().load(work);
        // The stops are read once so the loaded route carries them when passed to updateRoutes.
        home.getRouteBusStops();
        Route empty = new Route();
        empty.setOrigin("Gym");
        empty.setDestination("Pool");
        empty.setPriority(5);
        // The route's origin is the simulated fix, so it counts as nearby.
        empty.setOriginLat(1.3541);
        empty.setOriginLng(103.9437);
        empty.setRouteBusStops(new ArrayList<>());
        new UpdateRoute().updateRoutes(Arrays.asList(empty, home)).toBlocking().single();

        // The route with stops moves to row 1. Row 0 may now reuse the view that showed arrivals
        // and must show none.
        waitFor(() -> routes.getChildCount() == 2 && arrivals(routes, 1).getChildCount() == 1);
        assertEquals("Pool", text(routes.getChildAt(0), R.id.text_destination));
        assertEquals(0, arrivals(routes, 0).getChildCount());
    }

    /**
     * The query is typed without submitting, and the main looper is advanced 400 ms of clock time
     * so delayed work posted after typing can run.
     */
    private static void search(SearchView searchView, String query) {
        searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void searchUsesRoutesFromTwoStopsFromFourAndServicesFromOneCharacter() throws Exception {
        startedNearInterchange();
        saveRoute("Home", "Work", "75009", "293");
        MainActivity activity = main();
        View root = activity.getWindow().getDecorView();
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_item_search).getActionView();

        // One character matches bus services only, so routes and stops stay at zero.
        search(searchView, "1");
        waitFor(() -> "4 Result".equals(text(root, R.id.text_bus_services_subheader)));
        assertEquals("0 Result", text(root, R.id.text_route_subheader));
        assertEquals("0 Result", text(root, R.id.text_bus_stops_subheader));

        // Two characters match route names ("Wo" in Work), while the stops section stays hidden.
        search(searchView, "Wo");
        waitFor(() -> "1 Result".equals(text(root, R.id.text_route_subheader)));
        assertEquals(View.GONE, root.findViewById(R.id.group_section_bus_stops).getVisibility());

        // "Tam" matches no route name and is still too short for stops.
        search(searchView, "Tam");
        waitFor(() -> "0 Result".equals(text(root, R.id.text_route_subheader)));
        assertEquals(View.GONE, root.findViewById(R.id.group_section_bus_stops).getVisibility());
        // From four characters on, stops are searched; the count is checked as a range of 5 to 12.
        search(searchView, "Tamp");
        waitFor(() -> text(root, R.id.text_bus_stops_subheader).matches("([5-9]|1[0-2]) Result"));

        RecyclerView stops = activity.findViewById(R.id.recycler_bus_stops);
        waitFor(() -> stops.getChildCount() > 0);
        // Tapping a stop row opens its detail screen.
        stops.getChildAt(0).performClick();
        assertEquals(BusStopDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A query matching nothing shows the no-results group and hides the feed.
        search(searchView, "zzzz");
        waitFor(() -> root.findViewById(R.id.group_section_no_results).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.group_section_feed).getVisibility());
    }

    @Test
    public void feedShowsEachOperatorsLatestRecentAlertUnlessTurnedOff() throws Exception {
        startedNearInterchange();
        MainActivity activity = main();
        View root = activity.getWindow().getDecorView();
        // Each operator's feed text comes from the stub server, and any link in it is removed
        // before display.
        waitFor(() -> text(root, R.id.text_feed_sbs).startsWith("[DTL] Due to a track fault"));
        assertTrue(text(root, R.id.text_feed_smrt).startsWith("[BPLRT] UPDATE"));
        assertFalse(text(root, R.id.text_feed_smrt).contains("https://t.co/"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.group_section_feed).getVisibility());

        // The flag is read when main is built, so a new activity is needed to see the feed hidden.
        preferences.getPreferences().edit().putBoolean("showFeed", false).commit();
        View hidden = main().getWindow().getDecorView();
        assertEquals(View.GONE, hidden.findViewById(R.id.group_section_feed).getVisibility());
    }

    @Test
    public void menuSharesTheStoreLinkAndOpensTrainMapAndSettings() {
        MainActivity activity = main();
        // Share starts a chooser whose wrapped intent holds the text with the store link.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.landarel.sgdrbus"));

        shadowOf(activity).clickMenuItem(R.id.action_mrt_map);
        assertEquals(TrainMapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialTooltipsFollowTheStepFlags() throws Exception {
        startedNearInterchange();
        // The tutorial is turned on again, because startedNearInterchange does not run the first
        // start that sets it.
        preferences.setTutorialEnabled(true);
        MainActivity activity = main();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.space_tooltip).getVisibility());

        // Tapping add marks the addRoute step done, opens the route editor and hides the tooltip.
        activity.findViewById(R.id.view_route_add).performClick();
        assertTrue(preferences.isTutorialStepCompleted("addRoute"));
        assertEquals(RouteUpdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.space_tooltip).getVisibility());

        // Marking saveRoute done and refocusing shows the last tooltip, marks finish done and
        // turns the tutorial off.
        preferences.setTutorialStepCompleted("saveRoute", true);
        activity.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.space_tooltip).getVisibility());
        assertTrue(preferences.isTutorialStepCompleted("finish"));
        assertFalse(preferences.isTutorialEnabled());
    }
}
