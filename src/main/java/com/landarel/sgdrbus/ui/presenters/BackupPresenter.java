/*
 * Runs the two route jobs of the backup screen: loading every route so the activity can back them
 * up, and writing a given route list back for a restore. Each job is registered in onCreate under
 * a numeric id and later triggered with start. The work runs on the io scheduler, and results or
 * errors reach the attached BackupActivity on the main thread. The list to restore is kept in
 * mRoutes, which is carried through recreation in the saved state.
 */
package com.landarel.sgdrbus.ui.presenters;

import android.os.Bundle;

import com.landarel.sgdrbus.interactors.FetchRoutes;
import com.landarel.sgdrbus.interactors.UpdateRoute;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.ui.activities.BackupActivity;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BackupPresenter extends BasePresenter<BackupActivity>{

  private FetchRoutes fetchRoutesInteractor;
  private UpdateRoute updateRoutesInteractor;

  private static final int REQUEST_ROUTES = 1;
  private static final int REQUEST_RESTORE_ROUTES = 2;

  /**
   * Holds the routes the restore job writes back; it is read when that job's observable is built,
   * not when the presenter is created.
   */
  @State ArrayList<Route> mRoutes;

  public BackupPresenter() {
    super();
    fetchRoutesInteractor = new FetchRoutes();
    updateRoutesInteractor = new UpdateRoute();
  }

  private Observable fetchRoutesObservable() {
    return fetchRoutesInteractor.observeAllRoutes()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  private Observable updateRoutesObservable() {
    return updateRoutesInteractor.updateRoutes(mRoutes)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  public void setRoutes(List<Route> routes) {
    // Keep a copy of the passed list
    this.mRoutes = new ArrayList<>(routes);
    // Must come after the assignment above, because updateRoutesObservable reads mRoutes when this
    // job builds its observable.
    start(REQUEST_RESTORE_ROUTES);
  }

  @Override public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // The ids here must match the ones passed to start in requestRoutes and setRoutes.
    restartableFirst(REQUEST_ROUTES, this::fetchRoutesObservable,
        BackupPresenter::deliverRoutes,
        BackupPresenter::onRoutesError);

    restartableFirst(REQUEST_RESTORE_ROUTES, this::updateRoutesObservable,
        BackupPresenter::onRestoreComplete,
        BackupPresenter::onRestoreError);
  }

  /**
   * Receives the loaded routes as a raw List and hands them to the activity to begin the backup.
   */
  private static void deliverRoutes(BackupActivity activity, List liveRoutes) {
    activity.startBackup(liveRoutes);
  }

  private static void onRoutesError(BackupActivity activity, Throwable e) {
    activity.logError("REQUEST_ROUTES", e);
  }

  private static void onRestoreComplete(BackupActivity activity, Boolean result) {
    activity.onRestoreSuccess();
  }

  private static void onRestoreError(BackupActivity activity, Throwable e) {
    activity.logError("REQUEST_RESTORE_ROUTES", e);
  }


  @Override public void onTakeView(BackupActivity backupFragment) {
    super.onTakeView(backupFragment);
  }

  public void requestRoutes() {
    start(REQUEST_ROUTES);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onDropView() {
    super.onDropView();
  }
}
