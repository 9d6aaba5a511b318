/*
 * Loads the bus stops inside a map area and the arrivals at a chosen stop for
 * BusStopDetailActivity, through Nucleus restartable requests. setBounds and setBusStopCode store
 * their argument in a @State field and start the matching request. The fetch methods read that
 * field on an I/O thread, and results or errors reach the activity on the main thread. Both
 * requests stop when the view is dropped, and arrivals are fetched again when a view is taken
 * while a stop code is set.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.huawei.hms.maps.model.LatLngBounds;
import com.landarel.sgdrbus.interactors.FetchBusArrivals;
import com.landarel.sgdrbus.interactors.FetchBusStops;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.ui.activities.BusStopDetailActivity;

import icepick.State;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusStopDetailPresenter extends BasePresenter<BusStopDetailActivity> {
    private static final int REQUEST_BUS_STOPS = 1;
    private static final int REQUEST_BUS_ARRIVALS = 2;

    private FetchBusStops busStopsFetcher;
    private FetchBusArrivals busArrivalsFetcher;

    @State
    LatLngBounds mBounds;

    @State
    String mBusStopCode;

    public BusStopDetailPresenter() {
        busStopsFetcher = new FetchBusStops();
        busArrivalsFetcher = new FetchBusArrivals();
    }

    private Observable fetchStops() {
        return busStopsFetcher.getBusStopsInBounds(mBounds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverStops(BusStopDetailActivity activity, final List busStops) {
        activity.showStopMarkers(busStops);
    }

    private static void deliverStopsError(BusStopDetailActivity activity, final Throwable throwable) {
        activity.logError("REQUEST_BUS_STOPS", throwable);
    }

    /**
     * Hands the raw response to busArrivalsFetcher.mapBusArrivals. The observable it returns takes
     * the place of the raw one in fetchArrivals.
     */
    private Observable mapArrivals(final BusArrivalResponse response) {
        return busArrivalsFetcher.mapBusArrivals(response);
    }

    /**
     * mBusStopCode is read when the request starts. The flatMap sits before observeOn, so the
     * activity receives the mapped result on the main thread.
     */
    private Observable fetchArrivals() {
        return busArrivalsFetcher.getBusArrivals(mBusStopCode)
                .flatMap(this::mapArrivals)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverArrivals(BusStopDetailActivity activity, final BusArrivalResponse response) {
        activity.onArrivalsLoaded(response);
    }

    private static void deliverArrivalsError(BusStopDetailActivity activity, final Throwable throwable) {
        activity.logError("REQUEST_BUS_ARRIVALS", throwable);
    }

    @Override
    public void onTakeView(final BusStopDetailActivity activity) {
        super.onTakeView(activity);
        // The arrivals request was stopped in onDropView, so taking a new view fetches it again
        // when a stop code is set. Stops are left for setBounds to request.
        if (isUnsubscribed(REQUEST_BUS_ARRIVALS) && mBusStopCode != null) {
            start(REQUEST_BUS_ARRIVALS);
        }
    }

    public void setBusStopCode(final String busStopCode) {
        mBusStopCode = busStopCode;
        start(REQUEST_BUS_ARRIVALS);
    }

    public void setBounds(final LatLngBounds bounds) {
        mBounds = bounds;
        start(REQUEST_BUS_STOPS);
    }

    @Override
    public void onCreate(final Bundle savedState) {
        // super.onCreate restores mBounds and mBusStopCode before the registrations below, so a
        // request restarted from saved state reads them.
        super.onCreate(savedState);
        // Stops go through restartableFirst and arrivals through restartableLatestCache, each with
        // its own delivery and error methods.
        restartableFirst(REQUEST_BUS_STOPS, this::fetchStops, BusStopDetailPresenter::deliverStops, BusStopDetailPresenter::deliverStopsError);
        restartableLatestCache(REQUEST_BUS_ARRIVALS, this::fetchArrivals, BusStopDetailPresenter::deliverArrivals, BusStopDetailPresenter::deliverArrivalsError);
    }

    @Override
    public void onDropView() {
        super.onDropView();
        stop(REQUEST_BUS_STOPS);
        stop(REQUEST_BUS_ARRIVALS);
    }
}
