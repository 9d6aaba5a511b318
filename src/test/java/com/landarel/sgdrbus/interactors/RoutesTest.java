/*
 * Checks saved routes end to end: routes go in through UpdateRoute's save and pin-settings calls
 * and come back out through FetchRoutes' nearby, search, full-list, single-route and pinned
 * queries. The single helper blocks on each observable, so every save has finished before the next
 * query runs and the steps of a test happen strictly in order. The save helper returns the id that
 * saving leaves on the first stop, and pin and the direct lookups work from that id.
 */
package com.landarel.sgdrbus.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.wrapper.RouteResult;
import com.landarel.sgdrbus.services.DaoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

/** Saved routes through UpdateRoute and FetchRoutes, on the database the application sets up. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    /**
     * JUnit creates a fresh instance of the test class for each test method, so these interactors
     * are never shared between tests.
     */
    private final UpdateRoute updateRoute = new UpdateRoute();
    private final FetchRoutes fetchRoutes = new FetchRoutes();

    private static RouteBusStop stop(String code, double lat, double lng) {
        RouteBusStop stop = new RouteBusStop();
        stop.setBusStopCode(code);
        stop.setLatitude(lat);
        stop.setLongitude(lng);
        stop.setBusServicesList(Arrays.asList("12", "31"));
        return stop;
    }

    /**
     * toBlocking().single() fails unless exactly one item is emitted without error, so each call
     * also checks that the interactor answered exactly once. The cast to T is unchecked, so a
     * wrong type only shows up where the result is used.
     */
    private static <T> T single(Observable observable) {
        return (T) observable.toBlocking().single();
    }

    /**
     * The stops step 0.002 degrees north, about 0.22 km each, so only the first stop sits at the
     * given point, and nearby distances are measured from it. The list is an ArrayList copy
     * because Arrays.asList gives a fixed-size list.
     */
    private Long save(String origin, String destination, int priority, double lat, double lng) {
        List<RouteBusStop> stops = new ArrayList<>(Arrays.asList(stop("84009", lat, lng),
                stop("84019", lat + 0.002, lng), stop("84029", lat + 0.004, lng)));
        assertEquals(Boolean.TRUE, single(updateRoute.observeSaveRoute(null, origin, destination, priority, "bus", stops)));
        return stops.get(0).getRouteId();
    }

    private static List<String> destinations(List<RouteResult> results) {
        List<String> names = new ArrayList<>();
        for (RouteResult result : results) names.add(result.getRoute().getDestination());
        return names;
    }

    /**
     * DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so d has eight slots with index 0 unused,
     * and it is read back through the Calendar constants in Monday-to-Sunday order. For example,
     * run on a Wednesday, pin(id, true, false, ...) sets only the Wednesday flag.
     */
    private void pin(Long id, boolean today, boolean otherDays, boolean allDay, int start, int end) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        boolean[] d = new boolean[8];
        for (int i = 1; i <= 7; i++) d[i] = (i == day) ? today : otherDays;
        single(updateRoute.observeUpdatePinSettings(id, true, d[Calendar.MONDAY], d[Calendar.TUESDAY],
                d[Calendar.WEDNESDAY], d[Calendar.THURSDAY], d[Calendar.FRIDAY], d[Calendar.SATURDAY],
                d[Calendar.SUNDAY], allDay, start, end));
    }

    @Test
    public void savedRouteIsFoundNearbyByTextAndInTheFullList() {
        // The Jurong route starts about 21 km west, far outside the 1 km radius used below.
        Long bedok = save("Bedok Int", "Tampines Int", 1, 1.3245, 103.9290);
        save("Jurong East", "Boon Lay", 1, 1.3330, 103.7420);

        List<RouteResult> nearby = single(fetchRoutes.observeNearbyRoutes(1.3245, 103.9300, 1.0));
        assertEquals(Arrays.asList("Tampines Int"), destinations(nearby));
        // 0.001 degrees of longitude east at latitude 1.3245 is 0.001 × 111.32 × cos(1.3245°) ≈
        // 0.111, so distances come back in kilometres.
        assertEquals(0.11, nearby.get(0).getDistance(), 0.01);

        // Case is ignored, and "Jurong" matches only this route's origin, so origins are searched
        // as well as destinations.
        assertEquals(Arrays.asList("Tampines Int"), destinations(single(fetchRoutes.observeSearch(1.3, 103.9, "tampines"))));
        assertEquals(Arrays.asList("Boon Lay"), destinations(single(fetchRoutes.observeSearch(1.3, 103.9, "Jurong"))));

        // The full list is ordered by destination, which is the reverse of the order the routes
        // were saved in.
        List<Route> all = single(fetchRoutes.observeAllRoutes());
        assertEquals("Boon Lay", all.get(0).getDestination());
        assertEquals("Tampines Int", all.get(1).getDestination());

        // Clearing the session's cache makes observeRoute rebuild the route from the database, so
        // the checks below see the stored values.
        DaoService.getInstance().getSession().clear();
        Route route = single(fetchRoutes.observeRoute(bedok));
        assertEquals(1.3245, route.getOriginLat(), 1e-9);
        List<RouteBusStop> stops = route.getRouteBusStops();
        assertEquals(3, stops.size());
        assertEquals("84029", stops.get(2).getBusStopCode());
        assertEquals(3, stops.get(2).getOrder());
        assertEquals(Arrays.asList("12", "31"), stops.get(0).getBusServicesList());
    }

    @Test
    public void nearbyRoutesAreOrderedByPriorityThenDistanceAndKeepTheRadius() {
        save("A", "Near low", 1, 1.3245, 103.9290);
        save("B", "Far high", 5, 1.3245, 103.9370);
        save("C", "Nearer low", 1, 1.3245, 103.9286);
        save("D", "Outside", 9, 1.3245, 103.9500);

        List<RouteResult> nearby = single(fetchRoutes.observeNearbyRoutes(1.3245, 103.9285, 1.0));
        // B is the farthest, about 0.946 km away, yet it leads because a higher priority number
        // ranks first. C (0.011 km) and A (0.056 km) tie on priority and sort by distance. D, 2.39
        // km away, falls outside the radius despite its priority of 9.
        assertEquals(Arrays.asList("Far high", "Nearer low", "Near low"), destinations(nearby));
        // Standing at a route's first stop finds it at no distance.
        save("E", "At its stop", 1, 1.34, 103.9442);
        List<RouteResult> here = single(fetchRoutes.observeNearbyRoutes(1.34, 103.9442, 0.1));
        assertEquals(Arrays.asList("At its stop"), destinations(here));
        assertEquals(0.0, here.get(0).getDistance(), 1e-9);
    }

    @Test
    public void pinnedRoutesFollowTodaysFlagTheTimeWindowAndPriority() {
        // Minutes since midnight, 0 to 1439. The outside window is placed in the other half of the
        // day: at 09:30 now is 570 and the window is 1000 to 1439, while after noon it is 0 to
        // 100.
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE);
        int outStart = now < 720 ? 1000 : 0;
        int outEnd = now < 720 ? 1439 : 100;

        pin(save("o", "All day today", 2, 1.3, 103.9), true, false, true, 0, 0);
        pin(save("o", "Other days only", 9, 1.3, 103.9), false, true, true, 0, 0);
        pin(save("o", "Inside window", 7, 1.3, 103.9), true, true, false, 0, 1439);
        pin(save("o", "Outside window", 8, 1.3, 103.9), true, true, false, outStart, outEnd);
        save("o", "Pin disabled", 9, 1.3, 103.9);

        List<RouteResult> pinned = single(fetchRoutes.observePinnedRoutes());
        // Only pins for today that are inside their window or set to all day qualify, with higher
        // priority first; the all-day flag outweighs its 0 to 0 window.
        assertEquals(Arrays.asList("Inside window", "All day today"), destinations(pinned));
        assertTrue(pinned.get(0).isPinned());

        // Nearby and pinned merge with pinned first, each route once.
        List<RouteResult> merged = single(fetchRoutes.observeNearbyWithPinnedRoutes(1.3, 103.9, 1.0));
        // All five routes start at the query point, so the unpinned rest follow by priority 9, 9,
        // 8.
        assertEquals(Arrays.asList("Inside window", "All day today", "Other days only", "Pin disabled", "Outside window"),
                destinations(merged));
    }

    @Test
    public void pinSettingsAreStoredAndAnUnknownRouteIsRefused() {
        Long id = save("Bedok Int", "Tampines Int", 1, 1.3245, 103.9290);
        // After the id come enabled, Monday to Sunday, all day, start and end. This pins Tuesday,
        // Thursday and Saturday from minute 450 (07:30) to 540 (09:00).
        single(updateRoute.observeUpdatePinSettings(id, true, false, true, false, true, false, true, false, false, 450, 540));

        DaoService.getInstance().getSession().clear();
        Route route = DaoService.getInstance().getSession().getRouteDao().load(id);
        assertTrue(route.getPinEnabled());
        assertTrue(route.getPinDayTue() && route.getPinDayThu() && route.getPinDaySat());
        assertTrue(!route.getPinDayMon() && !route.getPinDaySun() && !route.getPinAllDay());
        assertEquals(450, route.getPinTimeStart());
        assertEquals(540, route.getPinTimeEnd());

        // TestSubscriber records the error where single() would throw. The one route saved here
        // leaves 9999 unmatched.
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        updateRoute.observeUpdatePinSettings(9999L, true, true, true, true, true, true, true, true, true, 0, 0)
                .subscribe(subscriber);
        subscriber.assertNoValues();
        assertEquals("Invalid Route", subscriber.getOnErrorEvents().get(0).getMessage());
    }
}
