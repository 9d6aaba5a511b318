/*
 * Runs three stop lookups for BusStopSelectActivity: the stops inside the visible map bounds, a
 * single stop by code, and a text search near a location. Each setter stores its inputs in @State
 * fields and starts one of three Nucleus restartable requests. Each fetch method reads those
 * fields on an I/O thread and hands results or errors to the activity on the main thread. Only the
 * nearby-stops request is stopped when the view is dropped.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.huawei.hms.maps.model.LatLngBounds;
import com.landarel.sgdrbus.interactors.FetchBusStops;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;
import com.landarel.sgdrbus.ui.activities.BusStopSelectActivity;

import icepick.State;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusStopSelectPresenter extends BasePresenter<BusStopSelectActivity> {
    private static final int REQUEST_NEARBY_STOPS = 1;
    private static final int REQUEST_STOP_BY_CODE = 2;
    private static final int REQUEST_STOPS_BY_QUERY = 3;

    private FetchBusStops busStopsFetcher;

    @State
    LatLngBounds mBounds;

    @State
    String mBusStopCode;

    @State
    double mLat;

    @State
    double mLng;

    @State
    String mQuery;

    public BusStopSelectPresenter() {
        busStopsFetcher = new FetchBusStops();
    }

    private Observable fetchNearbyStops() {
        // Every call fetches the stops inside the bounds last set.
        return busStopsFetcher.getBusStopsInBounds(mBounds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverNearbyStops(BusStopSelectActivity activity, final List results) {
        activity.showBusStops(results);
    }

    private static void deliverNearbyStopsError(BusStopSelectActivity activity, final Throwable throwable) {
        activity.showError("REQUEST_BUS_STOPS", throwable);
    }

    private Observable mapStopResult(final BusStopResult result) {
        return busStopsFetcher.transformBusStopResult(result);
    }

    /**
     * flatMap turns getBusStop's result into a further observable through transformBusStopResult,
     * and that observable's items are what deliverStopByCode receives.
     */
    private Observable fetchStopByCode() {
        return busStopsFetcher.getBusStop(mBusStopCode)
                .flatMap(this::mapStopResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverStopByCode(BusStopSelectActivity activity, final BusStopResult result) {
        activity.showBusStop(result);
    }

    private static void deliverStopByCodeError(BusStopSelectActivity activity, final Throwable throwable) {
        activity.showError("REQUEST_BUS_STOP", throwable);
    }

    private Observable fetchStopsByQuery() {
        // Passes the stored coordinates, the query and the constant 5 to searchBusStops. All three
        // fields are read when the request starts, so setLocationQuery assigns them first.
        return busStopsFetcher.searchBusStops(mLat, mLng, mQuery, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverStopsByQuery(BusStopSelectActivity activity, final List results) {
        activity.showSearchResults(results);
    }

    private static void deliverStopsByQueryError(BusStopSelectActivity activity, final Throwable throwable) {
        activity.showError("REQUEST_BUS_STOP", throwable);
    }

    /**
     * Only defers to the superclass. Unlike the other presenters, it restarts no request when a
     * view is taken.
     */
    @Override
    public void onTakeView(final BusStopSelectActivity activity) {
        super.onTakeView(activity);
    }

    public void setBusStopCode(final String busStopCode) {
        mBusStopCode = busStopCode;
        start(REQUEST_STOP_BY_CODE);
    }

    public void setBounds(final LatLngBounds bounds) {
        mBounds = bounds;
        start(REQUEST_NEARBY_STOPS);
    }

    /**
     * All three inputs are assigned before start, so the search reads the latitude, longitude and
     * query from the same call.
     */
    public void setLocationQuery(final double latitude, final double longitude, final String query) {
        mLat = latitude;
        mLng = longitude;
        mQuery = query;

        start(REQUEST_STOPS_BY_QUERY);
    }

    @Override
    public void onCreate(final Bundle savedState) {
        // super.onCreate restores the @State fields before the requests are registered, so a
        // request restarted from saved state fetches with the restored bounds, code or query.
        super.onCreate(savedState);
        // The nearby-stops request goes through restartableFirst; the by-code and search requests go
        // through restartableLatestCache.
        restartableFirst(REQUEST_NEARBY_STOPS, this::fetchNearbyStops, BusStopSelectPresenter::deliverNearbyStops, BusStopSelectPresenter::deliverNearbyStopsError);
        restartableLatestCache(REQUEST_STOP_BY_CODE, this::fetchStopByCode, BusStopSelectPresenter::deliverStopByCode, BusStopSelectPresenter::deliverStopByCodeError);
        restartableLatestCache(REQUEST_STOPS_BY_QUERY, this::fetchStopsByQuery, BusStopSelectPresenter::deliverStopsByQuery, BusStopSelectPresenter::deliverStopsByQueryError);
    }

    @Override
    public void onDropView() {
        super.onDropView();
        // Only the nearby-stops request is stopped here. The by-code and search requests stay
        // active without a view, and restartableLatestCache hands their newest result to the next
        // view taken.
        stop(REQUEST_NEARBY_STOPS);
    }
}
