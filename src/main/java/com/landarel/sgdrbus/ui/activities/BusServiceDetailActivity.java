/*
 * Shows one bus service's route on a map and in a bottom-sheet list, measured from a starting
 * stop, with the positions of the next two buses. onCreate reads the service and an optional stop
 * from the intent, falling back to the service's origin stop, then builds the list, the location
 * requests and the map. onMapReady passes the service number and direction to the presenter.
 * onRoutesLoaded and onArrivalsLoaded take the route and arrival results, and onRoutesLoaded hands
 * the stop code on to the presenter. The red marker, the list's selected row and
 * mSelectedBusRouteIndex are kept in step by selectRouteIndex and selectRoute, for taps in the
 * list and on the map. Location updates follow the resume and pause cycle and reach the map's
 * my-location layer through LocationSource.
 */
package com.landarel.sgdrbus.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.LocationSource;
import com.huawei.hms.maps.OnMapReadyCallback;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.model.BitmapDescriptorFactory;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.PolylineOptions;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.wrapper.BusRouteResult;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.adapters.detail.BusRouteResultAdapter;
import com.landarel.sgdrbus.ui.fragments.BusRouteDetailDialogFragment;
import com.landarel.sgdrbus.ui.presenters.BusServiceDetailPresenter;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.ResourceUtil;

import icepick.Icepick;
import icepick.State;

import java.util.HashMap;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

@RequiresPresenter(BusServiceDetailPresenter.class)
public class BusServiceDetailActivity extends NucleusAppCompatActivity<BusServiceDetailPresenter> implements OnMapReadyCallback, LocationSource {
    public static final String TAG = "BusServiceDetailActivity";
    /**
     * Read from the intent in onCreate and used without null checks afterwards, so the intent must
     * carry it.
     */
    private BusService busService;
    /**
     * Starting stop: from the intent, or the service's origin stop when the intent has none; route
     * stops before it are drawn grey.
     */
    private BusStop busStop;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_bus_routes)
    RecyclerView mRecyclerBusRoutes;
    @BindView(R.id.bottom_sheet)
    View mBottomSheet;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    private BottomSheetBehavior bottomSheetBehavior;
    private BusRouteResultAdapter routeAdapter;
    private BusRouteResult selectedRouteResult;
    /**
     * Set only when no stop came in the intent and an opposite service exists; it hides or shows
     * the reverse menu item and gates reverseRoute.
     */
    private boolean hasReverseRoute;
    private FusedLocationProviderClient locationClient;
    /**
     * Held between activate and deactivate; while it is null, location fixes are dropped.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    private LocationRequest powerSavingLocationRequest;
    private LocationRequest highAccuracyLocationRequest;
    private LocationCallback locationCallback;
    private LinearLayoutManager layoutManager;
    private HuaweiMap map;
    /**
     * Red arrow on the selected stop; selectRoute adds it once and then only moves it.
     */
    private Marker routeMarker;
    /**
     * Next-bus markers; each is null whenever updateBusMarker removed it or never placed it.
     */
    private Marker nextBusMarker;
    private Marker nextBus2Marker;
    /**
     * Maps each stop marker back to its route result so map taps can find the row; rebuilt on each
     * drawRoutes because map.clear() discards the old markers.
     */
    private HashMap<Marker, BusRouteResult> routeResultByMarker;
    private FirebaseAnalytics analytics;
    /**
     * Selected list row, saved and restored by the Icepick injector; null until a stop is
     * selected, in which case onRoutesLoaded uses the start stop instead.
     */
    @State
    Integer mSelectedBusRouteIndex;
    @BindView(R.id.group_ad_view)
    ViewGroup mGroupAdView;
    @BindView(R.id.ad_view)
    AdView mAdView;
    /**
     * Picks which location request requestLocationUpdates uses; set when no last known location is
     * found and flipped from the menu.
     */
    private boolean highAccuracyMode = false;

    public static Intent createIntent(Context ctx, BusService busService) {
        // With no stop, onCreate falls back to the service's origin stop.
        return createIntentWithStop(ctx, busService, null);
    }

    public static Intent createIntentWithStop(Context ctx, BusService busService, BusStop busStop) {
        Intent intent = new Intent(ctx, BusServiceDetailActivity.class);
        intent.putExtra("busService", busService);
        intent.putExtra("busStop", busStop);
        // If this activity is already in the task, the activities above it are cleared instead of
        // another copy stacking on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Leaving the screen recycles the rows, which stops their countdowns.
        layoutManager.setRecycleChildrenOnDetach(true);
        routeAdapter = new BusRouteResultAdapter(this);
        mRecyclerBusRoutes.setAdapter(routeAdapter);
        mRecyclerBusRoutes.setLayoutManager(layoutManager);
        // Nested scrolling lets drags in the list pass through to the bottom sheet behaviour.
        mRecyclerBusRoutes.setNestedScrollingEnabled(true);
    }

    /**
     * Needs bottomSheetBehavior and routeAdapter to exist, so onCreate calls it after both are set
     * up.
     */
    private void setupListeners() {
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Padding is updated only on expanded and hidden; after a collapse the
                        // earlier padding stays.
                        updateMapPadding();
                        // focus on the currently selected marker
                        if (selectedRouteResult != null) {
                            double latitude = selectedRouteResult.getBusStop().getLatitude();
                            double longitude = selectedRouteResult.getBusStop().getLongitude();
                            BusServiceDetailActivity.this.moveCamera(latitude, longitude, true);
                        }
                        // hide the fab
                        mFab.hide();
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        updateMapPadding();
                        // The FAB is shown only while the sheet is hidden; its click expands the
                        // sheet again.
                        mFab.show();
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        routeAdapter.setClickListener(new BusRouteResultAdapter.BusRouteResultClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                BusRouteResult result = routeAdapter.getResult(position);
                BusServiceDetailActivity.this.openBusStopDetail(result);
            }

            @Override
            public void onMarkerClick(int position, View markerView) {
                BusRouteResult result = routeAdapter.getResult(position);
                if (result != null) {
                    // The row index is updated before the marker moves; both steps use the same
                    // result.
                    selectRouteIndex(result);
                    selectRoute(result);
                    double latitude = result.getBusStop().getLatitude();
                    double longitude = result.getBusStop().getLongitude();
                    BusServiceDetailActivity.this.moveCamera(latitude, longitude, true);
                }
            }
        });
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Pads the bottom of the map by the part the sheet covers, so camera centring lands in the
     * visible area: zero when hidden, the peek height when collapsed, the bottom_sheet_height
     * dimension when expanded. Dragging and settling leave the padding as it is. Does nothing
     * before the map is ready.
     */
    private void updateMapPadding() {
        if (map != null) {
            int state = bottomSheetBehavior.getState();
            switch (state) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    map.setPadding(0, 0, 0, 0);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    int peekHeight = bottomSheetBehavior.getPeekHeight();
                    map.setPadding(0, 0, 0, peekHeight);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    int bottomPadding = (int) getResources().getDimension(R.dimen.bottom_sheet_height);
                    map.setPadding(0, 0, 0, bottomPadding);
                    break;
            }
        }
    }

    /**
     * Always zooms to level 14 centred on the point, animated or at once. Does nothing before
     * the map is ready.
     */
    private void moveCamera(double latitude, double longitude, boolean animate) {
        LatLng latlng = new LatLng(latitude, longitude);
        if (map != null) {
            if (animate) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14));
            }
        }
    }

    public void openBusStopDetail(BusRouteResult result) {
        // Null results, such as a row with no result, open nothing.
        if (result != null) {
            startActivity(BusStopDetailActivity.createIntentWithStop(this, result.getBusStop()));
        }
    }

    public void logServiceView() {
        // Logs the event with the service number; onCreate calls this only on first creation, not
        // on recreation.
        if (busService != null) {
            Bundle bundle = new Bundle();
            bundle.putString("bus_service_no", busService.getServiceNo());
            analytics.logEvent("view_bus_service", bundle);
        }
    }

    public void logError(String tag, Throwable error) {
        Log.e(TAG, tag + ":" + error.getMessage());
    }

    protected void notifyLocationChanged(Location location) {
        // Fixes are dropped while the map has not activated this source, and null fixes are
        // skipped.
        if (this.locationListener != null) {
            if (location != null) {
                this.locationListener.onLocationChanged(location);
            }
        }
    }

    /**
     * Handles the last-known-location lookup: a fix goes straight to the map; a null one switches
     * to high accuracy, which the next requestLocationUpdates call uses.
     */
    private void onLocationReceived(Location location) {
        if (location != null) {
            notifyLocationChanged(location);
        } else {
            highAccuracyMode = true;
        }
    }

    /**
     * Opens the opposite service without a stop, so it starts at that service's origin, and
     * finishes this screen. Does nothing while hasReverseRoute is false.
     */
    public void reverseRoute() {
        if (hasReverseRoute) {
            BusService result = BusHelper.findOppositeService(busService);
            if (result != null) {
                startActivity(createIntent(this, result));
                finish();
            } else {
                showToast("No Reverse Route Found");
            }
        }
    }

    /**
     * Picks this service's entry out of the stop's arrivals by service number. If none matches,
     * the markers and list are left unchanged. Otherwise the two bus markers are moved, added or
     * removed, and only the start row is redrawn.
     */
    public void onArrivalsLoaded(BusArrivalResponse response) {
        Service service = null;
        // find the service by service no.
        for (Service s : response.getServices()) {
            if (s.getServiceNo().equals(this.busService.getServiceNo())) {
                service = s;
                break;
            }
        }
        if (service != null) {
            BusArrival nextBus = service.getNextBus();
            BusArrival nextBus2 = service.getNextBus2();
            // The returned marker is stored back, so a removed marker leaves the field null.
            nextBusMarker = updateBusMarker(nextBusMarker, nextBus);
            nextBus2Marker = updateBusMarker(nextBus2Marker, nextBus2);
            routeAdapter.setService(service);
            int startPosition = routeAdapter.getStartPosition();
            // force redraw the position of the starting position
            routeAdapter.notifyItemChanged(startPosition);
        }
    }

    /**
     * Requires a non-empty list, since results.get(pos) always runs. Example: if the start stop is
     * the fourth result, startPosition is 3; with no saved index pos is 3, but after recreation
     * with row 7 saved, pos is 7 while the start row stays 3. If the start stop is never matched,
     * startPosition stays 0.
     */
    public void onRoutesLoaded(List<BusRouteResult> results) {
        // draw the routes on map
        drawRoutes(results);
        // auto-select the starting bus stop in the list
        int startPosition = 0;
        for (int i = 0; i < results.size(); i++) {
            BusRouteResult result = results.get(i);
            if (busStop.getBusStopCode().equals(result.getBusStop().getBusStopCode())) {
                startPosition = i;
                break;
            }
        }
        // display the routes
        int pos = mSelectedBusRouteIndex != null ? mSelectedBusRouteIndex : startPosition;
        BusRouteResult selectedResult = results.get(pos);
        selectRoute(selectedResult);
        routeAdapter.setResults(results);
        routeAdapter.setStartPosition(startPosition);
        routeAdapter.setSelectedPosition(pos);
        routeAdapter.notifyDataSetChanged();
        // scroll to the selected pos
        layoutManager.scrollToPosition(pos);
        // Arrivals are requested for the start stop, not for the selected row.
        if (busStop != null) {
            // start loading arrivals
            getPresenter().setBusStopCode(busStop.getBusStopCode());
        }
    }

    public void showRouteDetail() {
        // Uses the first result's BusRoute; nothing opens when that result is null.
        BusRouteResult result = routeAdapter.getResult(0);
        if (result != null) {
            BusRoute route = result.getBusRoute();
            FragmentManager fm = getSupportFragmentManager();
            BusRouteDetailDialogFragment.newInstance(route).show(fm, "bus_route_detail_dialog_fragment");
        }
    }

    protected void requestLocationUpdates() {
        boolean fineLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough; without both, no updates are requested and nothing is
        // shown.
        boolean permissionsGranted = fineLocationGranted || coarseLocationGranted;
        if (!permissionsGranted) {
            return;
        }
        // Fast requests use a 12 s interval and power-saving ones 60 s, both set in onCreate.
        if (highAccuracyMode) {
            locationClient.requestLocationUpdates(highAccuracyLocationRequest, locationCallback, null);
        } else {
            locationClient.requestLocationUpdates(powerSavingLocationRequest, locationCallback, null);
        }
    }

    protected void removeLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    public void toggleAccuracyMode() {
        if (highAccuracyMode) {
            showToast("Location Accuracy: Power Saving Mode");
            highAccuracyMode = false;
        } else {
            showToast("Location Accuracy: High Accuracy Mode");
            highAccuracyMode = true;
        }
        // Removing first stops the callback from running under the old request as well as the new
        // one.
        removeLocationUpdates();
        requestLocationUpdates();
    }

    /**
     * Returns the marker to keep. When the map is not ready or the arrival lacks coordinates, any
     * old marker is removed and null is returned. Otherwise the string coordinates are parsed, and
     * the existing marker is moved or a new bus marker is added. Example: latitude "1.30" and
     * longitude "103.80" give LatLng(1.30, 103.80).
     */
    public Marker updateBusMarker(Marker busMarker, BusArrival busArrival) {
        if (map == null || busArrival == null || busArrival.getLatitude() == null || busArrival.getLatitude().isEmpty() || busArrival.getLongitude() == null || busArrival.getLongitude().isEmpty()) {
            // map not loaded yet or no bus arrival information, remove the marker
            if (busMarker != null) {
                busMarker.remove();
            }
            return null;
        }
        double lat = Double.parseDouble(busArrival.getLatitude());
        double lng = Double.parseDouble(busArrival.getLongitude());

        if (busMarker == null) {
            // add bus marker on the map
            busMarker = map.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bus))
                .zIndex(0.5f)
                .position(new LatLng(lat, lng)));
        } else {
            // move bus marker to the new location
            busMarker.setPosition(new LatLng(lat, lng));
        }
        return busMarker;
    }

    /**
     * Clears the map, then for each stop in list order adds a dot marker and a point on one of two
     * lines: grey up to the start stop and accent from it onward. The start stop goes on both
     * lines so they join. Example: stops A, B, C, D with start C give a grey line A-B-C, an accent
     * line C-D, grey dots for A and B and normal dots for C and D. If the start stop never
     * matches, the whole route is grey.
     */
    public void drawRoutes(List<BusRouteResult> results) {
        if (map == null) {
            // map is not loaded yet
            return;
        }
        // clear() removes every marker and line, including the arrow and bus markers this activity
        // still holds.
        map.clear();
        routeResultByMarker = new HashMap<>();
        // past stops
        int greyColor = Color.LTGRAY;
        // accent color
        int accentColor = ResourceUtil.resolveThemeColor(this, R.attr.colorAccent);
        PolylineOptions pastRoutePolylineOption = new PolylineOptions().color(greyColor);
        PolylineOptions routePolylineOption = new PolylineOptions().color(accentColor);
        boolean startBusStopFound = false;
        for (int i = 0; i < results.size(); i++) {
            BusRouteResult result = results.get(i);
            BusStop stop = result.getBusStop();
            double latitude = stop.getLatitude();
            double longitude = stop.getLongitude();
            LatLng pos = new LatLng(latitude, longitude);

            if (busStop.getBusStopCode().equals(stop.getBusStopCode())) {
                // on start bus stop
                startBusStopFound = true;
                // end the past route at the start stop so both lines connect
                pastRoutePolylineOption.add(pos);
            }

            if (startBusStopFound == false) {
                pastRoutePolylineOption.add(pos);
            } else {
                routePolylineOption.add(pos);
            }

            // build the marker and add to the map
            MarkerOptions markerOptions = new MarkerOptions().position(pos).anchor(0.5f, 0.5f);

            if (startBusStopFound == false) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dot_gray));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dot));
            }

            Marker busStopMarker = map.addMarker(markerOptions);

            // register the route result under the marker
            routeResultByMarker.put(busStopMarker, result);
        }
        // add the route line
        map.addPolyline(pastRoutePolylineOption);
        map.addPolyline(routePolylineOption);
    }

    /**
     * Stores the selection and puts the red arrow on its stop. Before the map is ready only the
     * field is set.
     */
    public void selectRoute(BusRouteResult pos) {
        selectedRouteResult = pos;
        double latitude = pos.getBusStop().getLatitude();
        double longitude = pos.getBusStop().getLongitude();
        if (map != null) {
            if (routeMarker == null) {
                // add route marker on the map
                routeMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_red_arrow))
                    .position(new LatLng(latitude, longitude)));
            } else {
                // move route marker to new location
                routeMarker.setPosition(new LatLng(latitude, longitude));
            }
        }
    }

    /**
     * Must run while the adapter still holds the old selection: both the old and the new row are
     * redrawn, so the highlight moves. The index is then kept in mSelectedBusRouteIndex for state
     * saving.
     */
    public void selectRouteIndex(BusRouteResult routeResult) {
        int oldSelectedPos = this.routeAdapter.getSelectedPosition();
        int pos = this.routeAdapter.indexOfResult(routeResult);
        this.routeAdapter.setSelectedPosition(pos);
        // redraw previous selected pos
        this.routeAdapter.notifyItemChanged(oldSelectedPos);
        // redraw new selected pos
        this.routeAdapter.notifyItemChanged(pos);
        // save index
        this.mSelectedBusRouteIndex = pos;
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
    }

    @Override
    public void deactivate() {
        locationListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything reads mSelectedBusRouteIndex; onRoutesLoaded relies on it.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // The theme must be set before setContentView so the inflated views use it.
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_bus_service_detail);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // The soft keyboard does not resize or pan this layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getIntent() != null) {
            busService = (BusService) getIntent().getParcelableExtra("busService");
            busStop = (BusStop) getIntent().getParcelableExtra("busStop");
            // Only in this fallback is a reverse route looked up, so screens opened with a stop
            // never offer one.
            if (busStop == null) {
                busStop = BusHelper.findStop(busService.getOriginCode());
                if (busStop != null) {
                    // opposite service available
                    if (BusHelper.findOppositeService(busService) != null) {
                        hasReverseRoute = true;
                    }
                } else {
                    showToast("Origin bus stop not found " + busService.getOriginCode());
                    finish();
                    // Returning here skips setup that would use the missing stop.
                    return;
                }
            }
        }
        if (getSupportActionBar() != null) {
            // show the service no. and the destination name
            BusStop destinationStop = BusHelper.findStop(busService.getDestinationCode());
            getSupportActionBar().setTitle(busService.getServiceNo());
            if (destinationStop != null) {
                getSupportActionBar().setSubtitle(destinationStop.getDescription());
            }
        }

        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // The sheet starts expanded, which is why the FAB starts hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // hide the fab, slide sheet down to reveal
        mFab.hide();

        setupRecyclerView();
        setupListeners();

        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // Balanced power: a fix about every 60 s, and at most one every 30 s.
        powerSavingLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(60 * 1000).setFastestInterval(30 * 1000);

        // High accuracy: a fix about every 12 s, and at most one every 6 s.
        highAccuracyLocationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(12000).setFastestInterval(6000);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                List<Location> locations = locationResult.getLocations();
                // Every fix in the batch is forwarded in the order given.
                for (Location location : locations) {
                    notifyLocationChanged(location);
                }
            }
        };

        boolean fineLocationGranted = ContextCompat.checkSelfPermission(BusServiceDetailActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationGranted = ContextCompat.checkSelfPermission(BusServiceDetailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (fineLocationGranted || coarseLocationGranted) {
            // The last known location is looked up once here; a null result switches on high
            // accuracy.
            locationClient.getLastLocation().addOnSuccessListener(BusServiceDetailActivity.this, location -> onLocationReceived(location));
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Map setup continues in onMapReady once the map is available.
        mapFragment.getMapAsync(this);

        loadAdBanner();

        // instantiate the analytics helper
        analytics = FirebaseAnalytics.getInstance(this);

        // Only a fresh start is logged, not a recreation after rotation.
        if (savedInstanceState == null) {
            // log the screen view
            logServiceView();
        }
    }

    private void loadAdBanner() {
        mGroupAdView.setVisibility(View.VISIBLE);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bus_service_detail, menu);
        MenuItem reverseMenuItem = menu.findItem(R.id.action_reverse);
        // The reverse action stays hidden unless onCreate found an opposite service.
        if (hasReverseRoute == false) {
            reverseMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onMapReady(HuaweiMap map) {
        this.map = map;
        // The sheet state was already set in onCreate, so padding can be applied right away.
        updateMapPadding();

        int mapStyle = PreferenceService.getInstance().getMapStyle();
        this.map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, mapStyle));

        // Centring is posted to run after this callback returns, not inside it.
        new Handler().post(BusServiceDetailActivity.this::centerOnStop);

        boolean fineLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        if (fineLocationGranted || coarseLocationGranted) {
            // The my-location layer takes its fixes from this activity, not from the map's own
            // provider, and only with permission.
            this.map.setLocationSource(this);
            this.map.setMyLocationEnabled(true);
        }
        this.map.setOnMapClickListener(new HuaweiMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // hide the bottom sheet
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        this.map.setOnMarkerClickListener(BusServiceDetailActivity.this::onRouteMarkerClick);

        String serviceNo = busService.getServiceNo();
        Integer direction = busService.getDirection();
        // Routes are requested only once the map is set, so drawRoutes in onRoutesLoaded does not
        // return early.
        getPresenter().setService(serviceNo, direction);
    }

    private void centerOnStop() {
        // Jumps without animation, at zoom 14, to the starting stop.
        moveCamera(busStop.getLatitude(), busStop.getLongitude(), false);
    }

    /**
     * Stop markers select their row, scroll it to the top, expand the sheet and consume the tap.
     * Other markers, such as the arrow or the bus markers, give a null lookup, and
     * containsValue(null) is false because no null results are stored, so false lets the map apply
     * its default handling.
     */
    private boolean onRouteMarkerClick(Marker marker) {
        BusRouteResult result = routeResultByMarker.get(marker);
        if (routeResultByMarker.containsValue(result)) {
            // a route result is found for this marker
            selectRouteIndex(result);
            selectRoute(result);
            int pos = routeAdapter.indexOfResult(result);
            layoutManager.scrollToPositionWithOffset(pos, 0);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle menu item actions
        switch (item.getItemId()) {
            // Up simply finishes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_reverse:
                reverseRoute();
                return true;
            case R.id.action_info:
                showRouteDetail();
                return true;
            case R.id.action_location_accuracy:
                toggleAccuracyMode();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop whenever the screen leaves the foreground; onResume requests them again.
        removeLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestLocationUpdates();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Icepick writes its values after the framework has saved its own state.
        Icepick.saveInstanceState(this, savedInstanceState);
    }

}
