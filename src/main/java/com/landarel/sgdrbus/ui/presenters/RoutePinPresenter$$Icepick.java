/*
 * Copies the pin settings of a RoutePinPresenter into an Android Bundle and back, one entry per
 * field, through the Icepick helper. save lets the superclass injector write its entries first and
 * then writes the twelve fields here. restore returns early when there is no Bundle; otherwise it
 * reads the same twelve keys and then hands off to the superclass. Keys must match between save
 * and restore, or a field comes back with its default.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RoutePinPresenter$$Icepick<T extends RoutePinPresenter> extends Injector.Object<T> {
  /**
   * Empty, because every field here is a plain boxed long, boolean or int that needs no custom
   * Bundler.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.RoutePinPresenter$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the fields keep whatever values they already
    // hold.
    if (state == null) {
      return;
    }
    // Read as a boxed Long so that a null route id survives the round trip.
    target.mRouteId = H.getBoxedLong(state, "mRouteId");
    target.mPinEnabled = H.getBoolean(state, "mPinEnabled");
    target.mPinDayMon = H.getBoolean(state, "mPinDayMon");
    target.mPinDayTue = H.getBoolean(state, "mPinDayTue");
    target.mPinDayWed = H.getBoolean(state, "mPinDayWed");
    target.mPinDayThu = H.getBoolean(state, "mPinDayThu");
    target.mPinDayFri = H.getBoolean(state, "mPinDayFri");
    target.mPinDaySat = H.getBoolean(state, "mPinDaySat");
    target.mPinDaySun = H.getBoolean(state, "mPinDaySun");
    target.mPinAllDay = H.getBoolean(state, "mPinAllDay");
    target.mPinTimeStart = H.getInt(state, "mPinTimeStart");
    target.mPinTimeEnd = H.getInt(state, "mPinTimeEnd");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedLong(state, "mRouteId", target.mRouteId);
    H.putBoolean(state, "mPinEnabled", target.mPinEnabled);
    H.putBoolean(state, "mPinDayMon", target.mPinDayMon);
    H.putBoolean(state, "mPinDayTue", target.mPinDayTue);
    H.putBoolean(state, "mPinDayWed", target.mPinDayWed);
    H.putBoolean(state, "mPinDayThu", target.mPinDayThu);
    H.putBoolean(state, "mPinDayFri", target.mPinDayFri);
    H.putBoolean(state, "mPinDaySat", target.mPinDaySat);
    H.putBoolean(state, "mPinDaySun", target.mPinDaySun);
    H.putBoolean(state, "mPinAllDay", target.mPinAllDay);
    H.putInt(state, "mPinTimeStart", target.mPinTimeStart);
    H.putInt(state, "mPinTimeEnd", target.mPinTimeEnd);
  }
}
