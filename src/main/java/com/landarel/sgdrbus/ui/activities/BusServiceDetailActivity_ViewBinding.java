/*
 * Looks up the activity's six annotated views by id and stores them in its fields. A missing view
 * or a view of the wrong type makes the lookup throw, with the field named in the message. unbind
 * clears the fields and the target reference, so a second unbind throws IllegalStateException.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landarel.sgdrbus.R;

public class BusServiceDetailActivity_ViewBinding implements Unbinder {
  private BusServiceDetailActivity target;

  public BusServiceDetailActivity_ViewBinding(BusServiceDetailActivity target) {
    // Uses the window's decor view as the root, so the lookup can find the views from
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BusServiceDetailActivity_ViewBinding(BusServiceDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerBusRoutes = Utils.findRequiredViewAsType(source, R.id.recycler_bus_routes, "field 'mRecyclerBusRoutes'", RecyclerView.class);
    target.mBottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'mBottomSheet'");
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mGroupAdView = Utils.findRequiredViewAsType(source, R.id.group_ad_view, "field 'mGroupAdView'", ViewGroup.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    BusServiceDetailActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerBusRoutes = null;
    target.mBottomSheet = null;
    target.mFab = null;
    target.mGroupAdView = null;
    target.mAdView = null;
  }
}
