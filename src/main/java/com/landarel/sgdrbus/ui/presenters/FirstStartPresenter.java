package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.ui.activities.FirstStartActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for FirstStartActivity with a single request, id 1, which runs the client data update
 * and hands the version or the error back to the view.
 */
public class FirstStartPresenter extends BasePresenter<FirstStartActivity> {
    private UpdateClientData updateClientData = new UpdateClientData();

    private static void deliverVersion(FirstStartActivity view, BusDataVersion busDataVersion) {
        view.onUpdateSuccess(busDataVersion);
    }

    private static void deliverError(FirstStartActivity view, Throwable e) {
        view.onUpdateError(e);
    }

    private Observable clientDataObservable() {
        return updateClientData.updateClientData()
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    /**
     * Id 1 must match the id registered in e below.
     */
    public void requestClientData() {
        u(1);
    }

    @Override
    public void e(Bundle savedState) {
        super.e(savedState);
        r(1, this::clientDataObservable,
                FirstStartPresenter::deliverVersion,
                FirstStartPresenter::deliverError);
    }
}
