/*
 * Binds the three text views of an auto-complete row into fields of
 * SearchBusStopAutoCompleteAdapter, and clears them in unbind. Each lookup fails with the quoted
 * field name if the id is missing or has the wrong type.
 */
package com.landarel.sgdrbus.ui.adapters.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class SearchBusStopAutoCompleteAdapter_ViewBinding implements Unbinder {
    /**
     * Adapter whose fields are filled; null after unbind.
     */
    private SearchBusStopAutoCompleteAdapter target;

    public SearchBusStopAutoCompleteAdapter_ViewBinding(SearchBusStopAutoCompleteAdapter target, View source) {
        this.target = target;

        target.mTextBusStopCode = Utils.findRequiredViewAsType(source, R.id.text_bus_stop_code, "field 'mTextBusStopCode'", TextView.class);
        target.mTextDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mTextDescription'", TextView.class);
        target.mTextRoadName = Utils.findRequiredViewAsType(source, R.id.text_road_name, "field 'mTextRoadName'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchBusStopAutoCompleteAdapter target = this.target;
        // Guards against a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextBusStopCode = null;
        target.mTextDescription = null;
        target.mTextRoadName = null;
    }
}
