/*
 * Bundles the route, service and stop lists with a data version into one mutable holder, so they
 * can be passed around together. Every field starts null, and the setters store the given
 * references directly, so each list is shared with whoever supplied it.
 */
package com.landarel.sgdrbus.models.wrapper;

import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;

import java.util.List;

public class ClientData {

    private List<BusRoute> busRoutes;
    private List<BusService> busServices;
    private List<BusStop> busStops;
    /**
     * Kept alongside the lists, but nothing here checks that it matches them.
     */
    private BusDataVersion busVersion;

    public List<BusRoute> getBusRoutes() {
        return busRoutes;
    }

    public List<BusService> getBusServices() {
        return busServices;
    }

    public List<BusStop> getBusStops() {
        return busStops;
    }

    public BusDataVersion getBusVersion() {
        return busVersion;
    }

    public void setBusRoutes(List<BusRoute> busRoutes) {
        this.busRoutes = busRoutes;
    }

    public void setBusServices(List<BusService> busServices) {
        this.busServices = busServices;
    }

    public void setBusStops(List<BusStop> busStops) {
        this.busStops = busStops;
    }

    public void setBusVersion(BusDataVersion busVersion) {
        this.busVersion = busVersion;
    }
}
