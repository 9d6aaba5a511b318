/*
 * Keeps the activity's selected bus stop across recreation. restore reads mSelectedBusStop back
 * from the Bundle as a parcelable under the key "mSelectedBusStop", save writes it there, and both
 * chain to the parent injector.
 */
package com.landarel.sgdrbus.ui.activities;

import android.os.Bundle;

import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BusStopDetailActivity$$Icepick<T extends BusStopDetailActivity> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final Injector.Helper helper = new Injector.Helper("com.landarel.sgdrbus.ui.activities.BusStopDetailActivity$$Icepick.", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        // A null bundle means nothing was saved, so the field keeps its current value.
        if (state == null) {
            return;
        }
        target.mSelectedBusStop = (BusStop) helper.getParcelable(state, "mSelectedBusStop");
        super.restore(target, state);
    }

    @Override
    public void save(T target, Bundle state) {
        // The parent's state is written first, then this class adds its one key.
        super.save(target, state);
        helper.putParcelable(state, "mSelectedBusStop", target.mSelectedBusStop);
    }
}
