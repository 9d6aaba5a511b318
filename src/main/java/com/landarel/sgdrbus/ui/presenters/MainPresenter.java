/*
 * Drives the main screen's route and bus-stop searches, bus arrivals, two service-alert feeds and
 * the data-version check. Each public method stores its inputs in the @State fields and then
 * passes a numeric id to start or stop. onCreate ties each id to a factory that reads those fields
 * and to two callbacks: one forwards the result to MainActivity, the other logs the error under a
 * fixed tag. Every registered factory subscribes on the IO scheduler and emits on the main thread.
 * A RouteChangedEvent re-runs route searches that are still subscribed, and arrivals for the
 * stored codes resume when a view is taken.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.FetchBusArrivals;
import com.landarel.sgdrbus.interactors.FetchBusServices;
import com.landarel.sgdrbus.interactors.FetchBusStops;
import com.landarel.sgdrbus.interactors.FetchFeed;
import com.landarel.sgdrbus.interactors.FetchLocationAddress;
import com.landarel.sgdrbus.interactors.FetchRoutes;
import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.models.event.RouteChangedEvent;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.feed.Tweet;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeResponse;
import com.landarel.sgdrbus.ui.activities.MainActivity;
import com.landarel.sgdrbus.util.FeedUtil;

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
    /**
     * The companion injector saves these fields to the Bundle and restores them, so after a
     * restore a restarted factory can rebuild the same request from the last inputs and stop
     * codes.
     */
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

    /**
     * One interactor per data source is created with the presenter and reused by every factory
     * call for its lifetime.
     */
    private FetchLocationAddress fetchLocationAddress = new FetchLocationAddress();
    private FetchRoutes fetchRoutes = new FetchRoutes();
    private FetchBusStops fetchBusStops = new FetchBusStops();
    private FetchBusArrivals fetchBusArrivals = new FetchBusArrivals();
    private FetchBusServices fetchBusServices = new FetchBusServices();
    private UpdateClientData updateClientData = new UpdateClientData();
    private FetchFeed fetchFeed = new FetchFeed();

    /**
     * Reads mLat and mLng at the moment it is invoked, which is why requestLocationAddress assigns
     * both fields before passing id 1 to start.
     */
    private Observable locationAddressObservable() {
        return fetchLocationAddress.observeAddress(mLat, mLng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverGeocode(MainActivity view, GeocodeResponse geocodeResponse) {
        view.onGeocodeLoaded(geocodeResponse);
    }

    private static void deliverLocationAddressError(MainActivity view, Throwable e) {
        view.logError("REQUEST_LOCATION_ADDRESS", e);
    }

    private Observable routesByRangeObservable() {
        return fetchRoutes.observeNearbyWithPinnedRoutes(mLat, mLng, mRange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The range and query route factories both reach onRoutesLoaded, so output from ids 2 and 3
     * goes to the view through one method. This is why each route search stops the other id before
     * starting its own.
     */
    private static void deliverRoutesByRange(MainActivity view, List routes) {
        view.onRoutesLoaded(routes);
    }

    private static void deliverRoutesByRangeError(MainActivity view, Throwable e) {
        view.logError("REQUEST_ROUTES_BY_RANGE", e);
    }

    private Observable routesByQueryObservable() {
        return fetchRoutes.observeSearch(mLat, mLng, mQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverRoutesByQuery(MainActivity view, List routes) {
        view.onRoutesLoaded(routes);
    }

    private static void deliverRoutesByQueryError(MainActivity view, Throwable e) {
        view.logError("REQUEST_ROUTES_BY_QUERY", e);
    }

    private Observable fetchStopsByCodesForRange(List<String> codes) {
        return fetchBusStops.observeBusStopsByCodes(codes);
    }

    /**
     * Passes mLat, mLng, mRange and 12 to the nearby search, which emits lists of stop codes.
     * flatMap then turns each list into a lookup of the matching stops, so the view receives stop
     * objects rather than codes.
     */
    private Observable busStopsInRangeObservable() {
        return fetchBusStops.observeNearbyBusStops(mLat, mLng, mRange, 12)
                .flatMap(this::fetchStopsByCodesForRange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverBusStopsInRange(MainActivity view, List busStops) {
        view.onBusStopsLoaded(busStops);
    }

    private static void deliverBusStopsInRangeError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_STOPS_BY_RANGE", e);
    }

    private Observable fetchStopsByCodes(List<String> codes) {
        return fetchBusStops.observeBusStopsByCodes(codes);
    }

    /**
     * Has the same two-step shape as the range search: a search on mQuery near mLat and mLng emits
     * code lists, and each list is expanded into stops before the scheduler switch.
     */
    private Observable busStopsByQueryObservable() {
        return fetchBusStops.observeSearchBusStops(mLat, mLng, mQuery, 12)
                .flatMap(this::fetchStopsByCodes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverBusStopsByQuery(MainActivity view, List busStops) {
        view.onBusStopsLoaded(busStops);
    }

    private static void deliverBusStopsByQueryError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_STOPS_BY_QUERY", e);
    }

    /**
     * Only mQuery feeds this search. The stored position and range play no part in id 6.
     */
    private Observable busServicesByQueryObservable() {
        return fetchBusServices.observeBusServicesByQuery(mQuery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverBusServices(MainActivity view, List busServices) {
        view.onBusServicesLoaded(busServices);
    }

    private static void deliverBusServicesError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_SERVICES_BY_QUERY", e);
    }

    /**
     * Used as the flatMap target: each raw BusArrivalResponse is passed through mapBusArrivals,
     * and whatever that emits is what deliverBusArrivals receives.
     */
    private Observable arrivalsObservable(BusArrivalResponse busArrivalResponse) {
        return fetchBusArrivals.mapBusArrivals(busArrivalResponse);
    }

    /**
     * Reads mBusStopCodes when invoked. refreshBusArrivals and onTakeView check the list for null
     * and empty before starting id 7, but setBusStopCodes starts it directly after storing a copy.
     */
    private Observable busArrivalsObservable() {
        return fetchBusArrivals.observeBusArrivals(mBusStopCodes)
                .flatMap(this::arrivalsObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverBusArrivals(MainActivity view, BusArrivalResponse arrivalStops) {
        view.onBusArrivalLoaded(arrivalStops);
    }

    private static void deliverBusArrivalsError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_ARRIVALS", e);
    }

    private Observable busDataVersionObservable() {
        return updateClientData.observeBusVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverBusDataVersion(MainActivity view, BusDataVersion versionNumber) {
        view.checkBusDataVersion(versionNumber);
    }

    private static void deliverBusDataVersionError(MainActivity view, Throwable e) {
        view.logError("REQUEST_BUS_DATA_VERSION", e);
    }

    /**
     * The latest service alert of the last few hours in an operator's tweets, or null.
     */
    private static String latestServiceAlert(List<Tweet> tweets) {
        // The filters apply from the inside out: first service alerts, then recent tweets only,
        // and finally the latest text is taken from what is left.
        return FeedUtil.getLatestTweetText(FeedUtil.filterRecentTweets(FeedUtil.filterServiceAlerts(tweets)));
    }

    /**
     * Each tweet list is reduced to a single String by latestServiceAlert before the scheduler
     * switch, so deliverSmrtFeed receives that String and not the tweets.
     */
    private Observable smrtFeedObservable() {
        return fetchFeed.getSmrtTweets()
                .map(MainPresenter::latestServiceAlert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable sbsFeedObservable() {
        return fetchFeed.getSbsTransitTweets()
                .map(MainPresenter::latestServiceAlert)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverSmrtFeed(MainActivity view, String alert) {
        view.onSmrtFeedLoaded(alert);
    }

    private static void deliverSbsFeed(MainActivity view, String alert) {
        view.onSbsFeedLoaded(alert);
    }

    /**
     * Ids 8 and 9 share this callback, so a failure from either operator's feed is logged under
     * the same tag. Only the success callbacks differ between the two feeds.
     */
    private static void deliverFeedError(MainActivity view, Throwable e) {
        view.logError("REQUEST_FEED", e);
    }

    /**
     * The two feeds sit under separate ids, so one can deliver or fail without waiting on the
     * other.
     */
    public void requestFeed() {
        start(8);
        start(9);
    }

    public void requestBusDataVersion() {
        start(10);
    }

    /**
     * Only mQuery is set here. The stored position and range stay as earlier calls left them.
     */
    public void searchBusStopsByQueryText(String searchQuery) {
        mQuery = searchQuery;
        start(6);
    }

    /**
     * Ids 4 (range) and 5 (query) both deliver to showBusStops. This passes 4 to stop before
     * passing 5 to start, and searchBusStopsInRange mirrors it with 5 and 4.
     */
    public void searchBusStopsByQuery(double latitude, double longitude, String searchQuery) {
        // The fields are assigned before stop and start so that the id 5 factory sees the new
        // position and query when it builds its Observable.
        mLat = latitude;
        mLng = longitude;
        mQuery = searchQuery;
        stop(4);
        start(5);
    }

    public void searchBusStopsInRange(double latitude, double longitude, double range) {
        mLat = latitude;
        mLng = longitude;
        // mLat, mLng and mRange are shared with the route searches, so assigning them here also
        // changes what a later restart of id 2 would request.
        mRange = range;
        stop(5);
        start(4);
    }

    /**
     * Overwrites the shared mLat and mLng. The route and stop searches read these same fields if
     * they are started again later, for example through onMessageEvent.
     */
    public void requestLocationAddress(double latitude, double longitude) {
        mLat = latitude;
        mLng = longitude;
        start(1);
    }

    public void searchRoutesByQuery(double latitude, double longitude, String searchQuery) {
        mLat = latitude;
        mLng = longitude;
        mQuery = searchQuery;
        stop(2);
        start(3);
    }

    public void searchRoutesInRange(double latitude, double longitude, double range) {
        mLat = latitude;
        mLng = longitude;
        mRange = range;
        stop(3);
        start(2);
    }

    /**
     * Returns true only after passing id 7 to start. Returns false when isUnsubscribed(7) is false
     * or the code list is null or empty.
     */
    public boolean refreshBusArrivals() {
        if (isUnsubscribed(7) && mBusStopCodes != null && mBusStopCodes.size() > 0) {
            start(7);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only id 7 is stopped. mBusStopCodes is kept, so refreshBusArrivals or the next onTakeView
     * can restart arrivals with the same codes.
     */
    public void cancelBusArrivals() {
        stop(7);
    }

    /**
     * Passes both bus-stop ids, 5 then 4, to stop. The route ids 2 and 3 are not touched.
     */
    public void cancelRoutesAndStops() {
        stop(5);
        stop(4);
    }

    /**
     * The ids registered here are the ones the public methods pass to start, stop and
     * isUnsubscribed, so a change to a number has to be made in both places. Id 6 goes through
     * restartableFirst and the rest go through restartableLatestCache.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(1, this::locationAddressObservable,
                MainPresenter::deliverGeocode,
                MainPresenter::deliverLocationAddressError);
        restartableLatestCache(2, this::routesByRangeObservable,
                MainPresenter::deliverRoutesByRange,
                MainPresenter::deliverRoutesByRangeError);
        restartableLatestCache(3, this::routesByQueryObservable,
                MainPresenter::deliverRoutesByQuery,
                MainPresenter::deliverRoutesByQueryError);
        restartableLatestCache(4, this::busStopsInRangeObservable,
                MainPresenter::deliverBusStopsInRange,
                MainPresenter::deliverBusStopsInRangeError);
        restartableLatestCache(5, this::busStopsByQueryObservable,
                MainPresenter::deliverBusStopsByQuery,
                MainPresenter::deliverBusStopsByQueryError);
        restartableFirst(6, this::busServicesByQueryObservable,
                MainPresenter::deliverBusServices,
                MainPresenter::deliverBusServicesError);
        restartableLatestCache(7, this::busArrivalsObservable,
                MainPresenter::deliverBusArrivals,
                MainPresenter::deliverBusArrivalsError);
        restartableLatestCache(8, this::smrtFeedObservable,
                MainPresenter::deliverSmrtFeed,
                MainPresenter::deliverFeedError);
        restartableLatestCache(9, this::sbsFeedObservable,
                MainPresenter::deliverSbsFeed,
                MainPresenter::deliverFeedError);
        restartableLatestCache(10, this::busDataVersionObservable,
                MainPresenter::deliverBusDataVersion,
                MainPresenter::deliverBusDataVersionError);
        // Registration comes after all ten ids are registered, so when onMessageEvent checks ids 2
        // and 3 they already exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // This EventBus step comes before super.onDestroy(), which reverses onCreate, where
        // super.onCreate runs first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDropView() {
        // Id 7 is passed to stop only after super.onDropView() returns.
        super.onDropView();
        stop(7);
    }

    /**
     * Runs on the main thread. Ids 2 and 3 are each passed to start only when isUnsubscribed
     * returns false for that id, and the factories then reuse the last stored mLat, mLng, mRange
     * and mQuery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteChangedEvent routeChangedEvent) {
        if (!isUnsubscribed(2)) start(2);
        if (!isUnsubscribed(3)) start(3);
    }

    @Override
    public void onTakeView(MainActivity view) {
        super.onTakeView(view);
        // Same guard as refreshBusArrivals: isUnsubscribed(7) must be true and the code list
        // non-empty.
        if (isUnsubscribed(7) && mBusStopCodes != null && mBusStopCodes.size() > 0) {
            start(7);
        }
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect the stored codes. A
     * null argument throws in the ArrayList constructor before start is reached. Unlike
     * refreshBusArrivals and onTakeView, this starts id 7 without checking isUnsubscribed or the
     * list size, so an empty list still reaches observeBusArrivals.
     */
    public void setBusStopCodes(List<String> busStopCodes) {
        mBusStopCodes = new ArrayList<>(busStopCodes);
        start(7);
    }
}
