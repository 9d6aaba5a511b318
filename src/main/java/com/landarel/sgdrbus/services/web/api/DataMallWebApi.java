/*
 * Declares one GET request that sends the stop code as the BusStopCode query parameter and returns
 * the decoded arrival response as an Observable.
 */
package com.landarel.sgdrbus.services.web.api;

import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface DataMallWebApi {

    @GET("v3/BusArrival")
    Observable<BusArrivalResponse> getBusArrival(@Query("BusStopCode") String busStopCode);

}
