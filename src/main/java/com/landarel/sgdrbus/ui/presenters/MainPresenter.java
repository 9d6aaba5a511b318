package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.FetchBusArrivals;
import com.landarel.sgdrbus.interactors.FetchBusServices;
import com.landarel.sgdrbus.interactors.FetchBusStops;
import com.landarel.sgdrbus.interactors.FetchLocationAddress;
import com.landarel.sgdrbus.interactors.FetchRoutes;
import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.models.event.RouteChangedEvent;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeResponse;
import com.landarel.sgdrbus.ui.activities.MainActivity;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainActivity> {
    @State
    String mQuery;
    @State
    double mLat;
    @State
    double mLng;
    @State
    double mRange;
    @State
    ArrayList<String> mBusStopCodes;

    private FetchLocationAddress fetchLocationAddress = new FetchLocationAddress();
    private FetchRoutes fetchRoutes = new FetchRoutes();
    private FetchBusStops fetchBusStops = new FetchBusStops();
    private FetchBusArrivals fetchBusArrivals = new FetchBusArrivals();
    private FetchBusServices fetchBusServices = new FetchBusServices();
    private UpdateClientData updateClientData = new UpdateClientData();

    private Observable locationAddressObservable() {
        return fetchLocationAddress.observeAddress(mLat, mLng)
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverGeocode(MainActivity view, GeocodeResponse geocodeResponse) {
        view.showLocationAddress(geocodeResponse);
    }

    private static void deliverLocationAddressError(MainActivity view, Throwable e) {
        view.logError("REQUEST_LOCATION_ADDRESS", e);
    }

    private Observable routesByRangeObservable() {
        return fetchRoutes.observeNearbyWithPinnedRoutes(mLat, mLng, mRange)
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverRoutesByRange(MainActivity view, List routes) {
        view.showRoutes(routes);
    }

    private static void deliverRoutesByRangeError(MainActivity view, Throwable e) {
        view.logError("REQUEST_ROUTES_BY_RANGE", e);
    }

    private Observable routesByQueryObservable() {
        return fetchRoutes.observeSearch(mLat, mLng, mQuery)
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverRoutesByQuery(MainActivity view, List routes) {
        view.showRoutes(routes);
    }

    private static void deliverRoutesByQueryError(MainActivity view, Throwable e) {
        view.logError("REQUEST_ROUTES_BY_QUERY", e);
    }

    /**
     * Receives the list of stop codes produced by the nearby lookup in busStopsInRangeObservable.
     */
    private Observable fetchStopsByCodesForRange(List<String> codes) {
        return fetchBusStops.observeBusStopsByCodes(codes);
    }

    /**
     * The lookup reads mLat, mLng and mRange as they stand when this factory runs, not when the
     * search was requested.
     */
    private Observable busStopsInRangeObservable() {
        return fetchBusStops.observeNearbyBusStops(mLat, mLng, mRange, 12)
                .r(this::fetchStopsByCodesForRange)
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverBusStopsInRange(MainActivity view, List busStops) {
        view.showBusStops(busStops);
    }

    private static void deliverBusStopsInRangeError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_STOPS_BY_RANGE", e);
    }

    private Observable fetchStopsByCodes(List<String> codes) {
        return fetchBusStops.observeBusStopsByCodes(codes);
    }

    private Observable busStopsByQueryObservable() {
        return fetchBusStops.observeSearchBusStops(mLat, mLng, mQuery, 12)
                .r(this::fetchStopsByCodes)
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverBusStopsByQuery(MainActivity view, List busStops) {
        view.showBusStops(busStops);
    }

    private static void deliverBusStopsByQueryError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_STOPS_BY_QUERY", e);
    }

    private Observable busServicesByQueryObservable() {
        return fetchBusServices.observeBusServicesByQuery(mQuery)
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverBusServices(MainActivity view, List busServices) {
        view.showBusServices(busServices);
    }

    private static void deliverBusServicesError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_SERVICES_BY_QUERY", e);
    }

    private Observable arrivalsObservable(BusArrivalResponse busArrivalResponse) {
        return fetchBusArrivals.mapBusArrivals(busArrivalResponse);
    }

    /**
     * mBusStopCodes is read here. The other callers that pass id 7 check it is non-null first, and
     * setBusStopCodes assigns it just before.
     */
    private Observable busArrivalsObservable() {
        return fetchBusArrivals.observeBusArrivals(mBusStopCodes)
                .r(this::arrivalsObservable)
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverBusArrivals(MainActivity view, BusArrivalResponse arrivalStops) {
        view.updateBusArrival(arrivalStops);
    }

    private static void deliverBusArrivalsError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_ARRIVALS", e);
    }

    private Observable busDataVersionObservable() {
        return updateClientData.observeBusVersion()
                .L(Schedulers.c())
                .C(AndroidSchedulers.b());
    }

    private static void deliverBusDataVersion(MainActivity view, BusDataVersion versionNumber) {
        view.onBusDataVersion(versionNumber);
    }

    private static void deliverBusDataVersionError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_DATA_VERSION", e);
    }

    public void requestBusDataVersion() {
        u(10);
    }

    public void searchBusStopsByQueryText(String searchQuery) {
        mQuery = searchQuery;
        u(6);
    }

    /**
     * Ids 4 (range) and 5 (query) both deliver to showBusStops. This passes 4 to v before passing
     * 5 to u, and searchBusStopsInRange mirrors it with 5 and 4.
     */
    public void searchBusStopsByQuery(double latitude, double longitude, String searchQuery) {
        mLat = latitude;
        mLng = longitude;
        mQuery = searchQuery;
        v(4);
        u(5);
    }

    public void searchBusStopsInRange(double latitude, double longitude, double range) {
        mLat = latitude;
        mLng = longitude;
        mRange = range;
        v(5);
        u(4);
    }

    public void requestLocationAddress(double latitude, double longitude) {
        mLat = latitude;
        mLng = longitude;
        u(1);
    }

    /**
     * Same pairing for routes: ids 2 (range) and 3 (query) both deliver to showRoutes.
     */
    public void searchRoutesByQuery(double latitude, double longitude, String searchQuery) {
        mLat = latitude;
        mLng = longitude;
        mQuery = searchQuery;
        v(2);
        u(3);
    }

    public void searchRoutesInRange(double latitude, double longitude, double range) {
        mLat = latitude;
        mLng = longitude;
        mRange = range;
        v(3);
        u(2);
    }

    /**
     * Returns true only after passing id 7 to u. Returns false when o(7) is false or the code list
     * is null or empty.
     */
    public boolean refreshBusArrivals() {
        if (o(7) && mBusStopCodes != null && mBusStopCodes.size() > 0) {
            u(7);
            return true;
        } else {
            return false;
        }
    }

    public void cancelBusArrivals() {
        v(7);
    }

    /**
     * Passes both bus-stop ids, 5 then 4, to v. The route ids 2 and 3 are not touched.
     */
    public void cancelRoutesAndStops() {
        v(5);
        v(4);
    }

    /**
     * The ids registered here are the ones the public methods pass to u, v and o, so a change to a
     * number has to be made in both places. Id 6 goes through q and the rest go through r.
     */
    @Override
    public void e(Bundle savedState) {
        super.e(savedState);
        r(1, this::locationAddressObservable,
                MainPresenter::deliverGeocode,
                MainPresenter::deliverLocationAddressError);
        r(2, this::routesByRangeObservable,
                MainPresenter::deliverRoutesByRange,
                MainPresenter::deliverRoutesByRangeError);
        r(3, this::routesByQueryObservable,
                MainPresenter::deliverRoutesByQuery,
                MainPresenter::deliverRoutesByQueryError);
        r(4, this::busStopsInRangeObservable,
                MainPresenter::deliverBusStopsInRange,
                MainPresenter::deliverBusStopsInRangeError);
        r(5, this::busStopsByQueryObservable,
                MainPresenter::deliverBusStopsByQuery,
                MainPresenter::deliverBusStopsByQueryError);
        q(6, this::busServicesByQueryObservable,
                MainPresenter::deliverBusServices,
                MainPresenter::deliverBusServicesError);
        r(7, this::busArrivalsObservable,
                MainPresenter::deliverBusArrivals,
                MainPresenter::deliverBusArrivalsError);
        r(10, this::busDataVersionObservable,
                MainPresenter::deliverBusDataVersion,
                MainPresenter::deliverBusDataVersionError);
        EventBus.c().p(this);
    }

    @Override
    public void f() {
        // This EventBus step comes before super.f(), which reverses e, where super.e runs first.
        if (EventBus.c().j(this)) {
            EventBus.c().r(this);
        }
        super.f();
    }

    @Override
    public void g() {
        // Id 7 is passed to v only after super.g() returns.
        super.g();
        v(7);
    }

    /**
     * Runs on the main thread. Ids 2 and 3 are each passed to u only when o returns false for that
     * id, and the factories then reuse the last stored mLat, mLng, mRange and mQuery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteChangedEvent routeChangedEvent) {
        if (!o(2)) u(2);
        if (!o(3)) u(3);
    }

    @Override
    public void i(MainActivity view) {
        super.i(view);
        // Same guard as refreshBusArrivals: o(7) must be true and the code list non-empty.
        if (o(7) && mBusStopCodes != null && mBusStopCodes.size() > 0) {
            u(7);
        }
    }

    public void setBusStopCodes(List<String> busStopCodes) {
        mBusStopCodes = new ArrayList<>(busStopCodes);
        u(7);
    }
}
