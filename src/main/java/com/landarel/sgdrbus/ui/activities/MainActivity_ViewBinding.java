/*
 * Finds the main screen's toolbar, lists, section groups, subheaders, feed texts, ad views and
 * swipe layout under one source view and assigns each one to its field on the activity. unbind
 * then sets every one of those fields back to null. The constructor that takes only the activity
 * searches the window's decor view, so the content layout must already be set when it runs.
 * Lookups run in the order written, and the first required view that is missing or has the wrong
 * type raises an error, which leaves the later fields unassigned. The activity's fields are
 * written directly, so they must stay visible to this class from the same package.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.landarel.sgdrbus.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; it is null afterwards, which is how a
   * repeated unbind is detected.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Delegates with the decor view, the root of the whole window, so ids anywhere in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Unlike most lookups here, this one keeps the plain View type with no cast, so any kind of
    // widget with this id satisfies it.
    target.mViewRouteAdd = Utils.findRequiredView(source, R.id.view_route_add, "field 'mViewRouteAdd'");
    target.mTextBusStopsLocate = Utils.findRequiredViewAsType(source, R.id.text_bus_stops_locate, "field 'mTextBusStopsLocate'", TextView.class);
    target.mTextRouteViewAll = Utils.findRequiredViewAsType(source, R.id.text_route_view_all, "field 'mTextRouteViewAll'", TextView.class);
    target.mRecyclerRoutes = Utils.findRequiredViewAsType(source, R.id.recycler_routes, "field 'mRecyclerRoutes'", RecyclerView.class);
    target.mRecyclerBusStops = Utils.findRequiredViewAsType(source, R.id.recycler_bus_stops, "field 'mRecyclerBusStops'", RecyclerView.class);
    target.mRecyclerBusServices = Utils.findRequiredViewAsType(source, R.id.recycler_bus_services, "field 'mRecyclerBusServices'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mGroupSectionRoutes = Utils.findRequiredViewAsType(source, R.id.group_section_routes, "field 'mGroupSectionRoutes'", ViewGroup.class);
    target.mGroupSectionBusStops = Utils.findRequiredViewAsType(source, R.id.group_section_bus_stops, "field 'mGroupSectionBusStops'", ViewGroup.class);
    target.mGroupSectionBusServices = Utils.findRequiredViewAsType(source, R.id.group_section_bus_services, "field 'mGroupSectionBusServices'", ViewGroup.class);
    target.mGroupSectionNoResults = Utils.findRequiredViewAsType(source, R.id.group_section_no_results, "field 'mGroupSectionNoResults'", ViewGroup.class);
    target.mTextRouteSubheader = Utils.findRequiredViewAsType(source, R.id.text_route_subheader, "field 'mTextRouteSubheader'", TextView.class);
    target.mTextBusStopsSubheader = Utils.findRequiredViewAsType(source, R.id.text_bus_stops_subheader, "field 'mTextBusStopsSubheader'", TextView.class);
    target.mTextBusServicesSubheader = Utils.findRequiredViewAsType(source, R.id.text_bus_services_subheader, "field 'mTextBusServicesSubheader'", TextView.class);
    target.mGroupAdView = Utils.findRequiredViewAsType(source, R.id.group_ad_view, "field 'mGroupAdView'", ViewGroup.class);
    // The ad banner is bound like any other view, so a layout without ad_view makes construction
    // fail.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mGroupNoRoutesInfo = Utils.findRequiredViewAsType(source, R.id.group_no_routes_info, "field 'mGroupNoRoutesInfo'", ViewGroup.class);
    target.mTextFeedSmrt = Utils.findRequiredViewAsType(source, R.id.text_feed_smrt, "field 'mTextFeedSmrt'", TextView.class);
    target.mTextFeedSbs = Utils.findRequiredViewAsType(source, R.id.text_feed_sbs, "field 'mTextFeedSbs'", TextView.class);
    target.mGroupSectionFeed = Utils.findRequiredViewAsType(source, R.id.group_section_feed, "field 'mGroupSectionFeed'", ViewGroup.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", ViewGroup.class);
    // Like the route-add view, this one is bound as a plain View with no type check.
    target.mSpaceTooltip = Utils.findRequiredView(source, R.id.space_tooltip, "field 'mSpaceTooltip'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is copied to a local, checked and then cleared before any view field is touched,
    // so a second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor has a matching null assignment here, which drops the
    // activity's references to its views; a newly bound view needs a line in both places.
    target.mToolbar = null;
    target.mViewRouteAdd = null;
    target.mTextBusStopsLocate = null;
    target.mTextRouteViewAll = null;
    target.mRecyclerRoutes = null;
    target.mRecyclerBusStops = null;
    target.mRecyclerBusServices = null;
    target.mProgressBar = null;
    target.mGroupSectionRoutes = null;
    target.mGroupSectionBusStops = null;
    target.mGroupSectionBusServices = null;
    target.mGroupSectionNoResults = null;
    target.mTextRouteSubheader = null;
    target.mTextBusStopsSubheader = null;
    target.mTextBusServicesSubheader = null;
    target.mGroupAdView = null;
    target.mAdView = null;
    target.mSwipeLayout = null;
    target.mGroupNoRoutesInfo = null;
    target.mTextFeedSmrt = null;
    target.mTextFeedSbs = null;
    target.mGroupSectionFeed = null;
    target.mContentWrapper = null;
    target.mSpaceTooltip = null;
  }
}
