/*
 * Downloads the bus reference data from ClientDataWebService: the data version, routes, services
 * and stops. It bundles the four responses into one ClientData and replaces the locally stored
 * copies with it. updateClientData chains the steps. A zip waits for one item from each web
 * source, then flatMap hands the bundle to a deferred write that emits the version once the tables
 * are rewritten.
 */
package com.landarel.sgdrbus.interactors;

import com.landarel.sgdrbus.models.DaoSession;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRouteDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusServiceDao;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStopDao;
import com.landarel.sgdrbus.models.wrapper.ClientData;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.web.ClientDataWebService;

import java.util.List;

import rx.Emitter;
import rx.Observable;

public class UpdateClientData {

    private ClientDataWebService clientDataWebService = ClientDataWebService.getInstance();
    private DaoService daoService = DaoService.getInstance();

    public UpdateClientData() {}


    /*-------------------------
     * Observable Entry Points
     * --------------------------*/

    private Observable zipClientDataSources() {

        // zip pairs the n-th item of each source, so a bundle is built only after all four
        // requests have delivered; an error from any of them ends the stream before anything is
        // saved.
        return Observable.zip(
                clientDataWebService.getBusDataVersion(),
                clientDataWebService.getBusRoutes(),
                clientDataWebService.getBusServices(),
                clientDataWebService.getBusStops(),
                ( withBusDataVersion, withBusRoutes, withBusServices, withBusStops ) -> {
                    // The casts are needed because the zip lambda's parameters arrive as untyped
                    // Objects here.
                    return buildClientData( withBusDataVersion, (List) withBusRoutes, (List) withBusServices, (List) withBusStops );
                });

    }

    private Observable saveClientData( ClientData clientData ) {
        return observePersistClientData( clientData );
    }

    public Observable observeBusVersion() {
        // Fetches the remote version only; nothing is written locally.
        return clientDataWebService.getBusDataVersion();
    }

    public Observable updateClientData() {

        // Create the necessary sources for data
        return zipClientDataSources().flatMap( (zippedClientData) -> {

            // The zipped item is the ClientData built by buildClientData, and the inner observable
            // emits its BusDataVersion after the save.
            ClientData clientData = (ClientData) zippedClientData;

            // Save the above data into the database
            return saveClientData( clientData );

        });

    }



    /*-------------------------
     * Data Operations (CB)
     * --------------------------*/

    private static ClientData buildClientData( BusDataVersion withBusDataVersion, List withBusRoutes, List withBusServices, List withBusStops ) {

        ClientData clientData = new ClientData();
        clientData.setBusVersion( withBusDataVersion );
        clientData.setBusRoutes( withBusRoutes );
        clientData.setBusServices( withBusServices );
        clientData.setBusStops( withBusStops );

        return clientData;

    }

    private void persistClientData( ClientData clientData, Emitter emitter ) {

        DaoSession session = daoService.getSession();

        BusRouteDao busRouteDao = session.getBusRouteDao();
        BusServiceDao busServiceDao = session.getBusServiceDao();
        BusStopDao busStopDao = session.getBusStopDao();

        // One transaction covers the deletes and the inserts, so a failed batch leaves the previous
        // data as it was.
        session.runInTx( () -> {
            // Deleting first leaves the tables holding only the new download, with no merge
            // against old rows.
            busRouteDao.deleteAll();
            busServiceDao.deleteAll();
            busStopDao.deleteAll();

            busRouteDao.insertInTx( clientData.getBusRoutes() );
            busServiceDao.insertInTx( clientData.getBusServices() );
            busStopDao.insertInTx( clientData.getBusStops() );
        });

        // The version is emitted only after runInTx has returned, so a subscriber receives it once
        // the new rows are committed.
        emitter.onNext( clientData.getBusVersion() );
        emitter.onCompleted();
    }

    private Observable observePersistClientData( ClientData clientData ) {
        return Observable.create( emitter -> {

            // The write runs on subscription, so each subscriber to updateClientData triggers its
            // own delete-and-insert.
            persistClientData( clientData, emitter );

        }, Emitter.BackpressureMode.BUFFER);
    }

}
