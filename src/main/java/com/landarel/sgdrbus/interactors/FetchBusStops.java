package com.landarel.sgdrbus.interactors;

import com.huawei.hms.maps.model.LatLngBounds;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.MapUtil;

import java.util.ArrayList;
import java.util.Collections;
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

    public Observable<BusStopResult> getBusStop( String busStopCode ) {
        return Observable.create( emitter -> {
            BusStop busStop = BusHelper.findStop( busStopCode );
            if ( busStop == null ) {
                emitter.onError( new Throwable( "Invalid Bus Stop Code" ) );
                return;
            }
            emitter.onNext( new BusStopResult( busStop ) );
            emitter.onCompleted();
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Hands a stop on as it is.
     */
    public Observable<BusStopResult> transformBusStopResult( BusStopResult result ) {
        return Observable.just( result );
    }

    public Observable searchBusStops( double latitude, double longitude, String query, int limit ) {
        return Observable.create( emitter -> {
            emitter.onNext( findBusStopsByText( latitude, longitude, query, limit ) );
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

    /**
     * Stops whose code, description or road holds the text, nearest to the point first, each
     * with its distance in km.
     */
    private List<BusStopResult> findBusStopsByText( double latitude, double longitude, String query, int limit ) {
        String term = "%" + query + "%";
        QueryBuilder<BusStop> qb = daoService.getSession().getBusStopDao().queryBuilder();
        qb.whereOr( BusStopDao.Properties.BusStopCode.like( term ),
                BusStopDao.Properties.Description.like( term ),
                BusStopDao.Properties.RoadName.like( term ) );

        List<BusStopResult> results = new ArrayList<>();
        for ( BusStop busStop : qb.list() ) {
            double distance = MapUtil.distanceKm( latitude, longitude, busStop.getLatitude(), busStop.getLongitude() );
            results.add( new BusStopResult( busStop, distance ) );
        }
        Collections.sort( results, ( a, b ) -> Double.compare( a.getDistance(), b.getDistance() ) );
        return new ArrayList<>( results.subList( 0, Math.min( limit, results.size() ) ) );
    }
}
