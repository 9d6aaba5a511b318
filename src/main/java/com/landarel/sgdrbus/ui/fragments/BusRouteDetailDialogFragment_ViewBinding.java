/*
 * Connects BusRouteDetailDialogFragment's eight TextView fields to the views of an inflated layout
 * and later clears them. The constructor finds each view by id in source and assigns it to the
 * matching field. unbind nulls every field and drops its target reference, so the fragment no
 * longer holds any of those views.
 */
package com.landarel.sgdrbus.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BusRouteDetailDialogFragment_ViewBinding implements Unbinder {
  private BusRouteDetailDialogFragment target;

  public BusRouteDetailDialogFragment_ViewBinding(BusRouteDetailDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not a TextView. The field
    // name in the message shows which binding failed.
    target.mTextServiceNo = Utils.findRequiredViewAsType(source, R.id.text_service_no, "field 'mTextServiceNo'", TextView.class);
    target.mTextDirection = Utils.findRequiredViewAsType(source, R.id.text_direction, "field 'mTextDirection'", TextView.class);
    target.mTextWdFirstBus = Utils.findRequiredViewAsType(source, R.id.text_wd_first_bus, "field 'mTextWdFirstBus'", TextView.class);
    target.mTextWdLastBus = Utils.findRequiredViewAsType(source, R.id.text_wd_last_bus, "field 'mTextWdLastBus'", TextView.class);
    target.mTextSatFirstBus = Utils.findRequiredViewAsType(source, R.id.text_sat_first_bus, "field 'mTextSatFirstBus'", TextView.class);
    target.mTextSatLastBus = Utils.findRequiredViewAsType(source, R.id.text_sat_last_bus, "field 'mTextSatLastBus'", TextView.class);
    target.mTextSunFirstBus = Utils.findRequiredViewAsType(source, R.id.text_sun_first_bus, "field 'mTextSunFirstBus'", TextView.class);
    target.mTextSunLastBus = Utils.findRequiredViewAsType(source, R.id.text_sun_last_bus, "field 'mTextSunLastBus'", TextView.class);
  }

  @Override
  public void unbind() {
    BusRouteDetailDialogFragment target = this.target;
    // unbind may run only once: target is null after the first call, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextServiceNo = null;
    target.mTextDirection = null;
    target.mTextWdFirstBus = null;
    target.mTextWdLastBus = null;
    target.mTextSatFirstBus = null;
    target.mTextSatLastBus = null;
    target.mTextSunFirstBus = null;
    target.mTextSunLastBus = null;
  }
}
