/*
 * Saves and restores the activity's selected route index in a Bundle under the helper's key prefix
 * plus the field name. restore returns at once on a null Bundle and sets the field before
 * delegating to the parent injector. save delegates first, then writes the value.
 */
package com.landarel.sgdrbus.ui.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BusServiceDetailActivity$$Icepick<T extends BusServiceDetailActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.landarel.sgdrbus.ui.activities.BusServiceDetailActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mSelectedBusRouteIndex = H.getBoxedInt(state, "mSelectedBusRouteIndex");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "mSelectedBusRouteIndex", target.mSelectedBusRouteIndex);
  }
}
