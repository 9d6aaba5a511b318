/*
 * Binds the six views of an editable route stop row into RouteBusStopEditAdapter.ViewHolder,
 * including the nested RecyclerView for its bus services. unbind nulls all six fields. A missing
 * or wrongly typed view fails with the quoted field name.
 */
package com.landarel.sgdrbus.ui.adapters.update;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class RouteBusStopEditAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; cleared in unbind so that a second unbind can be detected.
     */
    private RouteBusStopEditAdapter.ViewHolder target;

    public RouteBusStopEditAdapter$ViewHolder_ViewBinding(RouteBusStopEditAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTextBusStopCode = Utils.findRequiredViewAsType(source, R.id.text_bus_stop_code, "field 'mTextBusStopCode'", TextView.class);
        target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
        target.mTextRoadName = Utils.findRequiredViewAsType(source, R.id.text_road_name, "field 'mTextRoadName'", TextView.class);
        target.mTextOrder = Utils.findRequiredViewAsType(source, R.id.text_order, "field 'mTextOrder'", TextView.class);
        target.mImageDelete = Utils.findRequiredViewAsType(source, R.id.image_delete, "field 'mImageDelete'", ImageView.class);
        target.mRecyclerBusServices = Utils.findRequiredViewAsType(source, R.id.recycler_bus_services, "field 'mRecyclerBusServices'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RouteBusStopEditAdapter.ViewHolder target = this.target;
        // Throws on a second unbind instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextBusStopCode = null;
        target.mTextDescription = null;
        target.mTextRoadName = null;
        target.mTextOrder = null;
        target.mImageDelete = null;
        target.mRecyclerBusServices = null;
    }
}
