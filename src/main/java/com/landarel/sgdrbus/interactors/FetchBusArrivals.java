/*
 * Turns lists of stop codes into live arrival responses from the DataMall service.
 */
package com.landarel.sgdrbus.interactors;

import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.services.web.DataMallWebService;

import java.util.List;

import rx.Observable;

/**
 * Live arrivals from DataMallWebService, which answers from its short-lived cache when it can.
 */
public class FetchBusArrivals {

    /**
     * Taken once at construction, so DataMallWebService must already be initialised by then.
     */
    private DataMallWebService webService = DataMallWebService.getInstance();

    public FetchBusArrivals() {}

    /**
     * Arrivals at each of the stops, one response per stop as each arrives.
     */
    public Observable<BusArrivalResponse> observeBusArrivals( List<String> busStopCodes ) {
        // flatMap merges the per-stop requests, so responses come in the order they finish, not
        // the order of the codes. An empty list completes with no items.
        return Observable.from( busStopCodes ).flatMap( this::getBusArrivals );
    }

    /**
     * Arrivals at one stop, as one response.
     */
    public Observable<BusArrivalResponse> getBusArrivals( String busStopCode ) {
        return webService.getBusArrival( busStopCode );
    }

    /**
     * Hands a response on to the screen as it is; each screen fills in and orders the services
     * for its own rows.
     */
    public Observable<BusArrivalResponse> mapBusArrivals( BusArrivalResponse response ) {
        return Observable.just( response );
    }
}
