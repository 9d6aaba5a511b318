/*
 * Fetches client data on request and passes the result to the first-start activity. onCreate
 * registers a factory and two callbacks under id 1. requestClientData passes that id to start, and
 * the callbacks then forward either a BusDataVersion or the error to the activity.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.ui.activities.FirstStartActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirstStartPresenter extends BasePresenter<FirstStartActivity> {
    private UpdateClientData updateClientData = new UpdateClientData();

    private static void deliverVersion(FirstStartActivity view, BusDataVersion busDataVersion) {
        view.onUpdateSuccess(busDataVersion);
    }

    private static void deliverError(FirstStartActivity view, Throwable e) {
        view.onUpdateError(e);
    }

    /**
     * Builds a new Observable each time the factory is invoked. The UpdateClientData work is
     * subscribed on the IO scheduler and its emissions are observed on the main thread, so both
     * activity callbacks run on the UI thread.
     */
    private Observable clientDataObservable() {
        return updateClientData.updateClientData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Id 1 must match the id registered in onCreate below.
     */
    public void requestClientData() {
        start(1);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(1, this::clientDataObservable,
                FirstStartPresenter::deliverVersion,
                FirstStartPresenter::deliverError);
    }
}
