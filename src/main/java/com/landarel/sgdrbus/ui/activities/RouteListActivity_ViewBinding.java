/*
 * Binds the route list screen's toolbar, route list and message text from a source view into the
 * activity's fields, and sets them back to null on unbind. The one-argument constructor looks them
 * up under the window's decor view, so the layout must already be set.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class RouteListActivity_ViewBinding implements Unbinder {
  private RouteListActivity target;

  public RouteListActivity_ViewBinding(RouteListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RouteListActivity_ViewBinding(RouteListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerRoutes = Utils.findRequiredViewAsType(source, R.id.recycler_routes, "field 'mRecyclerRoutes'", RecyclerView.class);
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    RouteListActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerRoutes = null;
    target.mTextMessage = null;
  }
}
