/*
 * Declares four GET requests for JSON files relative to the configured base URL. Each response is
 * decoded by Jackson into the declared model, or a list of models, and delivered as an Observable.
 */
package com.landarel.sgdrbus.services.web.api;

import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

public interface ClientDataWebApi {

    @GET("bus_data_version.json")
    Observable<BusDataVersion> getBusDataVersion();

    @GET("bus_stops.json")
    Observable<List<BusStop>> getBusStops();

    @GET("bus_routes.json")
    Observable<List<BusRoute>> getBusRoutes();

    @GET("bus_services.json")
    Observable<List<BusService>> getBusServices();

}
