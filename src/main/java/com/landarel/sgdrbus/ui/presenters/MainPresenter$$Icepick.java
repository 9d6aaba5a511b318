/*
 * Copies MainPresenter's five @State fields into a Bundle and back, keying each value by its field
 * name under the prefix given to the helper. save runs super.save before writing its own fields,
 * and restore reads its own fields before calling super.restore.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter$$Icepick<T extends MainPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.MainPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With a null Bundle there is nothing to read, so every field keeps its current value and the
    // parent injector's restore is skipped as well.
    if (state == null) return;
    target.mLat = HELPER.getDouble(state, "mLat");
    target.mLng = HELPER.getDouble(state, "mLng");
    target.mRange = HELPER.getDouble(state, "mRange");
    target.mQuery = HELPER.getString(state, "mQuery");
    target.mBusStopCodes = HELPER.getStringArrayList(state, "mBusStopCodes");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putDouble(state, "mLat", target.mLat);
    HELPER.putDouble(state, "mLng", target.mLng);
    HELPER.putDouble(state, "mRange", target.mRange);
    HELPER.putString(state, "mQuery", target.mQuery);
    HELPER.putStringArrayList(state, "mBusStopCodes", target.mBusStopCodes);
  }
}
