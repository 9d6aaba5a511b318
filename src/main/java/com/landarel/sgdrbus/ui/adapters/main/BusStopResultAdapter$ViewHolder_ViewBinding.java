/*
 * Looks up five text views of a bus stop result row by id and stores them in a
 * BusStopResultAdapter.ViewHolder. unbind reverses this by setting each field to null.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BusStopResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusStopResultAdapter.ViewHolder target;

  public BusStopResultAdapter$ViewHolder_ViewBinding(BusStopResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not a TextView, so a
    // layout mismatch shows up as soon as the holder is built.
    target.mTextBusServices = Utils.findRequiredViewAsType(source, R.id.text_bus_services, "field 'mTextBusServices'", TextView.class);
    target.mTextBusStopCode = Utils.findRequiredViewAsType(source, R.id.text_bus_stop_code, "field 'mTextBusStopCode'", TextView.class);
    target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
    target.mTextDistance = Utils.findRequiredViewAsType(source, R.id.text_distance, "field 'mTextDistance'", TextView.class);
    target.mTextRoadName = Utils.findRequiredViewAsType(source, R.id.text_road_name, "field 'mTextRoadName'", TextView.class);
  }

  @Override
  public void unbind() {
    BusStopResultAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextBusServices = null;
    target.mTextBusStopCode = null;
    target.mTextDescription = null;
    target.mTextDistance = null;
    target.mTextRoadName = null;
  }
}
