/*
 * Loads the full list of routes for RouteListActivity and reloads it when any route changes.
 * requestRoutes passes id 1 to start. onCreate binds that id to a factory that queries all routes
 * on the IO scheduler and emits on the main thread, and to callbacks that show the list or log the
 * error. EventBus registration, made in onCreate and removed in onDestroy, lets onMessageEvent
 * re-run id 1.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.FetchRoutes;
import com.landarel.sgdrbus.models.event.RouteChangedEvent;
import com.landarel.sgdrbus.ui.activities.RouteListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RouteListPresenter extends BasePresenter<RouteListActivity> {
    private FetchRoutes fetchRoutes = new FetchRoutes();

    private static void deliverRoutes(RouteListActivity view, List routes) {
        view.showRoutes(routes);
    }

    private static void deliverRoutesError(RouteListActivity view, Throwable e) {
        view.logError("REQUEST_ROUTES", e);
    }

    private Observable routesObservable() {
        return fetchRoutes.observeAllRoutes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void requestRoutes() {
        start(1);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableLatestCache(1, this::routesObservable,
                RouteListPresenter::deliverRoutes,
                RouteListPresenter::deliverRoutesError);
        // Registration follows the id 1 setup, so an event that arrives at once finds a
        // restartable for onMessageEvent to check.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // The isRegistered check means unregister is called only when registration actually took
        // place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Any RouteChangedEvent reloads the full list, whatever route it
     * names, provided isUnsubscribed(1) returns false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RouteChangedEvent routeChangedEvent) {
        if (!isUnsubscribed(1))
            start(1);
    }
}
