/*
 * Binds the five views of a bus arrival row into the fields of a
 * RouteResultBusArrivalAdapter.ViewHolder, and clears them again. The constructor looks up each
 * view by id inside the given source view. Utils.findRequiredViewAsType fails with the quoted
 * field name if a view is missing or has the wrong type. unbind nulls the same fields and may run
 * only once per binding.
 */
package com.landarel.sgdrbus.ui.adapters.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class RouteResultBusArrivalAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder that receives the views; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private RouteResultBusArrivalAdapter.ViewHolder target;

    public RouteResultBusArrivalAdapter$ViewHolder_ViewBinding(RouteResultBusArrivalAdapter.ViewHolder target,
                                                               View source) {
        this.target = target;

        target.mTextServiceNo = Utils.findRequiredViewAsType(source, R.id.text_service_no, "field 'mTextServiceNo'", TextView.class);
        target.mTextNextBusArrival = Utils.findRequiredViewAsType(source, R.id.text_next_bus_arrival, "field 'mTextNextBusArrival'", TextView.class);
        target.mImageNextBusLoad = Utils.findRequiredViewAsType(source, R.id.image_next_bus_load, "field 'mImageNextBusLoad'", ImageView.class);
        target.mTextSubsequentBusArrival = Utils.findRequiredViewAsType(source, R.id.text_subsequent_bus_arrival, "field 'mTextSubsequentBusArrival'", TextView.class);
        target.mImageSubsequentBusLoad = Utils.findRequiredViewAsType(source, R.id.image_subsequent_bus_load, "field 'mImageSubsequentBusLoad'", ImageView.class);
    }

    @Override
    public void unbind() {
        RouteResultBusArrivalAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextServiceNo = null;
        target.mTextNextBusArrival = null;
        target.mImageNextBusLoad = null;
        target.mTextSubsequentBusArrival = null;
        target.mImageSubsequentBusLoad = null;
    }
}
