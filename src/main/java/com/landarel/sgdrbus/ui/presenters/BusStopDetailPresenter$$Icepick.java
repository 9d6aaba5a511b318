package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.huawei.hms.maps.model.LatLngBounds;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * Persists mBounds and mBusStopCode for BusStopDetailPresenter under their field names.
 */
public class BusStopDetailPresenter$$Icepick<T extends com.landarel.sgdrbus.ui.presenters.BusStopDetailPresenter> extends icepick.Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper HELPER = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.BusStopDetailPresenter$$Icepick.", BUNDLERS);

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle leaves both fields unchanged.
        if (state == null) return;
        // LatLngBounds is stored as a Parcelable, so it is cast back on restore.
        target.mBounds = (LatLngBounds) HELPER.getParcelable(state, "mBounds");
        target.mBusStopCode = HELPER.getString(state, "mBusStopCode");
        super.restore(target, state);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void save(T target, Bundle state) {
        // super.save runs before this class writes its own keys, which must match those in
        // restore.
        super.save(target, state);
        HELPER.putParcelable(state, "mBounds", target.mBounds);
        HELPER.putString(state, "mBusStopCode", target.mBusStopCode);
    }
}
