/*
 * Runs a screen that checks whether newer bus data exists and, on request, downloads it. The int
 * mCurrentState is a small state machine. First launch moves it to CHECKING and asks the presenter
 * for the remote version. The presenter's results come back through onVersionChecked and
 * onBusDataSaved, and the update button moves the state from UPDATE_AVAILABLE to UPDATING. Every
 * change is followed by updateUi, which redraws only from that state. Icepick saves the state
 * across recreation so the screen resumes where it was.
 */
package com.landarel.sgdrbus.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.presenters.UpdatePresenter;

import icepick.Icepick;
import icepick.State;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

@RequiresPresenter(UpdatePresenter.class)
public class UpdateActivity extends NucleusAppCompatActivity<UpdatePresenter> {

    private static final String LOG_TAG = "UpdateActivity";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.text_message) TextView mTextMessage;
    @BindView(R.id.button_update) Button mButtonUpdate;

    private PreferenceService mPreferenceService;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds one of the STATE_* values; it is package-private so the generated Icepick class can
     * read and write it.
     */
    @State int mCurrentState;

    /**
     * Flow: IDLE, then CHECKING, then UPDATE_AVAILABLE or UP_TO_DATE; from UPDATE_AVAILABLE a
     * click leads to UPDATING and a save to UPDATED.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_UPDATE_AVAILABLE = 2;
    private static final int STATE_UP_TO_DATE = 3;
    private static final int STATE_UPDATING = 4;
    private static final int STATE_UPDATED = 5;

    public UpdateActivity() {
        mPreferenceService = PreferenceService.getInstance();
        mCurrentState = STATE_IDLE;
    }

    /**
     * Change mCurrentState first, then call this; it touches bound views, so it only works after
     * ButterKnife.bind, and IDLE leaves every view as it is.
     */
    private void updateUi() {
        switch (mCurrentState) {
            case STATE_IDLE:
                break;
            case STATE_CHECKING:
                showProgress();
                mTextMessage.setText("Checking for updates");
                mButtonUpdate.setVisibility(View.GONE);
                mButtonUpdate.setEnabled(false);
                break;
            case STATE_UPDATE_AVAILABLE:
                hideProgress();
                mTextMessage.setText("New update is available");
                mButtonUpdate.setVisibility(View.VISIBLE);
                mButtonUpdate.setEnabled(true);
                break;
            case STATE_UP_TO_DATE:
                hideProgress();
                mTextMessage.setText("No updates available");
                mButtonUpdate.setVisibility(View.GONE);
                mButtonUpdate.setEnabled(false);
                break;
            case STATE_UPDATING:
                showProgress();
                mTextMessage.setText("Updating bus data");
                mButtonUpdate.setVisibility(View.GONE);
                mButtonUpdate.setEnabled(false);
                break;
            case STATE_UPDATED:
                hideProgress();
                mTextMessage.setText("Updated to latest snapshot");
                mButtonUpdate.setVisibility(View.GONE);
                mButtonUpdate.setEnabled(false);
                break;
        }
    }

    private void onUpdateClicked(View v) {
        // Clicks count only while an update is known to be available, and the move to UPDATING is
        // what lets onBusDataSaved accept the result.
        if (mCurrentState == STATE_UPDATE_AVAILABLE) {
            getPresenter().requestClientDataUpdate();
            mCurrentState = STATE_UPDATING;
            updateUi();
        }
    }

    private void bindClickListeners() {
        mButtonUpdate.setOnClickListener(this::onUpdateClicked);
    }

    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores mCurrentState before any view is drawn.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_update);
        // Views must be bound before bindClickListeners and updateUi, which both use them.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only a fresh launch sends a version request; after recreation the restored state is
        // shown without a new request.
        if (savedInstanceState == null) {
            getPresenter().requestBusDataVersion();
            mCurrentState = STATE_CHECKING;
        }

        bindClickListeners();
        updateUi();

        // logUpdateEvent uses this field.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled above closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * Logs an update_bus_data event with an empty parameter bundle.
     */
    public void logUpdateEvent() {
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("update_bus_data", bundle);
    }

    /**
     * The throwable must not be null; output looks like "message:cause text".
     */
    public void logError(String errorMessage, Throwable throwable) {
        Log.e(LOG_TAG, errorMessage + ":" + throwable.getMessage());
    }

    /**
     * Only a strictly higher number counts as an update: stored 5 and fetched 6 gives
     * UPDATE_AVAILABLE, while fetched 5 or 4 gives UP_TO_DATE. A result arriving outside CHECKING
     * changes nothing, but the views are still redrawn.
     */
    public void onVersionChecked(BusDataVersion version) {
        if (mCurrentState == STATE_CHECKING) {
            BusDataVersion currentVersion = mPreferenceService.getBusDataVersion();
            if (version.getVersion() > currentVersion.getVersion()) {
                mCurrentState = STATE_UPDATE_AVAILABLE;
            } else {
                mCurrentState = STATE_UP_TO_DATE;
            }
        }
        updateUi();
    }

    public void onBusDataSaved(BusDataVersion version) {
        // The saved version is stored so later checks compare against it. A null version or a
        // state other than UPDATING leaves the state unchanged.
        if (mCurrentState == STATE_UPDATING && version != null) {
            PreferenceService preferenceService = PreferenceService.getInstance();
            preferenceService.setBusDataVersion(version);
            mCurrentState = STATE_UPDATED;
            logUpdateEvent();
        }
        updateUi();
    }

}
