package com.landarel.sgdrbus.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.adapters.search.SearchBusStopAutoCompleteAdapter;
import com.landarel.sgdrbus.ui.presenters.BusStopSelectPresenter;

import java.util.HashMap;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * Picks a bus stop for the route editor: from the markers of the stops in view, from the text
 * search's suggestions near the map's centre, or by its code. The chosen code goes back as the
 * "busStopCode" result.
 */
@RequiresPresenter(BusStopSelectPresenter.class)
public class BusStopSelectActivity extends NucleusAppCompatActivity<BusStopSelectPresenter> implements OnMapReadyCallback {

    private static final String TAG = "BusStopSelectActivity";

    private HuaweiMap map;
    private SearchBusStopAutoCompleteAdapter suggestionsAdapter;
    private HashMap<Marker, BusStop> markerStops = new HashMap<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, BusStopSelectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_bus_stop_select);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        suggestionsAdapter = new SearchBusStopAutoCompleteAdapter(this, null, 0);
        SearchView searchView = findViewById(R.id.search_bus_stop);
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getPresenter().setBusStopCode(query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                if (map != null && !text.trim().isEmpty()) {
                    LatLng centre = map.getCameraPosition().target;
                    getPresenter().setLocationQuery(centre.latitude, centre.longitude, text.trim());
                }
                return true;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Cursor cursor = (Cursor) suggestionsAdapter.getItem(position);
                getPresenter().setBusStopCode(SearchBusStopAutoCompleteAdapter.getBusStopCode(cursor));
                return true;
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        map = huaweiMap;
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, PreferenceService.getInstance().getMapStyle()));
        // Stops are shown only when zoomed in past 14, as on the bus stop screen.
        map.setOnCameraIdleListener(() -> {
            if (map.getCameraPosition().zoom > 14) {
                getPresenter().setBounds(map.getProjection().getVisibleRegion().latLngBounds);
            } else {
                map.clear();
                markerStops.clear();
            }
        });
        map.setOnMarkerClickListener(marker -> {
            BusStop busStop = markerStops.get(marker);
            if (busStop != null) {
                getPresenter().setBusStopCode(busStop.getBusStopCode());
            }
            return busStop != null;
        });
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                new LatLngBounds(new LatLng(1.205712, 103.600350), new LatLng(1.480638, 104.089928)), 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showBusStops(List<BusStopResult> busStops) {
        map.clear();
        markerStops.clear();
        for (BusStopResult result : busStops) {
            BusStop busStop = result.getBusStop();
            Marker marker = map.addMarker(new MarkerOptions()
                    .title(busStop.getDescription())
                    .position(new LatLng(busStop.getLatitude(), busStop.getLongitude()))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bus_stop)));
            markerStops.put(marker, busStop);
        }
    }

    /** The chosen stop goes back to the route editor. */
    public void showBusStop(BusStopResult result) {
        setResult(Activity.RESULT_OK, new Intent().putExtra("busStopCode", result.getBusStop().getBusStopCode()));
        finish();
    }

    public void showSearchResults(List<BusStopResult> results) {
        suggestionsAdapter.changeCursor(SearchBusStopAutoCompleteAdapter.toCursor(results));
    }

    public void showError(String tag, Throwable throwable) {
        Log.e(TAG, tag + ":" + throwable.getMessage());
        Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
