/*
 * Saves and restores BackupPresenter's route list in a Bundle under the key "mRoutes". Restore
 * does nothing when the bundle is null. Otherwise it reads the list before running the superclass
 * step, while save runs the superclass step before writing the list.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BackupPresenter$$Icepick<T extends BackupPresenter> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.landarel.sgdrbus.ui.presenters.BackupPresenter$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mRoutes = H.getParcelableArrayList(state, "mRoutes");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "mRoutes", target.mRoutes);
  }

}
