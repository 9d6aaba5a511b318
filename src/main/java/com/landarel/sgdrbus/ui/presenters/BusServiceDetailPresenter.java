/*
 * Loads a bus service's routes and the arrivals at one stop for BusServiceDetailActivity, using
 * Nucleus restartable requests. setService and setBusStopCode store their parameters in @State
 * fields and then start the matching request. The fetch methods read those fields and run on an
 * I/O thread, and the static deliver methods hand results or errors to the activity on the main
 * thread. Because the fields are saved and restored through BasePresenter, a request restarted
 * after recreation uses the same parameters.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.FetchBusArrivals;
import com.landarel.sgdrbus.interactors.FetchBusRoutes;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.ui.activities.BusServiceDetailActivity;

import icepick.State;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusServiceDetailPresenter extends BasePresenter<BusServiceDetailActivity> {
    private static final int REQUEST_BUS_ROUTES = 1;
    private static final int REQUEST_BUS_ARRIVALS = 2;

    private FetchBusRoutes busRoutesFetcher;
    private FetchBusArrivals busArrivalsFetcher;

    @State
    String mServiceNo;

    @State
    Integer mDirection;

    @State
    String mBusStopCode;

    public BusServiceDetailPresenter() {
        busRoutesFetcher = new FetchBusRoutes();
        busArrivalsFetcher = new FetchBusArrivals();
    }

    /**
     * mServiceNo and mDirection are read when the request starts, which is why setService assigns
     * them before calling start.
     */
    private Observable fetchRoutes() {
        return busRoutesFetcher.getBusRoutes(mServiceNo, mDirection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The method is static so it captures no presenter. Nucleus passes in whichever view is
     * attached when the result is delivered.
     */
    private static void deliverRoutes(BusServiceDetailActivity activity, final List busRoutes) {
        activity.onRoutesLoaded(busRoutes);
    }

    private static void deliverRoutesError(BusServiceDetailActivity activity, final Throwable throwable) {
        activity.logError("REQUEST_BUS_ROUTES", throwable);
    }

    private Observable fetchArrivals() {
        return busArrivalsFetcher.getBusArrivals(mBusStopCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverArrivals(BusServiceDetailActivity activity, final BusArrivalResponse response) {
        activity.onArrivalsLoaded(response);
    }

    private static void deliverArrivalsError(BusServiceDetailActivity activity, final Throwable throwable) {
        activity.logError("REQUEST_BUS_ARRIVALS", throwable);
    }

    @Override
    public void onTakeView(final BusServiceDetailActivity activity) {
        super.onTakeView(activity);
        // onDropView stops the arrivals request, so each newly taken view fetches arrivals again
        // once a stop code is known. Routes are not fetched again here.
        if (isUnsubscribed(REQUEST_BUS_ARRIVALS) && mBusStopCode != null) {
            start(REQUEST_BUS_ARRIVALS);
        }
    }

    public void setBusStopCode(final String busStopCode) {
        mBusStopCode = busStopCode;
        start(REQUEST_BUS_ARRIVALS);
    }

    public void setService(final String serviceNo, final Integer direction) {
        mServiceNo = serviceNo;
        mDirection = direction;

        start(REQUEST_BUS_ROUTES);
    }

    @Override
    public void onCreate(final Bundle savedState) {
        // super.onCreate restores the @State fields before the restartables below are registered,
        // so a request restarted from saved state fetches with the restored values.
        super.onCreate(savedState);
        // Each request id is paired here with its fetch, delivery and error methods. Routes go
        // through restartableFirst and arrivals through restartableLatestCache.
        restartableFirst(REQUEST_BUS_ROUTES, this::fetchRoutes, BusServiceDetailPresenter::deliverRoutes, BusServiceDetailPresenter::deliverRoutesError);
        // restartableLatestCache keeps the newest arrivals response and delivers it again to each
        // view that is attached.
        restartableLatestCache(REQUEST_BUS_ARRIVALS, this::fetchArrivals, BusServiceDetailPresenter::deliverArrivals, BusServiceDetailPresenter::deliverArrivalsError);
    }

    @Override
    public void onDropView() {
        super.onDropView();
        // Both requests are stopped explicitly after super.onDropView.
        stop(REQUEST_BUS_ROUTES);
        stop(REQUEST_BUS_ARRIVALS);
    }
}
