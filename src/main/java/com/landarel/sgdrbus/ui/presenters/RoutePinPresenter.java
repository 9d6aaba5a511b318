/*
 * Saves a route's pin schedule for RoutePinActivity: an enabled flag, seven day flags, an all-day
 * flag, and start and end times. setPinConfig stores its arguments in the @State fields and then
 * starts the request with id SAVE_PIN_REQ. savePinObservable reads those same fields, so they must
 * be assigned before start is called. The update subscribes on the io scheduler and is observed on
 * the main thread, ending in onPinSaved or onPinSaveError. The @State fields are written to and
 * read from a Bundle by RoutePinPresenter$$Icepick.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.UpdateRoute;
import com.landarel.sgdrbus.ui.activities.RoutePinActivity;

import icepick.State;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("WeakerAccess")
public class RoutePinPresenter extends BasePresenter<RoutePinActivity> {

    @State
    Long mRouteId;
    @State
    int mPinTimeStart;
    @State
    int mPinTimeEnd;
    @State
    boolean mPinEnabled;
    @State
    boolean mPinDayMon;
    @State
    boolean mPinDayTue;
    @State
    boolean mPinDayWed;
    @State
    boolean mPinDayThu;
    @State
    boolean mPinDayFri;
    @State
    boolean mPinDaySat;
    @State
    boolean mPinDaySun;
    @State
    boolean mPinAllDay;

    /**
     * Each presenter creates its own UpdateRoute, which is used only by savePinObservable.
     */
    private UpdateRoute updateRoute = new UpdateRoute();

    /**
     * Links start(SAVE_PIN_REQ) in setPinConfig to the factory and callbacks registered in
     * onCreate.
     */
    private final static int SAVE_PIN_REQ         = 1;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // save route pin start
        restartableFirst(SAVE_PIN_REQ,
                this::savePinObservable,
                RoutePinPresenter::onPinSaved,
                RoutePinPresenter::onPinSaveError);
    }

    /**
     * isSuccess is ignored, so any emitted value is reported to the activity as a successful save.
     */
    private static void onPinSaved(RoutePinActivity activity, Boolean isSuccess) {
        activity.onSaveSuccess();
    }

    private static void onPinSaveError(RoutePinActivity activity, Throwable e) {
        // The tag passes through unchanged, so the activity can tell which operation failed.
        activity.onError("SAVE_ROUTE_PIN", e);
    }

    /**
     * Reads the fields when it is invoked rather than when it is registered, so it always uses the
     * values from the last setPinConfig call.
     */
    private Observable savePinObservable() {
        return updateRoute.observeUpdatePinSettings(
                mRouteId,
                mPinEnabled,
                mPinDayMon,
                mPinDayTue,
                mPinDayWed,
                mPinDayThu,
                mPinDayFri,
                mPinDaySat,
                mPinDaySun,
                mPinAllDay,
                mPinTimeStart,
                mPinTimeEnd
        )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The values are stored as given: nothing checks that time_start is before time_end or that
     * any day flag is set.
     */
    public void setPinConfig(Long routeId,
                                 boolean enabled,
                                 boolean dayMon,
                                 boolean dayTue,
                                 boolean dayWed,
                                 boolean dayThu,
                                 boolean dayFri,
                                 boolean daySat,
                                 boolean daySun,
                                 boolean allDay,
                                 int time_start,
                                 int time_end) {
        this.mRouteId = routeId;
        this.mPinEnabled = enabled;
        this.mPinDayMon = dayMon;
        this.mPinDayTue = dayTue;
        this.mPinDayWed = dayWed;
        this.mPinDayThu = dayThu;
        this.mPinDayFri = dayFri;
        this.mPinDaySat = daySat;
        this.mPinDaySun = daySun;
        this.mPinAllDay = allDay;
        this.mPinTimeStart = time_start;
        this.mPinTimeEnd = time_end;
        // Called only after all twelve fields are assigned, because the factory reads them when
        // the request runs.
        start(SAVE_PIN_REQ);
    }
}
