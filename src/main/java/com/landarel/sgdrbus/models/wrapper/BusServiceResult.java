package com.landarel.sgdrbus.models.wrapper;

import com.landarel.sgdrbus.models.pojo.clientdata.BusService;

/**
 * A service with the descriptions of its first and last stop, for display.
 */
public class BusServiceResult {

    private BusService busService;
    private String origin;
    private String destination;

    public BusServiceResult(BusService busService, String origin, String destination) {
        this.busService = busService;
        this.origin = origin;
        this.destination = destination;
    }

    public BusService getBusService() {
        return busService;
    }

    public String getDestination() {
        return destination;
    }

    public String getOrigin() {
        return origin;
    }
}
