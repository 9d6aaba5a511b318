/*
 * Searches bus services by number prefix in the local database. It lists each matching service
 * direction with the descriptions of its origin and destination stops. The whole result is
 * computed on subscription and emitted as one list.
 */
package com.landarel.sgdrbus.interactors;

import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusServiceDao;
import com.landarel.sgdrbus.models.wrapper.BusServiceResult;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.util.BusHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Emitter;
import rx.Observable;

/**
 * Read side for bus services.
 */
public class FetchBusServices {

    private DaoService daoService = DaoService.getInstance();

    public FetchBusServices() {}

    public Observable observeBusServicesByQuery( String query ) {
        return Observable.create( emitter -> {
            emitter.onNext( findBusServices( query ) );
            emitter.onCompleted();
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Services whose number starts with the text, by number then direction, with the names of
     * their first and last stops.
     */
    private List<BusServiceResult> findBusServices( String query ) {
        QueryBuilder<BusService> qb = daoService.getSession().getBusServiceDao().queryBuilder();
        // LIKE with a trailing wildcard makes this a prefix match. An empty query matches every
        // service, and a % or _ typed in the query also acts as a wildcard.
        qb.where( BusServiceDao.Properties.ServiceNo.like( query + "%" ) );
        qb.orderAsc( BusServiceDao.Properties.Direction );
        List<BusService> services = qb.list();

        // Distinct numbers in first-seen order; the contains check keeps a number once when the
        // service has rows for more than one direction.
        List<String> serviceNos = new ArrayList<>();
        for ( BusService service : services ) {
            if ( !serviceNos.contains( service.getServiceNo() ) ) {
                serviceNos.add( service.getServiceNo() );
            }
        }
        BusHelper.sortByNumber( serviceNos );

        List<BusServiceResult> results = new ArrayList<>();
        for ( String serviceNo : serviceNos ) {
            // Rescans all rows for each number, so each number's rows come out together and keep
            // the direction order from the query. For example, rows 10/1, 12/1, 10/2 give 10/1 and
            // 10/2 side by side, then 12/1.
            for ( BusService service : services ) {
                if ( service.getServiceNo().equals( serviceNo ) ) {
                    results.add( new BusServiceResult( service,
                            BusHelper.getStopDescription( service.getOriginCode() ),
                            BusHelper.getStopDescription( service.getDestinationCode() ) ) );
                }
            }
        }
        return results;
    }
}
