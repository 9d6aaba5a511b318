/*
 * Checks which bus data version is available and downloads a bus data update for UpdateActivity.
 * Two requests are registered in onCreate with restartableLatestCache, and each public request
 * method just starts its id. The presenter holds no input state, so neither request depends on
 * anything set beforehand. Both requests subscribe on the io scheduler and deliver on the main
 * thread. The version check passes its BusDataVersion to onVersionChecked, the update passes the
 * BusDataVersion it emits to onBusDataSaved, and either failure goes to logError with its own tag.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.ui.activities.UpdateActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * For checking and updating bus data
 */
@SuppressWarnings("WeakerAccess")
public class UpdatePresenter extends BasePresenter<UpdateActivity> {

    private static final String TAG = FirstStartPresenter.class.getSimpleName();

    /**
     * Created once in the constructor and used by both request factories.
     */
    private UpdateClientData updateClientData;

    private final static int BUS_DATA_VERSION_REQ = 1;
    /**
     * The version check and the update need different ids so that starting one does not trigger
     * the other.
     */
    private final static int BUS_DATA_UPDATE_REQ  = 2;

    public UpdatePresenter() {
        updateClientData = new UpdateClientData();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // check available bus data version
        restartableLatestCache(BUS_DATA_VERSION_REQ,
                this::busDataVersionObservable,
                UpdatePresenter::onBusDataVersion,
                UpdatePresenter::onBusDataVersionError);

        // fetch bus data update
        restartableLatestCache(BUS_DATA_UPDATE_REQ,
                this::clientDataUpdateObservable,
                UpdatePresenter::onClientDataUpdated,
                UpdatePresenter::onClientDataUpdateError);
    }

    public void requestBusDataVersion() {
        // The presenter enforces no order, so the activity decides whether to call this before
        // requestClientDataUpdate.
        start(BUS_DATA_VERSION_REQ);
    }

    private Observable busDataVersionObservable() {
        return updateClientData.observeBusVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void onBusDataVersion(UpdateActivity activity, BusDataVersion version) {
        activity.onVersionChecked(version);
    }

    private static void onBusDataVersionError(UpdateActivity activity, Throwable error) {
        activity.logError("REQUEST_BUS_DATA_VERSION", error);
    }

    public void requestClientDataUpdate() {
        start(BUS_DATA_UPDATE_REQ);
    }

    private Observable clientDataUpdateObservable() {
        // This factory runs the update itself; the version check is a separate request and does
        // not run here.
        return updateClientData.updateClientData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void onClientDataUpdated(UpdateActivity activity, BusDataVersion version) {
        // The version from the update is passed on so the activity can record which data it now
        // holds.
        activity.onBusDataSaved(version);
    }

    private static void onClientDataUpdateError(UpdateActivity activity, Throwable error) {
        activity.logError("REQUEST_CLIENT_DATA_UPDATE", error);
    }
}
