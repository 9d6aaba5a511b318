/*
 * Finds bus stops in the local database by distance from a point, by text, by map box or by code,
 * and shapes them for the screens. The nearby and text lookups sort by distance, cut the list to a
 * limit and record their point in shared fields. observeBusStopsByCodes later measures distances
 * from that recorded point, so it should follow one of those lookups. Each entry point is a cold
 * Observable that works on the subscribing thread and emits one item before completing.
 */
package com.landarel.sgdrbus.interactors;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.MapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;

/**
 * Read side for bus stops.
 */
public class FetchBusStops {

    private DaoService daoService = DaoService.getInstance();
    /**
     * Point of the last nearby or text lookup. It is volatile because a lookup may run on one
     * thread and the code lookup on another. Until a lookup runs, both are 0.0, so distances are
     * measured from latitude 0, longitude 0.
     */
    private volatile double referenceLatitude;
    private volatile double referenceLongitude;

    public FetchBusStops() {}

    /*---------------------------
     * Observable Entry Points
     * ----------------------------*/

    public Observable<List<String>> observeNearbyBusStops( double latitude, double longitude, double rangeKm, int limit ) {
        return Observable.create( emitter -> {
            // Only the codes go out; the distances found by the lookup are dropped, but its point
            // stays recorded for the later code lookup.
            emitter.onNext( codesOf( findNearbyBusStops( latitude, longitude, rangeKm, limit ) ) );
            emitter.onCompleted();
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable<List<String>> observeSearchBusStops( double latitude, double longitude, String query, int limit ) {
        return Observable.create( emitter -> {
            emitter.onNext( codesOf( findBusStopsByText( latitude, longitude, query, limit ) ) );
            emitter.onCompleted();
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * The stops of the codes, in that order, each with the services that call there and its
     * distance from the point of the last nearby or text lookup.
     */
    public Observable observeBusStopsByCodes( List<String> busStopCodes ) {
        return Observable.create( emitter -> {
            List<BusStopResult> results = new ArrayList<>();
            for ( String code : busStopCodes ) {
                // Unknown codes are skipped, so the result can be shorter than the input list.
                BusStop busStop = BusHelper.findStop( code );
                if ( busStop != null ) {
                    BusStopResult result = new BusStopResult( busStop, MapUtil.distanceKm( referenceLatitude,
                            referenceLongitude, busStop.getLatitude(), busStop.getLongitude() ) );
                    result.setBusServices( findServiceNos( code ) );
                    results.add( result );
                }
            }
            emitter.onNext( results );
            emitter.onCompleted();
        }, Emitter.BackpressureMode.BUFFER);
    }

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
                // An unknown code ends the stream with an error instead of an item; the return
                // keeps onNext and onCompleted from following it.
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

    /**
     * Same lookup as observeSearchBusStops, but it emits the full results with distances instead
     * of codes. It also moves the shared point.
     */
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
        // between includes both edges. When the southwest longitude is greater than the northeast
        // longitude, no row can match. This lookup records no point.
        qb.where( BusStopDao.Properties.Latitude.between( bounds.southwest.latitude, bounds.northeast.latitude ),
                BusStopDao.Properties.Longitude.between( bounds.southwest.longitude, bounds.northeast.longitude ) );

        List<BusStopResult> results = new ArrayList<>();
        for ( BusStop busStop : qb.list() ) {
            results.add( new BusStopResult( busStop ) );
        }
        return results;
    }

    /** Stops within the range, nearest first. */
    private List<BusStopResult> findNearbyBusStops( double latitude, double longitude, double rangeKm, int limit ) {
        LatLng centre = new LatLng( latitude, longitude );
        // rangeKm 0.5 gives 500 metres for MapUtil.destinationPoint.
        double metres = rangeKm * 1000;
        QueryBuilder<BusStop> qb = daoService.getSession().getBusStopDao().queryBuilder();
        // The four points, at angles 180, 0, 270 and 90, give latitude and longitude limits for
        // the database query. This box is only a prefilter that keeps the candidate set small; the
        // distance test below decides which stops stay.
        qb.where( BusStopDao.Properties.Latitude.between( MapUtil.destinationPoint( centre, metres, 180.0 ).latitude,
                MapUtil.destinationPoint( centre, metres, 0.0 ).latitude ),
                BusStopDao.Properties.Longitude.between( MapUtil.destinationPoint( centre, metres, 270.0 ).longitude,
                MapUtil.destinationPoint( centre, metres, 90.0 ).longitude ) );

        List<BusStopResult> results = new ArrayList<>();
        for ( BusStop busStop : qb.list() ) {
            double distance = MapUtil.distanceKm( latitude, longitude, busStop.getLatitude(), busStop.getLongitude() );
            // Exact check on the candidates: with rangeKm 0.5, a stop at 0.52 km is left out and
            // one at exactly 0.5 km is kept.
            if ( distance <= rangeKm ) {
                results.add( new BusStopResult( busStop, distance ) );
            }
        }
        return nearest( latitude, longitude, results, limit );
    }

    /**
     * Stops whose code, description or road holds the text, nearest to the point first, each
     * with its distance in km.
     */
    private List<BusStopResult> findBusStopsByText( double latitude, double longitude, String query, int limit ) {
        // Wildcards on both sides let the text appear anywhere. An empty query matches every stop
        // with a non-null code, description or road.
        String term = "%" + query + "%";
        QueryBuilder<BusStop> qb = daoService.getSession().getBusStopDao().queryBuilder();
        qb.whereOr( BusStopDao.Properties.BusStopCode.like( term ),
                BusStopDao.Properties.Description.like( term ),
                BusStopDao.Properties.RoadName.like( term ) );

        List<BusStopResult> results = new ArrayList<>();
        // No range limit here: every match is measured and sorted, then cut by nearest.
        for ( BusStop busStop : qb.list() ) {
            double distance = MapUtil.distanceKm( latitude, longitude, busStop.getLatitude(), busStop.getLongitude() );
            results.add( new BusStopResult( busStop, distance ) );
        }
        return nearest( latitude, longitude, results, limit );
    }

    /** The first results by distance; the point is kept for observeBusStopsByCodes. */
    private List<BusStopResult> nearest( double latitude, double longitude, List<BusStopResult> results, int limit ) {
        // Recording the point here means both the nearby and text lookups update it, even when
        // they find nothing.
        referenceLatitude = latitude;
        referenceLongitude = longitude;
        // Ascending distance; equal distances keep their query order because Collections.sort is
        // stable.
        Collections.sort( results, ( a, b ) -> Double.compare( a.getDistance(), b.getDistance() ) );
        // With limit 5, 12 results keep the nearest 5 and 3 results keep all 3. A negative limit
        // makes subList throw. The copy detaches the returned list from the sorted one.
        return new ArrayList<>( results.subList( 0, Math.min( limit, results.size() ) ) );
    }

    private static List<String> codesOf( List<BusStopResult> results ) {
        List<String> codes = new ArrayList<>();
        for ( BusStopResult result : results ) {
            // Keeps the sorted order of the results.
            codes.add( result.getBusStop().getBusStopCode() );
        }
        return codes;
    }

    /** Numbers of the services that call at the stop, in number order. */
    private static List<String> findServiceNos( String busStopCode ) {
        List<String> serviceNos = new ArrayList<>();
        for ( BusService service : BusHelper.findServicesAtStop( busStopCode, new HashSet<>() ) ) {
            // A number returned more than once is kept once before sorting.
            if ( !serviceNos.contains( service.getServiceNo() ) ) {
                serviceNos.add( service.getServiceNo() );
            }
        }
        BusHelper.sortByNumber( serviceNos );
        return serviceNos;
    }
}
