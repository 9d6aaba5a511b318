/*
 * Fills a BusServiceResultAdapter.ViewHolder with its three text views, looked up by id in the
 * row, and unbind later sets those fields back to null.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BusServiceResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusServiceResultAdapter.ViewHolder target;

  public BusServiceResultAdapter$ViewHolder_ViewBinding(BusServiceResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextServiceNo = Utils.findRequiredViewAsType(source, R.id.text_service_no, "field 'mTextServiceNo'", TextView.class);
    // The destination field is bound to the text_direction id, not to an id named after
    // destination.
    target.mTextDestination = Utils.findRequiredViewAsType(source, R.id.text_direction, "field 'mTextDestination'", TextView.class);
    target.mTextOrigin = Utils.findRequiredViewAsType(source, R.id.text_origin, "field 'mTextOrigin'", TextView.class);
  }

  @Override
  public void unbind() {
    BusServiceResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so any later unbind call throws instead of clearing the fields
    // twice.
    this.target = null;

    target.mTextServiceNo = null;
    target.mTextDestination = null;
    target.mTextOrigin = null;
  }
}
