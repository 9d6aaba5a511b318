/*
 * Attaches a RouteBusStopResultAdapter.ViewHolder to its row. The constructor finds each required
 * view by id under the root and assigns the matching holder field. unbind clears those fields
 * again and may run only once.
 */
package com.landarel.sgdrbus.ui.adapters.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class RouteBusStopResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views; unbind clears this first.
   */
  private RouteBusStopResultAdapter.ViewHolder target;

  @UiThread
  public RouteBusStopResultAdapter$ViewHolder_ViewBinding(RouteBusStopResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing or mistyped view fails at this lookup, and the error names the field.
    target.mTextBusStopDescription = Utils.findRequiredViewAsType(source, R.id.text_bus_stop_description, "field 'mTextBusStopDescription'", TextView.class);
    target.mTextBusStopRoadName = Utils.findRequiredViewAsType(source, R.id.text_bus_stop_road_name, "field 'mTextBusStopRoadName'", TextView.class);
    target.mTextViewBusStopMore = Utils.findRequiredViewAsType(source, R.id.text_bus_stop_more, "field 'mTextViewBusStopMore'", TextView.class);
    target.mRecyclerBusArrival = Utils.findRequiredViewAsType(source, R.id.recycler_bus_arrival, "field 'mRecyclerBusArrival'", RecyclerView.class);
    target.mTextLoading = Utils.findRequiredViewAsType(source, R.id.text_loading, "field 'mTextLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteBusStopResultAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextBusStopDescription = null;
    target.mTextBusStopRoadName = null;
    target.mTextViewBusStopMore = null;
    target.mRecyclerBusArrival = null;
    target.mTextLoading = null;
  }
}
