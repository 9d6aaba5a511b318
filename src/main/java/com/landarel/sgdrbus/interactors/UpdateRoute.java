/*
 * Writes the user's saved routes and pin settings to the greenDAO database, and resolves bus stop
 * codes against the downloaded bus reference tables. Each public method wraps one private
 * operation in a deferred RxJava 1 observable that runs on subscription. That observable emits
 * Boolean.TRUE or the resolved RouteBusStop and then completes, or signals an error for an unknown
 * stop code or route id. Every write that changes a route posts a RouteChangedEvent on the default
 * EventBus before emitting. Route bus stops are stored as separate rows, linked by route id and
 * numbered from 1 in list order.
 */
package com.landarel.sgdrbus.interactors;

import com.landarel.sgdrbus.models.DaoSession;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.RouteBusStopDao;
import com.landarel.sgdrbus.models.RouteDao;
import com.landarel.sgdrbus.models.event.RouteChangedEvent;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRouteDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusServiceDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.util.BusHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;

public class UpdateRoute {

    private DaoService daoService = DaoService.getInstance();

    public UpdateRoute() {}

    /*-----------------------------
     *  Observable Entry Points
     * ----------------------------*/

    public Observable observeBusStopRoute( String busStopCode ) {

        // Nothing runs until subscription, and each subscription repeats the work and its side
        // effects, including any event post.
        return Observable.create( emitter -> {
            buildRouteBusStop( busStopCode, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable observeDeleteRoute( Long routeId ) {

        return Observable.create( emitter -> {
            deleteRoute( routeId, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * The passed stops are changed in place by saveRoute: each gets a null id, then an order and
     * the route id.
     */
    public Observable observeSaveRoute( Long routeId, String origin, String destination, int priority, String icon, List<RouteBusStop> routeBusStops ) {

        return Observable.create( emitter -> {
            saveRoute( routeBusStops, routeId, origin, destination, priority, icon, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    public Observable observeUpdatePinSettings( Long routeId, boolean pinEnabled,
                                                boolean pinDayMon, boolean pinDayTue, boolean pinDayWed,
                                                boolean pinDayThu, boolean pinDayFri, boolean pinDaySat,
                                                boolean pinDaySun, boolean pinAllDay,
                                                int pinTimeStart, int pinTimeEnd ) {
        return Observable.create( emitter -> {
            updatePinSettings( routeId, pinEnabled, pinDayMon, pinDayTue, pinDayWed,
                    pinDayThu, pinDayFri, pinDaySat, pinDaySun, pinAllDay,
                    pinTimeStart, pinTimeEnd, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * The passed routes and their stops are changed in place, their ids replaced by newly
     * generated ones.
     */
    public Observable updateRoutes( List<Route> routes ) {

        return Observable.create( emitter -> {
            replaceRoutes( routes, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    /*---------------------------
     *  Private Data Operations
     * --------------------------*/

    /** Resolves a busstopcode into a RouteBusStop with its list of bus service numbers. */
    private void buildRouteBusStop( String busStopCode, Emitter emitter ) {
        BusStopDao busStopDao = daoService.getSession().getBusStopDao();
        BusRouteDao busRouteDao = daoService.getSession().getBusRouteDao();
        BusServiceDao busServiceDao = daoService.getSession().getBusServiceDao();

        // Fetch bus stop object
        QueryBuilder<BusStop> query = busStopDao.queryBuilder();
        // LIKE is used with no wildcard added, so the code is matched as a whole pattern; when
        // several stops match, only the first is used below.
        query.where( BusStopDao.Properties.BusStopCode.like( busStopCode ) );

        List<BusStop> listBusStop = query.list();

        // onError followed by return means no value and no onCompleted follow.
        if ( 0 == listBusStop.size() ) {
            emitter.onError( new Throwable( "Invalid Bus Stop Code" ) );
            return;
        }

        BusStop busStop = listBusStop.get( 0 );

        // get all routes that uses this busstop
        QueryBuilder<BusRoute> routePresence = busRouteDao.queryBuilder();
        routePresence.where( BusRouteDao.Properties.BusStopCode.like( busStopCode ) );

        List<BusRoute> busRouteSearch = routePresence.list();
        List<BusService> busServiceList = new ArrayList<>();

        // Get from the routes the corresponding service and direction
        for ( BusRoute busRouteFound : busRouteSearch ) {

            QueryBuilder<BusService> servicePresence = busServiceDao.queryBuilder();
            // Each route row names a service number and direction, and only service rows for that
            // same pair are collected, so a route row in one direction does not pull in the other
            // direction's service row.
            servicePresence.where( BusServiceDao.Properties.ServiceNo.like( busRouteFound.getServiceNo() ),
                    BusServiceDao.Properties.Direction.eq( busRouteFound.getDirection() ) );

            List<BusService> busServiceSearch = servicePresence.list();
            busServiceList.addAll( busServiceSearch );
        }

        // Sort service numbers in a respectable way
        Set<String> uniqueList = new HashSet<>();
        // A service found in both directions yields one entry: rows for 12/1, 12/2 and 7/1 reduce
        // to the set {12, 7}.
        for ( BusService busService : busServiceList ) {
            uniqueList.add( busService.getServiceNo() );
        }

        ArrayList<String> serviceNoList = new ArrayList<>( uniqueList );

        // HashSet order is arbitrary, so the list is put in order by BusHelper.sortByNumber before
        // it is stored.
        BusHelper.sortByNumber( serviceNoList );

        // Return the found data
        RouteBusStop result = new RouteBusStop();
        result.setBusStopCode( busStop.getBusStopCode() );
        result.setBusServicesList( new ArrayList<>( serviceNoList ) );
        result.setDescription( busStop.getDescription() );
        result.setLatitude( busStop.getLatitude() );
        result.setLongitude( busStop.getLongitude() );
        result.setRoadName( busStop.getRoadName() );

        emitter.onNext( result );
        emitter.onCompleted();
    }

    private static void deleteRoute( Long routeId, Emitter emitter ) {
        DaoSession daoSession = DaoService.getInstance().getSession();
        RouteDao routeDao = daoSession.getRouteDao();
        RouteBusStopDao routeBusStopDao = daoSession.getRouteBusStopDao();

        Route route = routeDao.load( routeId );
        // A missing route, such as one already deleted, ends the stream with an error.
        if ( null == route ) {
            emitter.onError( new Throwable( "Invalid Route" ) );
            return;
        }
        // Stop rows are removed before the route, so no stop is left pointing at a deleted route
        // id.
        routeBusStopDao.deleteInTx( route.getRouteBusStops() );
        route.delete();

        // Notify listeners that the route changed
        EventBus.getDefault().post( new RouteChangedEvent( routeId ) );

        emitter.onNext( Boolean.TRUE );
        emitter.onCompleted();
    }

    private static void saveRoute( List<RouteBusStop> routeBusStops, Long routeId, String origin, String destination, int priority, String icon, Emitter emitter ) {

        DaoSession daoSession = DaoService.getInstance().getSession();
        RouteDao routeDao = daoSession.getRouteDao();
        RouteBusStopDao routeBusStopDao = daoSession.getRouteBusStopDao();

        // Precondition: routeBusStops must be non-empty, since the first stop supplies the origin
        // coordinates that the nearby search in FetchRoutes filters on; an empty list throws from
        // get(0).
        RouteBusStop firstBusStop = routeBusStops.get( 0 );
        double originLatitude = firstBusStop.getLatitude();
        double originLongitude = firstBusStop.getLongitude();

        // With a null routeId the id stays null and greenDAO save inserts a row and assigns the
        // key; a non-null id loads the stored row, so the save updates it.
        Route route = new Route();

        // If updating check for existing route by route id
        if ( null != routeId ) {
            route = routeDao.load( routeId );
            // A route deleted meanwhile ends the stream with an error and nothing is saved.
            if ( null == route ) {
                emitter.onError( new Throwable( "Invalid Route" ) );
                return;
            }
            // Old stop rows are deleted and the route's cached stop list reset, so the new list
            // replaces them rather than adding to them.
            routeBusStopDao.deleteInTx( route.getRouteBusStops() );
            route.resetRouteBusStops();
        }

        // Add route data
        route.setId( routeId );
        route.setOrigin( origin );
        route.setDestination( destination );
        route.setOriginLat( originLatitude );
        route.setOriginLng( originLongitude );
        route.setPriority( priority );
        route.setIcon( icon );

        // This first save gives a new route its generated id, which each stop needs as its RouteId
        // below.
        routeDao.save( route );

        // Initialize default position of busstop in the list
        int position = 1;

        // Now insert bus stops one by one
        for ( RouteBusStop routeBusStop : routeBusStops ) {

            // Ensure that new record is being inserted, so there's no identity clash
            routeBusStop.setId(null);

            // Add position and routeid data
            routeBusStop.setOrder( position );
            routeBusStop.setRouteId( route.getId() );

            // With its id cleared, each stop is inserted as a fresh row, even one passed in from
            // an earlier load; three stops get orders 1, 2 and 3.
            routeBusStopDao.save( routeBusStop );

            position++;
        }

        // Save route bus stop data
        route.setRouteBusStops( routeBusStops );

        routeDao.save( route );

        // Notify Listeners
        EventBus.getDefault().post( new RouteChangedEvent( route.getId() ) );

        emitter.onNext( Boolean.TRUE );
        emitter.onCompleted();

    }

    /**
     * Deletes every saved route and stop, then inserts the given routes with new ids, each with
     * its stops numbered 1..n in list order.
     */
    private static void replaceRoutes( List<Route> routes, Emitter emitter ) {

        DaoSession daoSession = DaoService.getInstance().getSession();
        RouteDao routeDao = daoSession.getRouteDao();
        RouteBusStopDao routeBusStopDao = daoSession.getRouteBusStopDao();

        // Stop rows are cleared before routes, so no stop outlives its route between the two
        // deletes.
        routeBusStopDao.deleteAll();
        routeDao.deleteAll();

        for ( Route route : routes ) {
            // The stop list is read before the id is cleared and the route reinserted, so the loop
            // works on the stops the route carried in.
            List<RouteBusStop> routeBusStops = route.getRouteBusStops();
            route.setId( null );
            // Inserting with a null id gives the route a new key, which route.getId() then
            // supplies to each of its stops.
            routeDao.insert( route );

            int position = 1;
            for ( RouteBusStop routeBusStop : routeBusStops ) {
                routeBusStop.setId( null );
                routeBusStop.setOrder( position++ );
                routeBusStop.setRouteId( route.getId() );
                routeBusStopDao.insert( routeBusStop );
            }
        }

        // The event carries no route id, since the whole set of routes was replaced.
        EventBus.getDefault().post( new RouteChangedEvent() );

        emitter.onNext( Boolean.TRUE );
        emitter.onCompleted();
    }

    private static void updatePinSettings( Long routeId, boolean pinEnabled,
                                           boolean pinDayMon, boolean pinDayTue, boolean pinDayWed,
                                           boolean pinDayThu, boolean pinDayFri, boolean pinDaySat,
                                           boolean pinDaySun, boolean pinAllDay,
                                           int pinTimeStart, int pinTimeEnd, Emitter emitter ) {

        RouteDao routeDao = DaoService.getInstance().getSession().getRouteDao();

        Route route = routeDao.load( routeId );
        // An unknown id ends the stream with onError before any field is changed.
        if ( null == route ) {
            emitter.onError( new Throwable( "Invalid Route" ) );
            return;
        }

        route.setPinEnabled( pinEnabled );
        route.setPinDayMon( pinDayMon );
        route.setPinDayTue( pinDayTue );
        route.setPinDayWed( pinDayWed );
        route.setPinDayThu( pinDayThu );
        route.setPinDayFri( pinDayFri );
        route.setPinDaySat( pinDaySat );
        route.setPinDaySun( pinDaySun );
        route.setPinAllDay( pinAllDay );
        // Start and end are minutes since midnight, the unit FetchRoutes compares against when
        // choosing pinned routes; 07:30 to 09:00 is stored as 450 to 540.
        route.setPinTimeStart( pinTimeStart );
        route.setPinTimeEnd( pinTimeEnd );

        // The loaded route has a key, so save updates its existing row.
        routeDao.save( route );

        EventBus.getDefault().post( new RouteChangedEvent( route.getId() ) );

        emitter.onNext( Boolean.TRUE );
        emitter.onCompleted();
    }
}
