/*
 * Looks up the first-start screen's progress bar, two buttons, message text and content group
 * inside a source view. It stores each one, cast to its widget type, in the activity's fields, and
 * unbind later clears them. The one-argument constructor searches the window's decor view, so the
 * activity's layout must already be set when it runs. The description string passed with each
 * lookup names the field in the error raised when a required view is absent or has another type.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class FirstStartActivity_ViewBinding implements Unbinder {
  private FirstStartActivity target;

  public FirstStartActivity_ViewBinding(FirstStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirstStartActivity_ViewBinding(FirstStartActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mButtonStart = Utils.findRequiredViewAsType(source, R.id.button_start, "field 'mButtonStart'", Button.class);
    target.mButtonRetry = Utils.findRequiredViewAsType(source, R.id.button_retry, "field 'mButtonRetry'", Button.class);
    target.mTextMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'mTextMessage'", TextView.class);
    target.mGroupContent = Utils.findRequiredViewAsType(source, R.id.content_preload, "field 'mGroupContent'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FirstStartActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mButtonStart = null;
    target.mButtonRetry = null;
    target.mTextMessage = null;
    target.mGroupContent = null;
  }
}
