/*
 * Saves and restores BusStopSelectPresenter's five @State fields in a Bundle when BasePresenter
 * calls Icepick: the bounds, the stop code, the search text, and the latitude and longitude. Keys
 * are the HELPER prefix plus the field name. restore sets the subclass fields before calling
 * super, while save calls super first.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.huawei.hms.maps.model.LatLngBounds;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BusStopSelectPresenter$$Icepick<T extends com.landarel.sgdrbus.ui.presenters.BusStopSelectPresenter> extends icepick.Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper HELPER = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.BusStopSelectPresenter$$Icepick.", BUNDLERS);

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void restore(T target, Bundle state) {
        // Without a saved bundle nothing is read, so on a first create mLat and mLng keep the Java
        // default of 0.0.
        if (state == null) return;
        target.mBounds = (LatLngBounds) HELPER.getParcelable(state, "mBounds");
        target.mBusStopCode = HELPER.getString(state, "mBusStopCode");
        target.mQuery = HELPER.getString(state, "mQuery");
        // The coordinates are primitive doubles, so they use the double getter and setter rather
        // than a boxed one that could carry null.
        target.mLat = HELPER.getDouble(state, "mLat");
        target.mLng = HELPER.getDouble(state, "mLng");
        super.restore(target, state);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        HELPER.putParcelable(state, "mBounds", target.mBounds);
        HELPER.putString(state, "mBusStopCode", target.mBusStopCode);
        HELPER.putString(state, "mQuery", target.mQuery);
        HELPER.putDouble(state, "mLat", target.mLat);
        HELPER.putDouble(state, "mLng", target.mLng);
    }
}
