/*
 * Backs the route detail screen: it loads one route by mRouteId, deletes that route on request,
 * and tracks bus arrivals for mBusStopCodes. Public methods store the route id or the codes and
 * then pass 1 (route), 2 (arrivals) or 3 (delete) to start. onCreate binds each id to a factory
 * that subscribes on the IO scheduler and emits on the main thread, plus callbacks that update
 * RouteDetailActivity or log the error. Arrivals stop when the view is dropped and may start again
 * when a view is taken. A RouteChangedEvent for this route reloads it.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.FetchBusArrivals;
import com.landarel.sgdrbus.interactors.FetchRoutes;
import com.landarel.sgdrbus.interactors.UpdateRoute;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.event.RouteChangedEvent;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.ui.activities.RouteDetailActivity;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RouteDetailPresenter extends BasePresenter<RouteDetailActivity> {
    /**
     * The companion injector saves and restores both fields, so the factories for ids 1 to 3 can
     * rebuild their requests after a restore.
     */
    @State
    ArrayList<String> mBusStopCodes;
    @State
    Long mRouteId;

    private FetchRoutes fetchRoutes = new FetchRoutes();
    private FetchBusArrivals fetchBusArrivals = new FetchBusArrivals();
    private UpdateRoute updateRoute = new UpdateRoute();

    private Observable routeObservable() {
        return fetchRoutes.observeRoute(mRouteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverRoute(RouteDetailActivity view, Route route) {
        view.showRoute(route);
    }

    private static void deliverRouteError(RouteDetailActivity view, Throwable e) {
        view.logError("REQUEST_ROUTE", e);
    }

    /**
     * Shares mRouteId with routeObservable, so the assignment in requestDeleteRoute also sets
     * which route a later reload of id 1 asks for.
     */
    private Observable deleteRouteObservable() {
        return updateRoute.observeDeleteRoute(mRouteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverRouteDeleted(RouteDetailActivity view, Boolean result) {
        view.onRouteDeleted(result);
    }

    private static void deliverRouteDeleteError(RouteDetailActivity view, Throwable e) {
        view.logError("DELETE_ROUTE", e);
    }

    private Observable arrivalsObservable(BusArrivalResponse busArrivalResponse) {
        return fetchBusArrivals.mapBusArrivals(busArrivalResponse);
    }

    /**
     * Each raw response for the stored codes is expanded by mapBusArrivals before the scheduler
     * switch, and updateBusArrival receives whatever that emits.
     */
    private Observable busArrivalsObservable() {
        return fetchBusArrivals.observeBusArrivals(mBusStopCodes)
                .flatMap(this::arrivalsObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void deliverBusArrivals(RouteDetailActivity view, BusArrivalResponse arrivalStops) {
        view.updateBusArrival(arrivalStops);
    }

    private static void deliverBusArrivalsError(RouteDetailActivity view, Throwable e) {
        view.logError("REQUEST_BUS_ARRIVALS", e);
    }

    public void requestDeleteRoute(Long routeId) {
        mRouteId = routeId;
        start(3);
    }

    @Override
    public void onTakeView(RouteDetailActivity view) {
        super.onTakeView(view);
        // Unlike refreshBusArrivals, this guard has no size check, so an empty but non-null list
        // still starts id 2.
        if (isUnsubscribed(2) && mBusStopCodes != null)
            start(2);
    }

    public void setBusStopCodes(List<String> busStopCodes) {
        // Stores a copy of the caller's list and then starts id 2 without checking isUnsubscribed.
        // A null list throws in the ArrayList constructor before start is reached.
        mBusStopCodes = new ArrayList<>(busStopCodes);
        start(2);
    }

    public void requestRoute(Long routeId) {
        mRouteId = routeId;
        start(1);
    }

    /**
     * Returns true only after passing id 2 to start. Returns false when isUnsubscribed(2) is false
     * or the code list is null or empty.
     */
    public boolean refreshBusArrivals() {
        if (isUnsubscribed(2) && mBusStopCodes != null && mBusStopCodes.size() > 0) {
            start(2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * mBusStopCodes stays in place, so onTakeView or refreshBusArrivals can start id 2 again with
     * the same codes.
     */
    public void cancelBusArrivals() {
        stop(2);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(1, this::routeObservable,
                RouteDetailPresenter::deliverRoute,
                RouteDetailPresenter::deliverRouteError);
        restartableFirst(3, this::deleteRouteObservable,
                RouteDetailPresenter::deliverRouteDeleted,
                RouteDetailPresenter::deliverRouteDeleteError);
        // Id 2 goes through restartableReplay and id 3 through restartableFirst, while id 1 uses
        // restartableLatestCache.
        restartableReplay(2, this::busArrivalsObservable,
                RouteDetailPresenter::deliverBusArrivals,
                RouteDetailPresenter::deliverBusArrivalsError);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDropView() {
        super.onDropView();
        // Arrivals stop whenever the view goes away, after super.onDropView() returns; onTakeView
        // is where they can resume.
        stop(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteChangedEvent routeChangedEvent) {
        // Reloads only when id 1 is still subscribed and the event names this screen's route.
        // equals is called on the stored id, so a null id in the event simply fails to match.
        if (!isUnsubscribed(1) && mRouteId != null && mRouteId.equals(routeChangedEvent.getRouteId()))
            start(1);
    }
}
