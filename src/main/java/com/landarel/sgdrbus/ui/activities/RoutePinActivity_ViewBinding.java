/*
 * Connects the activity's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the lookup root and delegates to the
 * two-argument one. That constructor resolves each id with findRequiredViewAsType, which throws if
 * a view is missing or of the wrong class. unbind nulls every field and may run only once.
 */
package com.landarel.sgdrbus.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landarel.sgdrbus.R;

public class RoutePinActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private RoutePinActivity target;

  public RoutePinActivity_ViewBinding(RoutePinActivity target) {
    // The decor view holds the content set by setContentView, so binding must follow setting the
    // layout, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public RoutePinActivity_ViewBinding(RoutePinActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that appears in the error message when the id is
    // absent or the view has the wrong class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextTimeStart = Utils.findRequiredViewAsType(source, R.id.text_time_start, "field 'mTextTimeStart'", TextView.class);
    target.mTextTimeEnd = Utils.findRequiredViewAsType(source, R.id.text_time_end, "field 'mTextTimeEnd'", TextView.class);
    target.mSwitchEnable = Utils.findRequiredViewAsType(source, R.id.switch_enable, "field 'mSwitchEnable'", SwitchCompat.class);
    target.mSwitchAllDay = Utils.findRequiredViewAsType(source, R.id.switch_all_day, "field 'mSwitchAllDay'", SwitchCompat.class);
    target.mToggleDayMon = Utils.findRequiredViewAsType(source, R.id.toggle_day_mon, "field 'mToggleDayMon'", ToggleButton.class);
    target.mToggleDayTue = Utils.findRequiredViewAsType(source, R.id.toggle_day_tue, "field 'mToggleDayTue'", ToggleButton.class);
    target.mToggleDayWed = Utils.findRequiredViewAsType(source, R.id.toggle_day_wed, "field 'mToggleDayWed'", ToggleButton.class);
    target.mToggleDayThu = Utils.findRequiredViewAsType(source, R.id.toggle_day_thu, "field 'mToggleDayThu'", ToggleButton.class);
    target.mToggleDayFri = Utils.findRequiredViewAsType(source, R.id.toggle_day_fri, "field 'mToggleDayFri'", ToggleButton.class);
    target.mToggleDaySat = Utils.findRequiredViewAsType(source, R.id.toggle_day_sat, "field 'mToggleDaySat'", ToggleButton.class);
    target.mToggleDaySun = Utils.findRequiredViewAsType(source, R.id.toggle_day_sun, "field 'mToggleDaySun'", ToggleButton.class);
    target.mGroupTime = Utils.findRequiredViewAsType(source, R.id.group_time, "field 'mGroupTime'", ViewGroup.class);
    target.mGroupDaySchedule = Utils.findRequiredViewAsType(source, R.id.group_day_schedule, "field 'mGroupDaySchedule'", ViewGroup.class);
    target.mGroupTimeSchedule = Utils.findRequiredViewAsType(source, R.id.group_time_schedule, "field 'mGroupTimeSchedule'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RoutePinActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.mToolbar = null;
    target.mTextTimeStart = null;
    target.mTextTimeEnd = null;
    target.mSwitchEnable = null;
    target.mSwitchAllDay = null;
    target.mToggleDayMon = null;
    target.mToggleDayTue = null;
    target.mToggleDayWed = null;
    target.mToggleDayThu = null;
    target.mToggleDayFri = null;
    target.mToggleDaySat = null;
    target.mToggleDaySun = null;
    target.mGroupTime = null;
    target.mGroupDaySchedule = null;
    target.mGroupTimeSchedule = null;
  }
}
