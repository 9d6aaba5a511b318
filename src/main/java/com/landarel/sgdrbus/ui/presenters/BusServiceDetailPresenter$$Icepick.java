/*
 * Copies BusServiceDetailPresenter's three @State fields into and out of a Bundle when
 * BasePresenter calls Icepick. Each key is the HELPER prefix followed by the field name, so save
 * and restore meet on the same keys.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BusServiceDetailPresenter$$Icepick<T extends com.landarel.sgdrbus.ui.presenters.BusServiceDetailPresenter> extends icepick.Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper HELPER = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.BusServiceDetailPresenter$$Icepick.", BUNDLERS);

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void restore(T target, Bundle state) {
        // With no saved bundle, restore returns early and leaves the fields untouched. mDirection
        // goes through the boxed getter and setter, so a null direction survives the round trip.
        if (state == null) return;
        target.mServiceNo = HELPER.getString(state, "mServiceNo");
        target.mDirection = HELPER.getBoxedInt(state, "mDirection");
        target.mBusStopCode = HELPER.getString(state, "mBusStopCode");
        super.restore(target, state);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        HELPER.putString(state, "mServiceNo", target.mServiceNo);
        HELPER.putBoxedInt(state, "mDirection", target.mDirection);
        HELPER.putString(state, "mBusStopCode", target.mBusStopCode);
    }
}
