/*
 * Writes the route-editing fields of a RouteUpdatePresenter into a Bundle and reads them back,
 * keyed by field name through the Icepick helper. save calls the superclass injector first, and
 * restore calls it last. restore skips everything when the Bundle is null.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RouteUpdatePresenter$$Icepick<T extends RouteUpdatePresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.RouteUpdatePresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mBusStopCode = H.getString(state, "mBusStopCode");
    // Boxed, so a null route id is kept as null instead of becoming zero.
    target.mRouteId = H.getBoxedLong(state, "mRouteId");
    target.mOrigin = H.getString(state, "mOrigin");
    target.mDestination = H.getString(state, "mDestination");
    target.mPriority = H.getInt(state, "mPriority");
    target.mIcon = H.getString(state, "mIcon");
    // Stored as a parcelable array list, so RouteBusStop must be Parcelable and the field must be
    // an ArrayList.
    target.mBusStops = H.getParcelableArrayList(state, "mBusStops");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mBusStopCode", target.mBusStopCode);
    H.putBoxedLong(state, "mRouteId", target.mRouteId);
    H.putString(state, "mOrigin", target.mOrigin);
    H.putString(state, "mDestination", target.mDestination);
    H.putInt(state, "mPriority", target.mPriority);
    H.putString(state, "mIcon", target.mIcon);
    H.putParcelableArrayList(state, "mBusStops", target.mBusStops);
  }
}
