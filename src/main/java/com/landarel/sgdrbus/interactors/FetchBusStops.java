package com.landarel.sgdrbus.interactors;

import com.huawei.hms.maps.model.LatLngBounds;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;
import com.landarel.sgdrbus.services.DaoService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;

/**
 * Read side for bus stops.
 */
public class FetchBusStops {

    private DaoService daoService = DaoService.getInstance();

    public FetchBusStops() {}

    /*---------------------------
     * Observable Entry Points
     * ----------------------------*/

    public Observable getBusStopsInBounds( LatLngBounds bounds ) {
        return Observable.create( emitter -> {
            emitter.onNext( findBusStopsInBounds( bounds ) );
            emitter.onCompleted();
        }, Emitter.BackpressureMode.BUFFER);
    }

    /*---------------------------
     * Data Operations
     * ----------------------------*/

    /** Stops inside the box, edges included. */
    private List<BusStopResult> findBusStopsInBounds( LatLngBounds bounds ) {
        QueryBuilder<BusStop> qb = daoService.getSession().getBusStopDao().queryBuilder();
        qb.where( BusStopDao.Properties.Latitude.between( bounds.southwest.latitude, bounds.northeast.latitude ),
                BusStopDao.Properties.Longitude.between( bounds.southwest.longitude, bounds.northeast.longitude ) );

        List<BusStopResult> results = new ArrayList<>();
        for ( BusStop busStop : qb.list() ) {
            results.add( new BusStopResult( busStop ) );
        }
        return results;
    }
}
