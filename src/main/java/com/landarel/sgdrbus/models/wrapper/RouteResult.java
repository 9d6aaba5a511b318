/*
 * Describes one route match with its distance, optional arrival data and a pinned flag; its
 * identity is the route alone.
 */
package com.landarel.sgdrbus.models.wrapper;

import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;

public class RouteResult {

    private BusArrivalResponse busArrival;
    private Route route;
    private Double distance;
    private boolean pinned;

    public RouteResult(Route route, Double distance) {
        this.route = route;
        this.distance = distance;
    }

    /**
     * Two results are equal whenever their routes are equal, even if distance, arrival or pinned
     * differ. A set keyed by results therefore keeps only one entry per route.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        RouteResult otherResult = (RouteResult) obj;
        return route.equals(otherResult.route);
    }

    public BusArrivalResponse getBusArrival() {
        return busArrival;
    }

    public Double getDistance() {
        return distance;
    }

    public Route getRoute() {
        return route;
    }

    /**
     * Hashes only the route so that it agrees with equals. Changing the route while the result
     * sits in a hash set leaves the entry under its old hash.
     */
    @Override
    public int hashCode() {
        return route.hashCode();
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setBusArrival(BusArrivalResponse busArrival) {
        this.busArrival = busArrival;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

}
