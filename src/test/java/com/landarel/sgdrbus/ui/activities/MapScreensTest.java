/*
 * Exercises the screens that put bus data on a map. One is the bus stop screen, with its arrivals,
 * stop markers and bottom sheet. The other is the bus service screen, with its route list,
 * arrivals, markers, route info and reverse action. Bus stop and service data are loaded before
 * every test so that BusHelper can look up stops and services by code. Map and list content
 * arrives asynchronously, so each check first waits for the state it reads.
 */
package com.landarel.sgdrbus.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.util.BusHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MapScreensTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so that BusHelper.findStop and findService resolve the codes used
     * below.
     */
    @Before
    public void loadBusData() {
        new UpdateClientData().updateClientData().toBlocking().single();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The map is delivered through a callback, so the one-element array lets the lambda store it,
     * and the helper waits until it is set.
     */
    private static HuaweiMap map(AppCompatActivity activity) throws InterruptedException {
        HuaweiMap[] map = new HuaweiMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(ready -> map[0] = ready);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    /**
     * Direction is 1 or 2; reversing direction 1 of service 10 yields 2 further down.
     */
    private static BusService service(String serviceNo, int direction) {
        return BusHelper.findService(serviceNo, direction);
    }

    @Test
    public void busStopScreenListsArrivalsOpensTheirDetailAndTheService() throws Exception {
        BusStopDetailActivity activity = Robolectric.buildActivity(BusStopDetailActivity.class,
                BusStopDetailActivity.createIntentWithStop(context, BusHelper.findStop("75201"))).setup().get();
        assertEquals("Blk 201", activity.getSupportActionBar().getTitle().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_bus_arrival);
        // Stop 75201 gets exactly two arrival rows, 10 followed by 39.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("10", text(row, R.id.text_service_no));
        assertEquals("Blk 511", text(row, R.id.text_direction));
        // The next bus may read 1 or 2 minutes, so either is accepted.
        assertTrue(text(row, R.id.text_next_bus).matches("[12]"));
        assertEquals("39", text(list.getChildAt(1), R.id.text_service_no));
        assertNotNull(((ImageView) row.findViewById(R.id.image_next_bus_load)).getDrawable());

        // Tapping the next-bus group opens the arrival detail dialog, found by its tag. Tapping
        // elsewhere on the row opens the service screen with the service as a parcelable extra.
        row.findViewById(R.id.group_next_bus).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("bus_arrival_detail_dialog_fragment") != null);
        DialogFragment detail = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bus_arrival_detail_dialog_fragment");
        assertEquals("SBS Transit", text(detail.getView(), R.id.text_operator));
        assertEquals("Blk 201 to Blk 511", text(detail.getView(), R.id.text_direction));

        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusServiceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("10", ((BusService) opened.getParcelableExtra("busService")).getServiceNo());
    }

    @Test
    public void serviceWithoutLiveBusOpensPickerWhenBothDirectionsMatch() {
        BusStopDetailActivity activity = Robolectric.buildActivity(BusStopDetailActivity.class,
                BusStopDetailActivity.createIntentWithStop(context, BusHelper.findStop("75009"))).setup().get();
        // Empty origin and destination codes leave no live bus to take the direction from. Service
        // 293 then opens directly, while 10, whose two directions both match, opens a picker with
        // two entries and starts nothing. getNextStartedActivity consumes each started intent, so
        // the earlier one is not returned again.
        BusArrival noBus = new BusArrival();
        noBus.setOriginCode("");
        noBus.setDestinationCode("");
        Service service = new Service();
        service.setNextBus(noBus);

        service.setServiceNo("293");
        activity.onServiceClicked(service);
        assertEquals("293", ((BusService) shadowOf(activity).getNextStartedActivity().getParcelableExtra("busService")).getServiceNo());

        service.setServiceNo("10");
        activity.onServiceClicked(service);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void withoutStopCameraAboveZoom14LoadsStopMarkersAndMarkerTapSelectsStop() throws Exception {
        // Without a stop, the screen starts on the map alone.
        BusStopDetailActivity activity = Robolectric.buildActivity(BusStopDetailActivity.class,
                BusStopDetailActivity.createIntent(context)).setup().get();
        HuaweiMap map = map(activity);

        // Zoom 16 loads stop markers and zoom 14 clears them, so markers show only above 14; they
        // load again at 16 before the tap.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.3540, 103.9440), 16));
        waitFor(() -> !map.getMarkers().isEmpty());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.3540, 103.9440), 14));
        waitFor(() -> map.getMarkers().isEmpty());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(1.3540, 103.9440), 16));
        waitFor(() -> !map.getMarkers().isEmpty());
        Marker interchange = null;
        for (Marker marker : map.getMarkers()) {
            if ("Tampines Int".equals(marker.getTitle())) interchange = marker;
        }
        // Tapping a marker selects its stop: the title changes and the bottom sheet expands.
        // Tapping the map elsewhere then hides the sheet.
        assertTrue(map.clickMarker(interchange));
        assertEquals("Tampines Int", activity.getSupportActionBar().getTitle().toString());
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        map.clickMap(new LatLng(1.3540, 103.9440));
        waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
    }

    @Test
    public void busServiceScreenListsRouteFromTheStopWithArrivalsAndRouteInfo() throws Exception {
        BusServiceDetailActivity activity = Robolectric.buildActivity(BusServiceDetailActivity.class,
                BusServiceDetailActivity.createIntentWithStop(context, service("10", 1), BusHelper.findStop("75221"))).setup().get();
        assertEquals("10", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Blk 511", activity.getSupportActionBar().getSubtitle().toString());

        RecyclerView list = activity.findViewById(R.id.recycler_bus_routes);
        // The route has nine stops, and position 2 is the stop the screen was opened at, so its
        // distance reads 0.0. Its arrival shows either minutes or Arr.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(9, list.getAdapter().getItemCount());
        View start = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Blk 224", text(start, R.id.text_description));
        assertEquals("0.0", text(start, R.id.text_distance));
        waitFor(() -> start.findViewById(R.id.group_bus_arrivals).getVisibility() == View.VISIBLE);
        assertTrue(text(start, R.id.text_next_bus_arrival).matches("\\d+|Arr"));
        // Nine stops, the arrow at the selected one and the next two buses.
        assertEquals(12, map(activity).getMarkers().size());

        // Bus times are four-digit strings, and the weekday last bus at 0015 falls after midnight.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("bus_route_detail_dialog_fragment") != null);
        View info = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bus_route_detail_dialog_fragment")).getView();
        assertEquals("0530", text(info, R.id.text_wd_first_bus));
        assertEquals("0015", text(info, R.id.text_wd_last_bus));
        assertEquals("2345", text(info, R.id.text_sun_last_bus));
    }

    @Test
    public void busServiceScreenShowsTheNextBusesOfItsNumberWhicheverTheirDirection() throws Exception {
        BusServiceDetailActivity activity = Robolectric.buildActivity(BusServiceDetailActivity.class,
                BusServiceDetailActivity.createIntentWithStop(context, service("21", 1), BusHelper.findStop("75009"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_bus_routes);
        // Once the arrivals at position 3 are visible, the arrival data has loaded, so the markers
        // can be counted.
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null
                && list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.group_bus_arrivals).getVisibility() == View.VISIBLE);
        // At 10:00 the next 21 is due from 76121 on this direction's route, the one after it at
        // 10:01 from 76139 on the other direction's: a bus marker beside each stop's own.
        HuaweiMap map = map(activity);
        // 76121 is a stop of this direction, so it carries its stop marker plus a bus marker.
        // 76139 belongs to the other direction, so its one marker is the bus.
        assertEquals(2, markersAt(map, "76121"));
        assertEquals(1, markersAt(map, "76139"));
    }

    /**
     * Coordinates are compared with ==, so only markers placed at exactly the stop's stored
     * coordinates are counted.
     */
    private static int markersAt(HuaweiMap map, String code) {
        BusStop stop = BusHelper.findStop(code);
        int count = 0;
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude == stop.getLatitude() && marker.getPosition().longitude == stop.getLongitude()) count++;
        }
        return count;
    }

    @Test
    public void reverseOpensTheOppositeDirectionAndIsHiddenForALoopService() throws Exception {
        BusServiceDetailActivity activity = Robolectric.buildActivity(BusServiceDetailActivity.class,
                BusServiceDetailActivity.createIntent(context, service("10", 1))).setup().get();
        // Reverse starts the screen for direction 2 and finishes this one.
        shadowOf(activity).clickMenuItem(R.id.action_reverse);
        BusService reverse = shadowOf(activity).getNextStartedActivity().getParcelableExtra("busService");
        assertEquals(Integer.valueOf(2), reverse.getDirection());
        assertTrue(activity.isFinishing());

        BusServiceDetailActivity loop = Robolectric.buildActivity(BusServiceDetailActivity.class,
                BusServiceDetailActivity.createIntent(context, service("293", 1))).setup().get();
        // The toolbar menu is waited for before it is read; for loop service 293 the reverse item
        // exists but is hidden.
        waitFor(() -> ((Toolbar) loop.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_reverse) != null);
        assertFalse(((Toolbar) loop.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_reverse).isVisible());
    }
}
