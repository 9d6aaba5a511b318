/*
 * Binds the single toggle button of a bus service cell into BusServiceEditAdapter.ViewHolder and
 * nulls it in unbind. The lookup fails if the id is missing or is not a ToggleButton, and a second
 * unbind throws.
 */
package com.landarel.sgdrbus.ui.adapters.update;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class BusServiceEditAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BusServiceEditAdapter.ViewHolder target;

    public BusServiceEditAdapter$ViewHolder_ViewBinding(BusServiceEditAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mButtonBusService = Utils.findRequiredViewAsType(source, R.id.button_bus_service, "field 'mButtonBusService'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        BusServiceEditAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonBusService = null;
    }
}
