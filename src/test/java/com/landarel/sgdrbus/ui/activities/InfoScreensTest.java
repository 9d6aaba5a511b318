/*
 * Checks three screens that only display what they are given. These are the about screen's name
 * and version, the train map's title and image, and the street view screen's title and panorama
 * position, which come from its intent. Robolectric builds and sets up each screen synchronously;
 * only the panorama arrives through a callback.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.landarel.sgdrbus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InfoScreensTest extends ScreenTest {

    /**
     * Application context used to build the screens' intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aboutShowsAppNameAndVersion() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("SG Bus", ((TextView) activity.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals("Version 1.4.11.HMS", ((TextView) activity.findViewById(R.id.text_app_version)).getText().toString());
    }

    @Test
    public void trainMapShowsTheMapImage() {
        TrainMapActivity activity = Robolectric.buildActivity(TrainMapActivity.class,
                TrainMapActivity.createIntent(context)).setup().get();
        assertEquals("MRT Map", activity.getSupportActionBar().getTitle().toString());
        // The map image is reached as the second child of the toolbar's parent, so any change to
        // the order of that layout breaks this lookup.
        ImageView image = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertNotNull(image.getDrawable());
    }

    /**
     * The panorama is delivered through a callback, so it is stored in a one-element array that
     * the lambda can write to, and the helper waits until it is set.
     */
    private static StreetViewPanorama panorama(StreetViewActivity activity) throws InterruptedException {
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((SupportStreetViewPanoramaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.street_view_panorama))
                .getStreetViewPanoramaAsync(ready -> panorama[0] = ready);
        waitFor(() -> panorama[0] != null);
        return panorama[0];
    }

    @Test
    public void streetViewStandsAtTheGivenPlaceTitledWithItsDescription() throws Exception {
        StreetViewActivity activity = Robolectric.buildActivity(StreetViewActivity.class,
                StreetViewActivity.createIntent(context, 1.3541, 103.9436, "Tampines Int")).setup().get();
        assertEquals("Tampines Int", activity.getSupportActionBar().getTitle().toString());
        LatLng position = panorama(activity).getPosition();
        // A delta of 0 requires the coordinates to arrive unchanged.
        assertEquals(1.3541, position.latitude, 0);
        assertEquals(103.9436, position.longitude, 0);

        // Without intent extras, the screen has no title and stands at 0, 0.
        StreetViewActivity bare = Robolectric.buildActivity(StreetViewActivity.class).setup().get();
        assertNull(bare.getSupportActionBar().getTitle());
        position = panorama(bare).getPosition();
        assertEquals(0, position.latitude, 0);
        assertEquals(0, position.longitude, 0);
    }
}
