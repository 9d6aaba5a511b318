/*
 * Fills the nineteen view fields of one BusArrivalAdapter row holder from its item view and sets
 * them back to null on unbind. There are three views per arrival slot for the load, WAB and visit
 * icons. There are also the three slot groups that take clicks, plus the service number,
 * destination, status and countdown texts.
 */
package com.landarel.sgdrbus.ui.adapters.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BusArrivalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusArrivalAdapter.ViewHolder target;

  /**
   * Each lookup throws if its id is absent from the row layout or has the wrong type, so a layout
   * change shows up on the first row created.
   */
  public BusArrivalAdapter$ViewHolder_ViewBinding(BusArrivalAdapter.ViewHolder target, View source) {
    this.target = target;

    // The indicator bar is bound as a plain View because only its background colour is set.
    target.mViewIndicatorBar = Utils.findRequiredView(source, R.id.view_indicator_bar, "field 'mViewIndicatorBar'");
    target.mTextServiceNo = Utils.findRequiredViewAsType(source, R.id.text_service_no, "field 'mTextServiceNo'", TextView.class);
    // The destination text is found under the text_direction id.
    target.mTextDestination = Utils.findRequiredViewAsType(source, R.id.text_direction, "field 'mTextDestination'", TextView.class);
    target.mTextNextBus = Utils.findRequiredViewAsType(source, R.id.text_next_bus, "field 'mTextNextBus'", TextView.class);
    target.mTextSubsequentBus = Utils.findRequiredViewAsType(source, R.id.text_subsequent_bus, "field 'mTextSubsequentBus'", TextView.class);
    target.mTextSubsequentBus3 = Utils.findRequiredViewAsType(source, R.id.text_subsequent_bus3, "field 'mTextSubsequentBus3'", TextView.class);
    // Load icons, one for each of the three arrival slots, in the order next, second, third.
    target.mImageNextBusLoad = Utils.findRequiredViewAsType(source, R.id.image_next_bus_load, "field 'mImageNextBusLoad'", ImageView.class);
    target.mImageSubsequentBusLoad = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus_load, "field 'mImageSubsequentBusLoad'", ImageView.class);
    target.mImageSubsequentBus3Load = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus3_load, "field 'mImageSubsequentBus3Load'", ImageView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", TextView.class);
    // WAB icons for the three slots, in the same order.
    target.mImageNextBusWab = Utils.findRequiredViewAsType(source, R.id.image_next_bus_wab, "field 'mImageNextBusWab'", ImageView.class);
    target.mImageSubsequentBusWab = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus_wab, "field 'mImageSubsequentBusWab'", ImageView.class);
    target.mImageSubsequentBus3Wab = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus3_wab, "field 'mImageSubsequentBus3Wab'", ImageView.class);
    // Visit icons for the three slots.
    target.mImageNextBusVisit = Utils.findRequiredViewAsType(source, R.id.image_next_bus_visit, "field 'mImageNextBusVisit'", ImageView.class);
    target.mImageSubsequentBusVisit = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus_visit, "field 'mImageSubsequentBusVisit'", ImageView.class);
    target.mImageSubsequentBus3Visit = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus3_visit, "field 'mImageSubsequentBus3Visit'", ImageView.class);
    // These three groups are the click targets that the holder maps to the first, second and third
    // arrival.
    target.mGroupNextBus = Utils.findRequiredViewAsType(source, R.id.group_next_bus, "field 'mGroupNextBus'", ViewGroup.class);
    target.mGroupNextBus2 = Utils.findRequiredViewAsType(source, R.id.group_next_bus_2, "field 'mGroupNextBus2'", ViewGroup.class);
    target.mGroupNextBus3 = Utils.findRequiredViewAsType(source, R.id.group_next_bus_3, "field 'mGroupNextBus3'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    BusArrivalAdapter.ViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the holder keeps no views after
    // unbinding.
    target.mViewIndicatorBar = null;
    target.mTextServiceNo = null;
    target.mTextDestination = null;
    target.mTextNextBus = null;
    target.mTextSubsequentBus = null;
    target.mTextSubsequentBus3 = null;
    target.mImageNextBusLoad = null;
    target.mImageSubsequentBusLoad = null;
    target.mImageSubsequentBus3Load = null;
    target.mTextStatus = null;
    target.mImageNextBusWab = null;
    target.mImageSubsequentBusWab = null;
    target.mImageSubsequentBus3Wab = null;
    target.mImageNextBusVisit = null;
    target.mImageSubsequentBusVisit = null;
    target.mImageSubsequentBus3Visit = null;
    target.mGroupNextBus = null;
    target.mGroupNextBus2 = null;
    target.mGroupNextBus3 = null;
  }
}
