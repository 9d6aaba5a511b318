/*
 * Shows an About screen with a toolbar whose up arrow closes the activity, plus the app name and a
 * version label.
 */
package com.landarel.sgdrbus.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.services.PreferenceService;

public class AboutActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.text_app_name)
    TextView mTextAppName;
    @BindView(R.id.text_app_version)
    TextView mTextAppVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks it up; setting
        // it after inflation would leave the views styled by the default theme.
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_about);

        // Binding must follow setContentView, because it looks up the toolbar and text views in
        // the inflated layout and fails if any of them is missing.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mTextAppName.setText(R.string.app_name);
        // The version text is a fixed literal, not read from the installed package.
        mTextAppVersion.setText(String.format("Version %s", "1.4.11.HMS"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; finishing returns to whatever
        // activity is underneath.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
