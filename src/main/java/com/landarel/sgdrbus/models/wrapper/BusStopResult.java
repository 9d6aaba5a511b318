/*
 * Carries a bus stop together with an optional distance and an optional list of service names.
 * Each of these starts null unless it is supplied.
 */
package com.landarel.sgdrbus.models.wrapper;

import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;

import java.util.List;

public class BusStopResult {

    private BusStop busStop;
    private Double distance;
    /**
     * Neither constructor sets this, so it stays null until setBusServices is called.
     */
    private List<String> busServices;

    /**
     * Leaves distance null, so callers that sort or format by distance must handle a missing
     * value.
     */
    public BusStopResult(BusStop busStop) {
        this.busStop = busStop;
    }

    public BusStopResult(BusStop busStop, Double distance) {
        this.busStop = busStop;
        this.distance = distance;
    }

    public List<String> getBusServices() {
        return busServices;
    }

    public BusStop getBusStop() {
        return busStop;
    }

    public Double getDistance() {
        return distance;
    }

    public void setBusServices(List<String> busServices) {
        this.busServices = busServices;
    }

    public void setBusStop(BusStop busStop) {
        this.busStop = busStop;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
