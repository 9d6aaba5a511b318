/*
 * Wires a BusRouteResultAdapter.ViewHolder to its row layout. The constructor looks up each
 * required view by id under the given root and stores it in the matching holder field. unbind
 * later nulls those same fields. The constructor must run before any field is read, and unbind may
 * run only once.
 */
package com.landarel.sgdrbus.ui.adapters.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BusRouteResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private BusRouteResultAdapter.ViewHolder target;

  @UiThread
  public BusRouteResultAdapter$ViewHolder_ViewBinding(BusRouteResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here instead of
    // leaving a null field, and the quoted field name appears in that failure's message.
    target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
    target.mTextRoadName = Utils.findRequiredViewAsType(source, R.id.text_road_name, "field 'mTextRoadName'", TextView.class);
    target.mImageMarker = Utils.findRequiredViewAsType(source, R.id.image_marker, "field 'mImageMarker'", ImageView.class);
    target.mImageSelectedMarker = Utils.findRequiredViewAsType(source, R.id.image_selected_marker, "field 'mImageSelectedMarker'", ImageView.class);
    target.mTextDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'mTextDistance'", TextView.class);
    target.mGroupMarker = Utils.findRequiredViewAsType(source, R.id.group_marker, "field 'mGroupMarker'", ViewGroup.class);
    target.mTextServiceNo = Utils.findRequiredViewAsType(source, R.id.text_service_no, "field 'mTextServiceNo'", TextView.class);
    target.mTextNextBus = Utils.findRequiredViewAsType(source, R.id.text_next_bus_arrival, "field 'mTextNextBus'", TextView.class);
    target.mTextSubsequentBus = Utils.findRequiredViewAsType(source, R.id.text_subsequent_bus_arrival, "field 'mTextSubsequentBus'", TextView.class);
    target.mImageNextBusLoad = Utils.findRequiredViewAsType(source, R.id.image_next_bus_load, "field 'mImageNextBusLoad'", ImageView.class);
    target.mImageSubsequentBusLoad = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus_load, "field 'mImageSubsequentBusLoad'", ImageView.class);
    target.mGroupBusArrivals = Utils.findRequiredViewAsType(source, R.id.group_bus_arrivals, "field 'mGroupBusArrivals'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusRouteResultAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be collected even if the holder itself
    // lives on.
    target.mTextDescription = null;
    target.mTextRoadName = null;
    target.mImageMarker = null;
    target.mImageSelectedMarker = null;
    target.mTextDistance = null;
    target.mGroupMarker = null;
    target.mTextServiceNo = null;
    target.mTextNextBus = null;
    target.mTextSubsequentBus = null;
    target.mImageNextBusLoad = null;
    target.mImageSubsequentBusLoad = null;
    target.mGroupBusArrivals = null;
  }
}
