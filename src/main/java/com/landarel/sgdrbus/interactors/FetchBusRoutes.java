/*
 * Reads the stop sequence of one bus service in one direction from the local database and pairs
 * each route row with its stop. getBusRoutes wraps the lookup in a cold Observable. The query runs
 * again on the subscribing thread at each subscription and emits one list before completing.
 */
package com.landarel.sgdrbus.interactors;

import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRouteDao;
import com.landarel.sgdrbus.models.wrapper.BusRouteResult;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.util.BusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;

/**
 * Read side for one bus service's route: its stops in sequence.
 */
public class FetchBusRoutes {

    /**
     * Taken at construction, so DaoService must be initialised first.
     */
    private DaoService daoService = DaoService.getInstance();

    public FetchBusRoutes() {}

    public Observable getBusRoutes( String serviceNo, Integer direction ) {
        return Observable.create( emitter -> {
            emitBusRoutes( serviceNo, direction, emitter );
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Route rows of the service and direction by stop sequence, each with its stop; rows whose
     * stop is unknown are left out.
     */
    private void emitBusRoutes( String serviceNo, Integer direction, Emitter emitter ) {
        QueryBuilder<BusRoute> qb = daoService.getSession().getBusRouteDao().queryBuilder();
        qb.where( BusRouteDao.Properties.ServiceNo.eq( serviceNo ),
                BusRouteDao.Properties.Direction.eq( direction ) );
        // Sorting in the query keeps the emitted list in ride order, e.g. sequences 1, 2, 3,
        // whatever order the rows have on disk.
        qb.orderAsc( BusRouteDao.Properties.StopSequence );

        List<BusRouteResult> results = new ArrayList<>();
        for ( BusRoute busRoute : qb.list() ) {
            BusRouteResult result = new BusRouteResult();
            result.setBusRoute( busRoute );
            result.setBusStop( BusHelper.findStop( busRoute.getBusStopCode() ) );
            // A route row whose code BusHelper.findStop cannot resolve is dropped. The list can
            // then be shorter than the route, and stop sequences can skip.
            if ( result.getBusStop() != null ) {
                results.add( result );
            }
        }

        // The whole list goes out as a single item; no matching rows gives an empty list, not an
        // error.
        emitter.onNext( results );
        emitter.onCompleted();
    }
}
