package com.landarel.sgdrbus.ui.activities;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.presenters.FirstStartPresenter;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * The launcher. On a first start it asks for the location permission and downloads the bus
 * data, offering Retry on an error and Start once done; every later launch goes straight to
 * MainActivity.
 */
@RequiresPresenter(FirstStartPresenter.class)
public class FirstStartActivity extends NucleusAppCompatActivity<FirstStartPresenter> {

    private static final String TAG = "FirstStartActivity";

    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.button_start) Button mButtonStart;
    @BindView(R.id.button_retry) Button mButtonRetry;
    @BindView(R.id.text_message) TextView mTextMessage;
    @BindView(R.id.content_preload) ViewGroup mGroupContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceService preferenceService = PreferenceService.getInstance();
        if (!preferenceService.isFirstTimeUser()) {
            openMain(null);
            return;
        }

        setTheme(preferenceService.getThemeResId());
        setContentView(R.layout.activity_first_start);
        ButterKnife.bind(this);
        mButtonStart.setOnClickListener(this::openMain);
        mButtonRetry.setOnClickListener(v -> requestClientData());

        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            requestClientData();
        }
    }

    private void requestClientData() {
        mProgressBar.setVisibility(View.VISIBLE);
        mButtonRetry.setVisibility(View.GONE);
        mTextMessage.setText("Downloading bus data");
        getPresenter().requestClientData();
    }

    private void openMain(View view) {
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    /** Stores the downloaded version and turns the tutorial on for the new user. */
    public void onUpdateSuccess(BusDataVersion version) {
        PreferenceService preferenceService = PreferenceService.getInstance();
        preferenceService.setBusDataVersion(version);
        preferenceService.setFirstTimeUser(false);
        preferenceService.setTutorialEnabled(true);
        mProgressBar.setVisibility(View.GONE);
        mTextMessage.setText("Bus data is ready");
        mButtonStart.setVisibility(View.VISIBLE);
    }

    public void onUpdateError(Throwable throwable) {
        Log.e(TAG, "REQUEST_CLIENT_DATA:" + throwable.getMessage());
        mProgressBar.setVisibility(View.GONE);
        mTextMessage.setText("Unable to download bus data. Check the connection and retry.");
        mButtonRetry.setVisibility(View.VISIBLE);
    }
}
