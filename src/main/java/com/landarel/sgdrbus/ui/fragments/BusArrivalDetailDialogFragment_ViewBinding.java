/*
 * Connects BusArrivalDetailDialogFragment's five TextView fields to the views of an inflated
 * layout and clears them again later. The constructor looks up each view by id in source and
 * assigns it to the fragment. unbind sets every field back to null and drops the target.
 */
package com.landarel.sgdrbus.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BusArrivalDetailDialogFragment_ViewBinding implements Unbinder {
  private BusArrivalDetailDialogFragment target;

  public BusArrivalDetailDialogFragment_ViewBinding(BusArrivalDetailDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not a
    // TextView, and it names the field in the message.
    target.mTextServiceNo = Utils.findRequiredViewAsType(source, R.id.text_service_no, "field 'mTextServiceNo'", TextView.class);
    target.mTextDirection = Utils.findRequiredViewAsType(source, R.id.text_direction, "field 'mTextDirection'", TextView.class);
    target.mTextEstimatedArrival = Utils.findRequiredViewAsType(source, R.id.text_estimated_arrival, "field 'mTextEstimatedArrival'", TextView.class);
    target.mTextBusType = Utils.findRequiredViewAsType(source, R.id.text_bus_type, "field 'mTextBusType'", TextView.class);
    target.mTextOperator = Utils.findRequiredViewAsType(source, R.id.text_operator, "field 'mTextOperator'", TextView.class);
  }

  @Override
  public void unbind() {
    BusArrivalDetailDialogFragment target = this.target;
    // target doubles as a bound flag, so a second unbind finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextServiceNo = null;
    target.mTextDirection = null;
    target.mTextEstimatedArrival = null;
    target.mTextBusType = null;
    target.mTextOperator = null;
  }
}
