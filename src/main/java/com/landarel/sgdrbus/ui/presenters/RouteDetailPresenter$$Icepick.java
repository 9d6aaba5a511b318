/*
 * Writes RouteDetailPresenter's stop-code list and route id to a Bundle and reads them back, keyed
 * by field name under the helper's prefix. mRouteId is a Long, so it uses the boxed getter and
 * putter. A null Bundle makes restore return without touching either field.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RouteDetailPresenter$$Icepick<T extends RouteDetailPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.RouteDetailPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mBusStopCodes = HELPER.getStringArrayList(state, "mBusStopCodes");
    target.mRouteId = HELPER.getBoxedLong(state, "mRouteId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putStringArrayList(state, "mBusStopCodes", target.mBusStopCodes);
    HELPER.putBoxedLong(state, "mRouteId", target.mRouteId);
  }
}
