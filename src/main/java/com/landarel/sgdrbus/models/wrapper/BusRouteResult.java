/*
 * Pairs one bus route record with one bus stop record in a mutable holder. Both start null and are
 * set independently, so either may be absent when read.
 */
package com.landarel.sgdrbus.models.wrapper;

import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;

public class BusRouteResult {

    private BusRoute busRoute;
    private BusStop busStop;

    public BusRoute getBusRoute() {
        return busRoute;
    }

    public BusStop getBusStop() {
        return busStop;
    }

    public void setBusRoute(BusRoute busRoute) {
        this.busRoute = busRoute;
    }

    public void setBusStop(BusStop busStop) {
        this.busStop = busStop;
    }
}
