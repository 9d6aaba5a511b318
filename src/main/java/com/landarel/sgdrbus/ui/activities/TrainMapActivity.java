package com.landarel.sgdrbus.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.services.PreferenceService;

/**
 * Shows the train (MRT) map image.
 */
public class TrainMapActivity extends AppCompatActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, TrainMapActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_train_map);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
