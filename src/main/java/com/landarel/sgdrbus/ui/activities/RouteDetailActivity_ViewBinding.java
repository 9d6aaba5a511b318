/*
 * Binds the route detail screen's toolbar, stop list, ad container, ad banner and swipe layout
 * from a source view into the activity's fields, and clears them on unbind. These are the same
 * five views that RouteDetailActivity declares with @BindView. The one-argument constructor
 * searches the window's decor view, so setContentView must run first, as it does in
 * RouteDetailActivity.onCreate before ButterKnife.bind.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.landarel.sgdrbus.R;

public class RouteDetailActivity_ViewBinding implements Unbinder {
  private RouteDetailActivity target;

  public RouteDetailActivity_ViewBinding(RouteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RouteDetailActivity_ViewBinding(RouteDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerRouteBusStops = Utils.findRequiredViewAsType(source, R.id.recycler_route_bus_stops, "field 'mRecyclerRouteBusStops'", RecyclerView.class);
    target.mGroupAdView = Utils.findRequiredViewAsType(source, R.id.group_ad_view, "field 'mGroupAdView'", ViewGroup.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RouteDetailActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerRouteBusStops = null;
    target.mGroupAdView = null;
    target.mAdView = null;
    target.mSwipeLayout = null;
  }
}
