package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarel.sgdrbus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InfoScreensTest extends ScreenTest {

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
        ImageView image = (ImageView) ((android.view.ViewGroup) activity.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void streetViewOpensWithTheDescriptionAsTitle() {
        StreetViewActivity activity = Robolectric.buildActivity(StreetViewActivity.class,
                StreetViewActivity.createIntent(context, 1.3541, 103.9436, "Tampines Int")).setup().get();
        assertEquals("Tampines Int", activity.getSupportActionBar().getTitle().toString());
        assertFalse(activity.isFinishing());
    }
}
