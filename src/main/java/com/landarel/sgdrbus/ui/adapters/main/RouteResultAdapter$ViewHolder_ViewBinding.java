/*
 * Binds a RouteResultAdapter.ViewHolder to its row: four text views, the pin image and the nested
 * RecyclerView that holds the arrival grid. Every field is set here, before the holder's
 * constructor goes on to configure that RecyclerView. unbind sets all of them back to null.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class RouteResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteResultAdapter.ViewHolder target;

  public RouteResultAdapter$ViewHolder_ViewBinding(RouteResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextOrigin = Utils.findRequiredViewAsType(source, R.id.text_origin, "field 'mTextOrigin'", TextView.class);
    target.mTextDestination = Utils.findRequiredViewAsType(source, R.id.text_destination, "field 'mTextDestination'", TextView.class);
    target.mTextBusStopDescription = Utils.findRequiredViewAsType(source, R.id.text_bus_stop_description, "field 'mTextBusStopDescription'", TextView.class);
    // The arrival grid is found as a RecyclerView; the holder later gives it a layout manager and
    // a nested adapter.
    target.mRecyclerBusArrival = Utils.findRequiredViewAsType(source, R.id.recycler_bus_arrival, "field 'mRecyclerBusArrival'", RecyclerView.class);
    target.mImagePin = Utils.findRequiredViewAsType(source, R.id.image_pin, "field 'mImagePin'", ImageView.class);
    target.mTextLoading = Utils.findRequiredViewAsType(source, R.id.text_loading, "field 'mTextLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    RouteResultAdapter.ViewHolder target = this.target;
    // Throws on a second call, since the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextOrigin = null;
    target.mTextDestination = null;
    target.mTextBusStopDescription = null;
    target.mRecyclerBusArrival = null;
    target.mImagePin = null;
    target.mTextLoading = null;
  }
}
