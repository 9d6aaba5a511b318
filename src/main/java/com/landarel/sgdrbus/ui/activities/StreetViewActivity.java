/*
 * Shows a Street View panorama at a location passed in through intent extras. createIntent packs
 * the latitude, longitude and description under fixed keys. onCreate reads them back into position
 * and the toolbar title, then asks the layout's panorama fragment for its panorama asynchronously.
 * When it is ready, onStreetViewPanoramaReady moves it to the stored position.
 */
package com.landarel.sgdrbus.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.landarel.sgdrbus.R;

public class StreetViewActivity extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback {

    private LatLng position;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * @param context context to build the intent from
     * @param latitude latitude of location
     * @param longitude longitude of location
     * @param description location description
     * @return {@link Intent} instance to launch this activity
     */
    public static Intent createIntent(final Context context,
                                      final double latitude,
                                      final double longitude,
                                      final String description) {
        // These extra keys must match the ones read in onCreate.
        Intent intent = new Intent(context, StreetViewActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("description", description);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // Setup back navigation toolbar button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Without an intent, position stays null and the title is left unchanged.
        if (getIntent() != null) {
            // Missing coordinates default to 0.0, so an intent without extras gives position (0,
            // 0).
            final double latitude = getIntent().getDoubleExtra("latitude", 0.0);
            final double longitude = getIntent().getDoubleExtra("longitude", 0.0);
            final String description = getIntent().getStringExtra("description");
            position = new LatLng(latitude, longitude);

            // Set toolbar title
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(description);
            }
        }

        // The fragment must be in activity_street_view; a null lookup would throw on the next
        // call.
        SupportStreetViewPanoramaFragment fragment =
                (SupportStreetViewPanoramaFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.street_view_panorama);
        fragment.getStreetViewPanoramaAsync(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        // Called after the async request made in onCreate, by which time position already holds
        // the values from the extras.
        streetViewPanorama.setPosition(position);
    }

}
