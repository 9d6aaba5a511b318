/*
 * Saves and restores UpdateActivity's mCurrentState in a Bundle through an Icepick helper that
 * holds this class's name as its key prefix. On restore the int is read before the parent's
 * fields. On save the parent's fields are written first.
 */
package com.landarel.sgdrbus.ui.activities;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class UpdateActivity$$Icepick<T extends com.landarel.sgdrbus.ui.activities.UpdateActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.landarel.sgdrbus.ui.activities.UpdateActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so mCurrentState keeps the value the constructor set.
    if (state == null) {
      return;
    }
    target.mCurrentState = HELPER.getInt(state, "mCurrentState");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putInt(state, "mCurrentState", target.mCurrentState);
  }
}
