/*
 * Shows and edits the pin schedule of one stored route. The schedule is an on/off switch, seven
 * weekday toggles, an all-day switch, and start and end times shown as 12-hour text. onCreate
 * loads the route by the id from newIntent, fills the widgets in loadPin and only then attaches
 * listeners, so loading does not fire them. Times live in the text views and are converted to and
 * from minutes after midnight by parseTimeToMinutes and setTimeText. The confirm menu item runs
 * validateTimes and then savePin, which passes every widget value to the presenter; onSaveSuccess
 * shows a toast, logs an analytics event and closes the screen.
 */
package com.landarel.sgdrbus.ui.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.presenters.RoutePinPresenter;
import com.landarel.sgdrbus.util.ResourceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

@RequiresPresenter(RoutePinPresenter.class)
public class RoutePinActivity extends NucleusAppCompatActivity<RoutePinPresenter> {

    private static final String TAG = RoutePinActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.text_time_start)
    TextView mTextTimeStart;
    @BindView(R.id.text_time_end)
    TextView mTextTimeEnd;
    @BindView(R.id.switch_enable)
    SwitchCompat mSwitchEnable;

    @BindView(R.id.switch_all_day)
    SwitchCompat mSwitchAllDay;
    @BindView(R.id.toggle_day_mon)
    ToggleButton mToggleDayMon;
    @BindView(R.id.toggle_day_tue)
    ToggleButton mToggleDayTue;
    @BindView(R.id.toggle_day_wed)
    ToggleButton mToggleDayWed;
    @BindView(R.id.toggle_day_thu)
    ToggleButton mToggleDayThu;
    @BindView(R.id.toggle_day_fri)
    ToggleButton mToggleDayFri;
    @BindView(R.id.toggle_day_sat)
    ToggleButton mToggleDaySat;
    @BindView(R.id.toggle_day_sun)
    ToggleButton mToggleDaySun;

    @BindView(R.id.group_time)
    ViewGroup mGroupTime;
    @BindView(R.id.group_day_schedule)
    ViewGroup mGroupDaySchedule;
    @BindView(R.id.group_time_schedule)
    ViewGroup mGroupTimeSchedule;

    /**
     * Route being edited, loaded in onCreate; loadPin, savePin and the subtitle all read it, so
     * they rely on onCreate having found it.
     */
    private Route route;

    /**
     * Set at the end of onCreate and used only by logPinToggle.
     */
    private FirebaseAnalytics analytics;

    /**
     * Blocks input on the weekday toggles while the pin is off but keeps their checked values, so
     * they are still saved; the half opacity dims the group as a visual cue.
     */
    private void disableDayControls() {
        mToggleDayMon.setEnabled(false);
        mToggleDayTue.setEnabled(false);
        mToggleDayWed.setEnabled(false);
        mToggleDayThu.setEnabled(false);
        mToggleDayFri.setEnabled(false);
        mToggleDaySat.setEnabled(false);
        mToggleDaySun.setEnabled(false);


        mGroupDaySchedule.setAlpha(0.5f);
    }

    /**
     * Counterpart of disableDayControls for the all-day switch and both time fields; the time text
     * itself is left unchanged.
     */
    private void disableTimeControls() {
        mSwitchAllDay.setEnabled(false);
        mTextTimeEnd.setEnabled(false);
        mTextTimeStart.setEnabled(false);

        mGroupTimeSchedule.setAlpha(0.5f);
    }

    /**
     * Reverse of disableDayControls: re-enables each toggle and restores full opacity.
     */
    private void enableDayControls() {
        mToggleDayMon.setEnabled(true);
        mToggleDayTue.setEnabled(true);
        mToggleDayWed.setEnabled(true);
        mToggleDayThu.setEnabled(true);
        mToggleDayFri.setEnabled(true);
        mToggleDaySat.setEnabled(true);
        mToggleDaySun.setEnabled(true);

        mGroupDaySchedule.setAlpha(1.0f);
    }

    private void enableTimeControls() {
        mSwitchAllDay.setEnabled(true);
        mTextTimeEnd.setEnabled(true);
        mTextTimeStart.setEnabled(true);

        mGroupTimeSchedule.setAlpha(1.0f);
    }

    /**
     * Reads the 12-hour text back into minutes after midnight, e.g. "01:30 PM" gives hour 13 and
     * 13*60+30 = 810. If the text does not parse, the error is logged and 0 is returned, which
     * reads as 12:00 AM.
     */
    private int parseTimeToMinutes(TextView textView) {
        int minutes = 0;
        String timeString = textView.getText().toString();

        // The English locale keeps the AM/PM marker matching what setTimeText writes, whatever the
        // device language.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        try {
            Date d = df.parse(timeString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            minutes = hour * 60 + minute;
        } catch (ParseException e) {
            Log.e(TAG, "ParseException:" + e.getMessage());
        }

        return minutes;
    }

    @SuppressWarnings("UnusedParameters")
    private void onPinEnabledChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            //configs enabled
            enableDayControls();
            enableTimeControls();
        } else {
            //configs disabled
            disableDayControls();
            disableTimeControls();
        }
    }

    @SuppressWarnings("UnusedParameters")
    private void onStartTimeSet(TimePicker view, int hour, int minute) {
        setTimeText(mTextTimeStart, hour, minute);
    }

    @SuppressWarnings("UnusedParameters")
    private void onStartTimeClicked(View view) {
        // Splits the shown time to seed the picker, e.g. 810 gives 810/60 = 13 and 810%60 = 30;
        // the final false asks for a 12-hour picker.
        int m = parseTimeToMinutes(mTextTimeStart);
        int hour = m / 60;
        int minute = m % 60;

        new TimePickerDialog(this, (v, h, min) -> {
            onStartTimeSet(v, h, min);
        }, hour, minute, false).show();
    }

    @SuppressWarnings("UnusedParameters")
    private void onEndTimeSet(TimePicker view, int hour, int minute) {
        setTimeText(mTextTimeEnd, hour, minute);
    }

    @SuppressWarnings("UnusedParameters")
    private void onEndTimeClicked(View view) {
        // Same split as the start picker, applied to the end time.
        int m = parseTimeToMinutes(mTextTimeEnd);
        int hour = m / 60;
        int minute = m % 60;

        new TimePickerDialog(this, (v, h, min) -> {
            onEndTimeSet(v, h, min);
        }, hour, minute, false).show();
    }

    /**
     * Hiding the time group when all day is on does not clear the times; savePin still reads and
     * saves them.
     */
    private void onAllDayChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mGroupTime.setVisibility(View.GONE);
        } else {
            mGroupTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "routeId" extra key must match the one onCreate reads.
     */
    public static Intent newIntent(Context context, long routeId) {
        Intent intent = new Intent(context, RoutePinActivity.class);
        intent.putExtra("routeId", routeId);

        return intent;
    }

    /**
     * Collects the current widget state and passes it, with the route id, to the presenter. Times
     * are read from the text views, so whatever parseTimeToMinutes yields (0 for unparsable text)
     * is what gets saved. onOptionsItemSelected runs validateTimes before calling this.
     */
    private void savePin() {
        boolean pinEnabled = mSwitchEnable.isChecked();
        boolean pinDayMon = mToggleDayMon.isChecked();
        boolean pinDayTue = mToggleDayTue.isChecked();
        boolean pinDayWed = mToggleDayWed.isChecked();
        boolean pinDayThu = mToggleDayThu.isChecked();
        boolean pinDayFri = mToggleDayFri.isChecked();
        boolean pinDaySat = mToggleDaySat.isChecked();
        boolean pinDaySun = mToggleDaySun.isChecked();
        boolean pinAllDay = mSwitchAllDay.isChecked();
        int pinTimeStart = parseTimeToMinutes(mTextTimeStart);
        int pinTimeEnd = parseTimeToMinutes(mTextTimeEnd);

        getPresenter().setPinConfig(route.getId(),
                pinEnabled,
                pinDayMon, pinDayTue, pinDayWed, pinDayThu, pinDayFri, pinDaySat, pinDaySun,
                pinAllDay,
                pinTimeStart,
                pinTimeEnd);
    }

    /**
     * The action bar can be absent, so the subtitle is set only when there is one.
     */
    private void setSubtitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(title);
        }
    }

    /**
     * Inverse of parseTimeToMinutes, e.g. 1080 gives hour 18 and minute 0, shown as "06:00 PM".
     */
    private void setTimeFromMinutes(TextView textView, int minutes) {
        int hour = minutes / 60;
        int min = minutes % 60;

        setTimeText(textView, hour, min);
    }

    private void setTimeText(TextView textView, int hour, int minute) {
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        // Only hour and minute are set on the current calendar; the date and seconds do not matter
        // because the format prints just hour, minute and AM/PM.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String timeString = df.format(calendar.getTime());

        textView.setText(timeString);
    }

    /**
     * Runs after loadPin, so the setChecked calls made while loading do not reach these handlers.
     */
    private void bindListeners() {
        mSwitchEnable.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onPinEnabledChanged(buttonView, isChecked);
        });
        mTextTimeStart.setOnClickListener(v -> {
            onStartTimeClicked(v);
        });

        mTextTimeEnd.setOnClickListener(v -> {
            onEndTimeClicked(v);
        });

        mSwitchAllDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAllDayChanged(buttonView, isChecked);
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the route's stored pin settings into the widgets. Listeners are not attached yet, so
     * this method applies the enabled state and the all-day visibility itself instead of relying
     * on onPinEnabledChanged and onAllDayChanged.
     */
    private void loadPin() {
        boolean pinEnabled = route.isPinEnabled();
        boolean pinDayMon = route.isPinDayMon();
        boolean pinDayTue = route.isPinDayTue();
        boolean pinDayWed = route.isPinDayWed();
        boolean pinDayThu = route.isPinDayThu();
        boolean pinDayFri = route.isPinDayFri();
        boolean pinDaySat = route.isPinDaySat();
        boolean pinDaySun = route.isPinDaySun();
        boolean pinAllDay = route.isPinAllDay();
        int pinTimeStart = route.getPinTimeStart();
        int pinTimeEnd = route.getPinTimeEnd();


        mSwitchEnable.setChecked(pinEnabled);

        if (pinEnabled) {
            //configs enabled
            enableDayControls();
            enableTimeControls();
        } else {
            //configs disabled
            disableDayControls();
            disableTimeControls();
        }

        mToggleDayMon.setChecked(pinDayMon);
        mToggleDayTue.setChecked(pinDayTue);
        mToggleDayWed.setChecked(pinDayWed);
        mToggleDayThu.setChecked(pinDayThu);
        mToggleDayFri.setChecked(pinDayFri);
        mToggleDaySat.setChecked(pinDaySat);
        mToggleDaySun.setChecked(pinDaySun);

        mSwitchAllDay.setChecked(pinAllDay);

        setTimeFromMinutes(mTextTimeStart, pinTimeStart);
        setTimeFromMinutes(mTextTimeEnd, pinTimeEnd);

        if (pinAllDay) {
            mGroupTime.setVisibility(View.GONE);
        } else {
            mGroupTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rejects a start later than the end only when the pin is on and not all day. For example,
     * 1080 (06:00 PM) to 540 (09:00 AM) fails; equal times pass, and a range crossing midnight
     * cannot be entered.
     */
    private boolean validateTimes() {
        boolean pinEnabled = mSwitchEnable.isChecked();
        boolean allDay = mSwitchAllDay.isChecked();
        int timeStart = parseTimeToMinutes(mTextTimeStart);
        int timeEnd = parseTimeToMinutes(mTextTimeEnd);

        if (pinEnabled && !allDay && timeStart > timeEnd) {
            showToast("Scheduled time is not valid");
            return false;
        }

        return true;
    }

    /**
     * Logs enable_pin or disable_pin with an empty parameter bundle, chosen by the route object's
     * current pin flag; with no route, nothing is logged.
     */
    public void logPinToggle() {
        if (this.route == null) return;

        if (this.route.getPinEnabled()) {
            Bundle param = new Bundle();
            analytics.logEvent("enable_pin", param);
        } else {
            Bundle param = new Bundle();
            analytics.logEvent("disable_pin", param);
        }
    }

    /**
     * Only writes to the log; the user sees no message.
     */
    public void onError(String e, Throwable throwable) {
        Log.e(TAG, e + ":" + throwable.getMessage());
    }

    /**
     * The screen closes here rather than on the confirm press, so it stays open until this is
     * called.
     */
    public void onSaveSuccess() {
        showToast("Pin Saved");
        logPinToggle();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout and the colorAccent and colorText
        // lookups below resolve against it.
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_route_pin);

        // Binding must precede setSupportActionBar and loadPin, which both use the bound views.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        if (this.getIntent() != null) {
            // Bundle.getLong returns 0 when the key is missing, so the load then looks up id 0.
            long routeId = this.getIntent().getExtras().getLong("routeId");
            route = DaoService.getInstance().getSession().getRouteDao().load(routeId);

            // Finishing and returning here keeps the rest of onCreate from dereferencing a null
            // route.
            if (route == null) {
                showToast("Invalid Route");
                finish();
                return;
            }
        }

        setSubtitle(String.format(Locale.ENGLISH, "From %s to %s", route.getOrigin(), route.getDestination()));

        loadPin();

        bindListeners();

        // State lists match entries in order. The checked state gets the accent colour, and the
        // negated state catches unchecked toggles, which get the text colour.
        int recurFocusIds[] = {android.R.attr.state_checked};
        int recurIds[] = {-android.R.attr.state_checked};

        int recurColors[] = {
                ResourceUtil.resolveThemeColor(this, R.attr.colorAccent),
                ResourceUtil.resolveThemeColor(this, R.attr.colorText)
        };
        ColorStateList recurColorStateList = new ColorStateList(new int[][]{recurFocusIds, recurIds}, recurColors);

        mToggleDayMon.setTextColor(recurColorStateList);
        mToggleDayTue.setTextColor(recurColorStateList);
        mToggleDayWed.setTextColor(recurColorStateList);
        mToggleDayThu.setTextColor(recurColorStateList);
        mToggleDayFri.setTextColor(recurColorStateList);
        mToggleDaySat.setTextColor(recurColorStateList);
        mToggleDaySun.setTextColor(recurColorStateList);

        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_route_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The back arrow closes the screen without saving.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_confirm:
                // Saves only if validation passes; validateTimes shows its own toast when it
                // fails.
                if (validateTimes()) savePin();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
