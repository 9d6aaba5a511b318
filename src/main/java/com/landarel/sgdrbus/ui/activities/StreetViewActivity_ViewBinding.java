/*
 * ButterKnife binding for StreetViewActivity: it finds the toolbar by id in the given view, or in
 * the window's decor view by default, and assigns it to mToolbar, failing when it is missing or
 * not a Toolbar. unbind clears the field once and throws on a second call.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class StreetViewActivity_ViewBinding implements Unbinder {
    private StreetViewActivity target;

    public StreetViewActivity_ViewBinding(StreetViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StreetViewActivity_ViewBinding(StreetViewActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        StreetViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
