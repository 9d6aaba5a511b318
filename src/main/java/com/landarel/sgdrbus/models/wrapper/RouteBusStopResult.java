/*
 * Pairs a route-stop record with the arrival response for it. Both fields start null and are
 * filled through setters, so the arrival data may be absent.
 */
package com.landarel.sgdrbus.models.wrapper;

import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;

public class RouteBusStopResult {

    private BusArrivalResponse busArrival;
    private RouteBusStop routeBusStop;

    public BusArrivalResponse getBusArrival() {
        return busArrival;
    }

    public RouteBusStop getRouteBusStop() {
        return routeBusStop;
    }

    public void setBusArrival(BusArrivalResponse busArrival) {
        this.busArrival = busArrival;
    }

    public void setRouteBusStop(RouteBusStop routeBusStop) {
        this.routeBusStop = routeBusStop;
    }
}
