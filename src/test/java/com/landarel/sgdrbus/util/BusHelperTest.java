/*
 * Robolectric tests of BusHelper against a single route row stored before each test. They check
 * which operation status a service gets at stop 84009 as the server time moves across days and
 * hours, and how a millisecond countdown is shown. They also check that TimeManager gives an
 * arrival offset only once a server time has been set.
 */
package com.landarel.sgdrbus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.services.DaoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Operation status and arrival formatting, on the route table the application sets up. */
@RunWith(RobolectricTestRunner.class)
public class BusHelperTest {

    @Before
    public void storeTimetable() {
        // Service 12 at stop 84009: weekdays 05:30-23:30, Saturdays 12:00-13:00, no Sunday service.
        DaoService.getInstance().getSession().getBusRouteDao().insert(new BusRoute(null, "12", 1, 0.0,
                "-", 1, "2330", "1300", "84009", "SBST", "1200", "-", "0530"));
    }

    /**
     * The first slot's estimate is empty and the given estimate sits in the second slot, so a live
     * estimate can only count if the status looks past the next bus.
     */
    private static Service waiting(String serviceNo, String estimate) {
        BusArrival arrival = new BusArrival();
        arrival.setEstimatedArrival(estimate);
        Service service = new Service();
        service.setServiceNo(serviceNo);
        service.setNextBus(new BusArrival());
        service.getNextBus().setEstimatedArrival("");
        service.setNextBus2(arrival);
        return service;
    }

    /**
     * Sets the shared TimeManager's server time from an HTTP date first, so each assertion fixes
     * its own moment instead of inheriting the previous one.
     */
    private static String statusAt(String httpDate, Service service) {
        TimeManager.getInstance().setServerTime(httpDate);
        return BusHelper.getOperationStatus(service, "84009");
    }

    @Test
    public void operationStatusTakesLiveEstimatesFirstThenTheDaysTimetable() {
        // Wednesday 16 Dec 2026, 23:45 in Singapore: past the last bus, but a live estimate wins.
        assertEquals("In Operation", statusAt("Wed, 16 Dec 2026 15:45:00 GMT", waiting("12", "2026-12-16T23:50:00+08:00")));
        // 15:45 GMT is 23:45 at UTC+8, after the weekday last bus at 23:30, so with no estimate
        // the timetable gives Not In Operation.
        assertEquals("Not In Operation", statusAt("Wed, 16 Dec 2026 15:45:00 GMT", waiting("12", "")));
        // Wednesday 10:00: inside the weekday hours.
        assertEquals("In Operation", statusAt("Wed, 16 Dec 2026 02:00:00 GMT", waiting("12", "")));
        // Saturday 10:00: the Saturday hours apply, which start at noon.
        assertEquals("Not In Operation", statusAt("Sat, 19 Dec 2026 02:00:00 GMT", waiting("12", "")));
        // 04:30 GMT is 12:30 in Singapore, inside Saturday's 12:00-13:00 window.
        assertEquals("In Operation", statusAt("Sat, 19 Dec 2026 04:30:00 GMT", waiting("12", "")));
        // A service that does not call at the stop.
        assertEquals("Not In Operation", statusAt("Wed, 16 Dec 2026 02:00:00 GMT", waiting("99", "")));
    }

    @Test
    public void arrivalsWithinAMinuteShowArrOthersWholeMinutes() {
        // Inputs are milliseconds. Anything up to and including 60000, negatives too, shows Arr.
        // Above that the minutes are truncated, so 179999 (2.99 minutes) shows 2, not 3.
        assertEquals("Arr", BusHelper.formatArrival(-5000));
        assertEquals("Arr", BusHelper.formatArrival(0));
        assertEquals("Arr", BusHelper.formatArrival(60000));
        assertEquals("1", BusHelper.formatArrival(61000));
        assertEquals("2", BusHelper.formatArrival(179999));
    }

    @Test
    public void arrivalCountdownWaitsForTheServerTime() {
        // A fresh TimeManager rather than the shared one, so no server time from another test is
        // set yet.
        TimeManager timeManager = new TimeManager();
        assertNull(timeManager.offsetFromDate("2026-12-16T10:05:00+0800"));
        timeManager.setServerTime("Wed, 16 Dec 2026 02:00:00 GMT");
        // 02:00 GMT is 10:00 at +0800, so 10:05 lies 5 minutes, or 300000 ms, ahead.
        assertEquals(300000L, (long) timeManager.offsetFromDate("2026-12-16T10:05:00+0800"));
    }
}
