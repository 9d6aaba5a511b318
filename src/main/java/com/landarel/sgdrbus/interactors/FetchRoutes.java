/*
 * Reads saved routes from the greenDAO session and hands them out as RxJava 1 observables. Each
 * observable wraps one query that runs when subscribed, emits a single result and completes. The
 * all-routes and single-route streams emit Route values. The pinned, search and nearby streams
 * emit lists of RouteResult, which pair a route with its distance in km from a given point. Nearby
 * lookup narrows rows with an SQL bounding box on the route origin, then keeps only those within
 * the exact radius, while the pinned query filters on today's weekday flag and the current minute
 * of the day.
 */
package com.landarel.sgdrbus.interactors;

import com.huawei.hms.maps.model.LatLng;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteDao;
import com.landarel.sgdrbus.models.wrapper.RouteResult;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.util.MapUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;

public class FetchRoutes {

    /**
     * Singleton taken once per instance; every query below opens its DAO through its session.
     */
    private DaoService daoService = DaoService.getInstance();

    public FetchRoutes() {}

    /*---------------------------
     * Observable Entry Points
     * ----------------------------*/

    public Observable observeAllRoutes() {
        // Observable.create defers the query until subscription, so each subscriber runs it again
        // on the thread it subscribes on; BUFFER holds the single emission until the subscriber
        // requests it.
        return Observable.create( emitter -> {
            emitAllRoutes( emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable observeRoute( Long routeId ) {
        return Observable.create( emitter -> {
            loadRoute( routeId, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable observePinnedRoutes() {
        return Observable.create( emitter -> {
            emitPinnedRoutes( emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable observeSearch( double latitude, double longitude, String term ) {
        return Observable.create( emitter -> {
            emitSearchResults( latitude, longitude, term, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable observeNearbyRoutes( double latitude, double longitude, double radiusKm ) {
        return Observable.create( emitter -> {
            emitNearbyRoutes( latitude, longitude, radiusKm, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Emits a single merged list: pinned routes + any nearby routes not already present.
     * Pinned routes float to the top.
     */
    public Observable observeNearbyWithPinnedRoutes( double latitude, double longitude, double radiusKm ) {

        // A 0,0 position is taken as no location fix, so only pinned routes are emitted and no
        // nearby query runs.
        if ( latitude == 0 && longitude == 0 ) {
            return observePinnedRoutes(); // no valid location — fall back to pinned only
        }

        // Each source emits exactly one list and then completes, so zip emits one merged list,
        // once both queries have run.
        return Observable.zip(
                observeNearbyRoutes( latitude, longitude, radiusKm ),
                observePinnedRoutes(),
                (nearby, pinned) -> mergeRouteResults( (List) nearby, (List) pinned )
        );
    }

    /*---------------------------
     * Emitters
     * ----------------------------*/

    private void emitAllRoutes( Emitter emitter ) {
        emitter.onNext( loadRoutesByDestination() );
        emitter.onCompleted();
    }

    private void emitPinnedRoutes( Emitter emitter ) {
        emitter.onNext( loadPinnedRoutes() );
        emitter.onCompleted();
    }

    private void emitSearchResults( double latitude, double longitude, String term, Emitter emitter ) {
        emitter.onNext( searchRoutes( latitude, longitude, term ) );
        emitter.onCompleted();
    }

    private void emitNearbyRoutes( double latitude, double longitude, double radiusKm, Emitter emitter ) {
        emitter.onNext( findNearbyRoutes( latitude, longitude, radiusKm ) );
        emitter.onCompleted();
    }

    /*---------------------------
     * Data Operations
     * ----------------------------*/

    private static void loadRoute( Long routeId, Emitter emitter ) {
        // greenDAO load returns null for an unknown id, and that null is emitted as the value
        // rather than as an error.
        Route route = DaoService.getInstance().getSession().getRouteDao().load( routeId );
        emitter.onNext( route );
        emitter.onCompleted();
    }

    private List<Route> loadRoutesByDestination() {
        QueryBuilder<Route> qb = daoService.getSession().getRouteDao().queryBuilder();
        // Ordered by destination in SQL and returned as plain Route rows, with no distance
        // attached.
        qb.orderAsc( RouteDao.Properties.Destination );
        return qb.list();
    }

    /** Routes with PinEnabled=true whose schedule matches right now. */
    private List<RouteResult> loadPinnedRoutes() {
        QueryBuilder<Route> qb = daoService.getSession().getRouteDao().queryBuilder();
        // greenDAO ANDs conditions added through separate where calls, so a route must be
        // pin-enabled, flagged for today and inside the time window below.
        qb.where( RouteDao.Properties.PinEnabled.eq( true ) );

        Calendar cal = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK: 1=SUN, 2=MON, … 7=SAT
        int calDay = cal.get( Calendar.DAY_OF_WEEK );
        // Minutes since local midnight, the unit of PinTimeStart and PinTimeEnd: 14:35 gives
        // 14*60+35 = 875, which a window of 480 to 1020 contains, since both ends are inclusive.
        int minuteOfDay = cal.get( Calendar.HOUR_OF_DAY ) * 60 + cal.get( Calendar.MINUTE );

        // Exactly one branch matches, since DAY_OF_WEEK is always one of the seven day constants.
        if      ( Calendar.MONDAY    == calDay ) qb.where( RouteDao.Properties.PinDayMon.eq( true ) );
        else if ( Calendar.TUESDAY   == calDay ) qb.where( RouteDao.Properties.PinDayTue.eq( true ) );
        else if ( Calendar.WEDNESDAY == calDay ) qb.where( RouteDao.Properties.PinDayWed.eq( true ) );
        else if ( Calendar.THURSDAY  == calDay ) qb.where( RouteDao.Properties.PinDayThu.eq( true ) );
        else if ( Calendar.FRIDAY    == calDay ) qb.where( RouteDao.Properties.PinDayFri.eq( true ) );
        else if ( Calendar.SATURDAY  == calDay ) qb.where( RouteDao.Properties.PinDaySat.eq( true ) );
        else if ( Calendar.SUNDAY    == calDay ) qb.where( RouteDao.Properties.PinDaySun.eq( true ) );

        // Time window: all-day OR current time is inside the configured window
        qb.whereOr(RouteDao.Properties.PinAllDay.eq(true),
                qb.and(RouteDao.Properties.PinTimeStart.le(minuteOfDay), RouteDao.Properties.PinTimeEnd.ge(minuteOfDay)));

        List<Route> raw = qb.list();
        List<RouteResult> results = new ArrayList<>();
        for ( Route route : raw ) {
            // Pinned entries carry distance 0.0 and the pinned flag, as no location is used for
            // them.
            RouteResult r = new RouteResult( route, 0.0 );
            r.setPinned( true );
            results.add( r );
        }
        // Sort by priority, highest first
        Collections.sort( results, FetchRoutes::comparePinnedByPriority );
        return results;
    }

    private List<RouteResult> searchRoutes( double latitude, double longitude, String term ) {
        QueryBuilder<Route> qb = daoService.getSession().getRouteDao().queryBuilder();
        // The limit of 100 applies in SQL before the distance step, so at most 100 matches are
        // returned whatever their distance.
        qb.limit( 100 );
        // The term is wrapped in % on both sides, so "ang" matches it anywhere in the origin or
        // the destination.
        qb.whereOr( RouteDao.Properties.Origin.like("%" + term + "%"),
                RouteDao.Properties.Destination.like("%" + term + "%") );
        // A radius of Double.MAX_VALUE keeps every row; this call only attaches each route's
        // distance from the given point.
        List<RouteResult> results = filterByDistance( qb.list(), latitude, longitude, Double.MAX_VALUE );
        Collections.sort( results, FetchRoutes::compareByPriority );
        return results;
    }

    /**
     * SQL-level bounding-box over OriginLat/OriginLng, then exact distance post-filter.
     * Sorted by priority DESC then distance ASC.
     */
    private List<RouteResult> findNearbyRoutes( double latitude, double longitude, double radiusKm ) {

        // Compute a bounding box slightly wider than the radius to avoid edge-clipping.
        LatLng centre = new LatLng( latitude, longitude );
        // The box uses 1.1 times the radius, so for a 2 km radius the four points are taken 2200 m
        // from the centre.
        double paddedMetres = radiusKm * 1.1 * 1000.0;
        LatLng north = MapUtil.destinationPoint( centre, paddedMetres,   0.0 );
        LatLng south = MapUtil.destinationPoint( centre, paddedMetres, 180.0 );
        LatLng east  = MapUtil.destinationPoint( centre, paddedMetres,  90.0 );
        LatLng west  = MapUtil.destinationPoint( centre, paddedMetres, 270.0 );

        QueryBuilder<Route> qb = daoService.getSession().getRouteDao().queryBuilder();
        // Strict bounds against the four points; rows inside the box but beyond the radius, such
        // as near its corners, are dropped by filterByDistance.
        qb.where( RouteDao.Properties.OriginLat.gt( south.latitude ),
                RouteDao.Properties.OriginLat.lt( north.latitude ),
                RouteDao.Properties.OriginLng.lt( east.longitude  ),
                RouteDao.Properties.OriginLng.gt( west.longitude  ) );

        List<RouteResult> results = filterByDistance( qb.list(), latitude, longitude, radiusKm );
        Collections.sort( results, FetchRoutes::compareByPriorityThenDistance );
        return results;
    }

    /*---------------------------
     * Helpers
     * ----------------------------*/

    private List<RouteResult> filterByDistance( List<Route> routes, double latitude, double longitude, double radiusKm ) {
        List<RouteResult> results = new ArrayList<>();
        for ( Route route : routes ) {
            double distKm = MapUtil.distanceKm(
                    route.getOriginLat(), route.getOriginLng(), latitude, longitude );
            // The bound is inclusive, so a route exactly radiusKm away is kept.
            if ( distKm <= radiusKm ) {
                results.add( new RouteResult( route, distKm ) );
            }
        }
        return results;
    }

    /** Pinned + nearby merged; pinned routes appear first, results already present are skipped. */
    private static List<RouteResult> mergeRouteResults( List<RouteResult> nearby, List<RouteResult> pinned ) {
        List<RouteResult> merged = new ArrayList<>();
        // pinned at top
        for ( RouteResult r : pinned ) merged.add( r );
        // nearby below, excluding any results already present
        for ( RouteResult r : nearby ) {
            // List.contains compares through RouteResult.equals; when a nearby entry is judged
            // present it is dropped, and the pinned entry with its 0.0 distance stays.
            if ( !merged.contains( r ) ) merged.add( r );
        }
        return merged;
    }

    private static int compareByPriority( RouteResult a, RouteResult b ) {
        Integer pa = a.getRoute().getPriority();
        Integer pb = b.getRoute().getPriority();
        // Swapping the operands gives descending order, so priority 5 sorts before 2.
        return pb.compareTo( pa ); // descending
    }

    private static int compareByPriorityThenDistance( RouteResult a, RouteResult b ) {
        // descending by priority
        int  priCompare = Integer.valueOf( b.getRoute().getPriority() ).compareTo( a.getRoute().getPriority() );
        // Distance only breaks ties, ascending: two priority-3 routes at 1.2 km and 0.4 km come
        // out as 0.4 then 1.2.
        int distCompare = a.getDistance().compareTo( b.getDistance() );
        return priCompare == 0 ? distCompare : priCompare;
    }

    private static int comparePinnedByPriority( RouteResult a, RouteResult b ) {
        Integer pa = a.getRoute().getPriority();
        Integer pb = b.getRoute().getPriority();
        // Same ordering as compareByPriority, kept as a separate comparator for the pinned list.
        return pb.compareTo( pa ); // descending
    }
}
