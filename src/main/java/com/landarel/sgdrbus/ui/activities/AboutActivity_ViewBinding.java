/*
 * Looks up the three views that AboutActivity marks with @BindView, assigns them to its fields,
 * and clears them again on unbind.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, since it holds the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, and the
    // exception message names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextAppName = Utils.findRequiredViewAsType(source, R.id.text_app_name, "field 'mTextAppName'", TextView.class);
    target.mTextAppVersion = Utils.findRequiredViewAsType(source, R.id.text_app_version, "field 'mTextAppVersion'", TextView.class);
  }

  // Releases the bound views
  @Override
  public void unbind() {
    // A second unbind call returns here, because target was cleared on the first call.
    if (target == null) {
      return;
    }
    target.mToolbar = null;
    target.mTextAppName = null;
    target.mTextAppVersion = null;
    target = null;
  }
}
