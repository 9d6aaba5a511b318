/*
 * Connects a RouteAdapter.ViewHolder to the views of its row layout: the constructor looks up the
 * origin text, destination text and pin image by id and stores them in the holder's fields, and
 * unbind clears those fields again.
 */
package com.landarel.sgdrbus.ui.adapters.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class RouteAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RouteAdapter.ViewHolder target;

  public RouteAdapter$ViewHolder_ViewBinding(RouteAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTextOrigin = Utils.findRequiredViewAsType(source, R.id.text_origin, "field 'mTextOrigin'", TextView.class);
    target.mTextDestination = Utils.findRequiredViewAsType(source, R.id.text_destination, "field 'mTextDestination'", TextView.class);
    target.mImagePin = Utils.findRequiredViewAsType(source, R.id.image_pin, "field 'mImagePin'", ImageView.class);
  }

  @Override
  public void unbind() {
    RouteAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextOrigin = null;
    target.mTextDestination = null;
    target.mImagePin = null;
  }
}
