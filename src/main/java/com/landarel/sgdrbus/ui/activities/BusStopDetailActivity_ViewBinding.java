/*
 * Finds each bound view of BusStopDetailActivity by id under a root view and assigns it to the
 * matching field. unbind later sets those fields back to null.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landarel.sgdrbus.R;

public class BusStopDetailActivity_ViewBinding implements Unbinder {
  private BusStopDetailActivity target;

  public BusStopDetailActivity_ViewBinding(BusStopDetailActivity target) {
    // With only the activity given, the window's decor view is searched. This must run after
    // setContentView, or the required lookups throw because the views are absent.
    this(target, target.getWindow().getDecorView());
  }

  public BusStopDetailActivity_ViewBinding(BusStopDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerBusArrival = Utils.findRequiredViewAsType(source, R.id.recycler_bus_arrival, "field 'mRecyclerBusArrival'", RecyclerView.class);
    // mBottomSheet is a plain View, so no type is checked for it; the other six views are checked
    // against their declared class.
    target.mBottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'mBottomSheet'");
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mGroupAdView = Utils.findRequiredViewAsType(source, R.id.group_ad_view, "field 'mGroupAdView'", ViewGroup.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    BusStopDetailActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws. Clearing the fields drops
    // the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.mRecyclerBusArrival = null;
    target.mBottomSheet = null;
    target.mFab = null;
    target.mGroupAdView = null;
    target.mAdView = null;
  }
}
