package com.landarel.sgdrbus.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The host's part of starting the program, in place of a device: it starts the stand-in server,
 * grants the location permission, puts the device at Tampines Interchange, launches the launcher,
 * presses Start once the bus data is downloaded, prints the main screen's visible texts and
 * writes a screenshot of each screen it passed to target/screens/. Run by the README's start
 * command; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Paths.get("stubs/data"));
        server.start();
        try {
            Application application = RuntimeEnvironment.getApplication();
            shadowOf(application).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager locationManager = application.getSystemService(LocationManager.class);
            shadowOf(locationManager).setLocationEnabled(true);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(1.3541);
            location.setLongitude(103.9437);
            location.setTime(System.currentTimeMillis());
            shadowOf(locationManager).simulateLocation(location);

            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Activity launcher = start(launch);
            View start = launcher.findViewById(application.getResources()
                    .getIdentifier("button_start", "id", application.getPackageName()));
            waitFor(() -> start.getVisibility() == View.VISIBLE);
            screenshot(launcher, "first_start");
            start.performClick();

            Activity main = start(shadowOf(launcher).getNextStartedActivity());
            View progress = main.findViewById(application.getResources()
                    .getIdentifier("progress_bar", "id", application.getPackageName()));
            waitFor(() -> progress.getVisibility() == View.GONE);
            System.out.println("Main screen (" + main.getClass().getSimpleName() + "):");
            printTexts(main.getWindow().getDecorView());
            screenshot(main, "main");
        } finally {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }

    /** Runs the main looper, while the app's background work goes on, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
