/*
 * Backs RouteUpdateActivity with two requests. The first looks up a bus stop from a code and adds
 * it to the activity. The second saves a route's origin, destination, priority, icon and bus stop
 * list. Each public setter stores its input in @State fields and then starts its own request id.
 * The matching factory reads those fields, so the order is always set the fields, then start. Both
 * observables subscribe on the io scheduler and deliver on the main thread.
 * RouteUpdatePresenter$$Icepick writes the fields to a Bundle and restores them.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.UpdateRoute;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.ui.activities.RouteUpdateActivity;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class RouteUpdatePresenter extends BasePresenter<RouteUpdateActivity> {

    @State
    Long mRouteId;
    @State
    String mOrigin;
    @State
    String mDestination;
    @State
    int mPriority;
    @State
    String mBusStopCode;
    @State
    String mIcon;
    @State
    ArrayList<RouteBusStop> mBusStops;
    /**
     * Shared by both requests: one instance serves both the bus stop lookup and the route save.
     */
    private UpdateRoute updateRoute = new UpdateRoute();

    /**
     * The two ids must be distinct, because start(id) chooses which registration in onCreate runs.
     */
    private final static int FETCH_BUS_STOP_REQ = 1;
    private final static int SAVE_ROUTE_DETAILS_REQ = 2;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // fetch bus stop
        restartableFirst(FETCH_BUS_STOP_REQ,
                this::fetchBusStop,
                RouteUpdatePresenter::onBusStopFetched,
                RouteUpdatePresenter::onBusStopFetchError);
        // save route details (origin, destination, priority, icon, bus stops)
        restartableFirst(SAVE_ROUTE_DETAILS_REQ,
                this::saveRouteObservable,
                RouteUpdatePresenter::onRouteSaved,
                RouteUpdatePresenter::onRouteSaveError);
    }

    public void setBusStopCode(String code) {
        this.mBusStopCode = code;
        // Assigned before start because fetchBusStop reads mBusStopCode when it runs.
        start(FETCH_BUS_STOP_REQ);
    }

    private Observable fetchBusStop() {
        return updateRoute.observeBusStopRoute(mBusStopCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void onBusStopFetched(RouteUpdateActivity activity, RouteBusStop busStop) {
        activity.addBusStop(busStop);
    }

    private static void onBusStopFetchError(RouteUpdateActivity activity, Throwable throwable) {
        // A failed lookup is reported through onSaveError, tagged so it can be told apart from a
        // failed route save.
        activity.onSaveError("CREATE_ROUTE_BUS_STOP", throwable);
    }

    public void setRouteDetails(Long routeId,
                                String origin,
                                String destination,
                                int priority,
                                String icon,
                                List<RouteBusStop> busStops) {
        this.mRouteId = routeId;
        this.mOrigin = origin;
        this.mDestination = destination;
        this.mPriority = priority;
        this.mIcon = icon;
        // Copies the list into an ArrayList, which the parcelable @State field needs. Later
        // changes to the caller's list do not reach the saved data, and a null busStops throws
        // here.
        this.mBusStops = new ArrayList<>(busStops);
        start(SAVE_ROUTE_DETAILS_REQ);
    }

    private Observable saveRouteObservable() {
        return updateRoute.observeSaveRoute(
                mRouteId,
                mOrigin,
                mDestination,
                mPriority,
                mIcon,
                mBusStops
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The success flag is not checked, so any emitted value counts as saved.
     */
    private static void onRouteSaved(RouteUpdateActivity activity, Boolean success) {
        activity.onRouteSaved();
    }

    private static void onRouteSaveError(RouteUpdateActivity activity, Throwable e) {
        activity.onSaveError("SAVE_ROUTE", e);
    }
}
