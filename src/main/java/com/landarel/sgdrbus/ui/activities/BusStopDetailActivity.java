/*
 * Shows a map of bus stops and a bottom sheet listing live arrivals for the selected stop, and
 * opens service details from that list. A stop can come from restored state, the launch intent or
 * a marker tap, and each path goes through selectStop, which sets the toolbar and hands the stop
 * code to the presenter. Arrivals come back through onArrivalsLoaded and nearby stops through
 * showStopMarkers. Camera and sheet drive each other: an idle camera at close zoom requests stops
 * in the visible bounds, and sheet changes adjust the map padding. Location updates run between
 * onResume and onPause and feed the map's my-location layer.
 */
package com.landarel.sgdrbus.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.adapters.detail.BusArrivalAdapter;
import com.landarel.sgdrbus.ui.fragments.BusArrivalDetailDialogFragment;
import com.landarel.sgdrbus.ui.presenters.BusStopDetailPresenter;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.LocationUtil;
import com.landarel.sgdrbus.util.ResourceUtil;

import icepick.Icepick;
import icepick.State;

import java.util.HashMap;
import java.util.List;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * Nucleus builds the presenter class named here and returns it from getPresenter().
 */
@RequiresPresenter(BusStopDetailPresenter.class)
public class BusStopDetailActivity extends NucleusAppCompatActivity<BusStopDetailPresenter> implements OnMapReadyCallback, LocationSource {
    public static final String TAG = "BusStopDetailActivity";

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.recycler_bus_arrival) RecyclerView mRecyclerBusArrival;
    @BindView(R.id.bottom_sheet) View mBottomSheet;
    @BindView(R.id.fab) FloatingActionButton mFab;
    @BindView(R.id.group_ad_view) ViewGroup mGroupAdView;
    @BindView(R.id.ad_view) AdView mAdView;

    /**
     * The only field kept across recreation, through Icepick. When set, it wins over the intent's
     * stop in onCreate.
     */
    @State BusStop mSelectedBusStop;

    private BottomSheetBehavior bottomSheetBehavior;
    private BusArrivalAdapter busArrivalAdapter;
    private HuaweiMap map;
    /**
     * The stop from the launch intent, kept apart from mSelectedBusStop; logViewEvent reports this
     * one.
     */
    private BusStop busStop;
    /**
     * Last fix seen by onLocationUpdated. It stays null until the first fix, which is how the
     * one-time camera move to the user is detected.
     */
    private Location lastLocation;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Set by the map in activate and cleared in deactivate; while it is null, fixes are not shown
     * on the map.
     */
    private OnLocationChangedListener locationChangedListener;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private LocationRequest urgentLocationRequest;
    /**
     * Set while no location is known. It makes startLocationUpdates pick urgentLocationRequest,
     * and selectStop clears it.
     */
    private boolean waitingForLocation = false;

    // Stores markers and its equivalent BusStop
    private HashMap<Marker, BusStop> markerStops = new HashMap<>();

    /**
     * Centres the camera on the point at zoom 16. It does nothing until onMapReady has stored the
     * map.
     */
    private void animateToLocation(double latitude, double longitude, boolean fast) {
        LatLng latLng = new LatLng(latitude, longitude);
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }

    /**
     * Sets the map's bottom padding to the area the sheet covers, so camera moves centre within
     * the visible part: the peek height when collapsed, the bottom_sheet_height dimension when
     * expanded, and none when hidden. Dragging and settling states leave the padding as it was.
     */
    private void updateMapPadding() {
        if (map != null) {
            switch (bottomSheetBehavior.getState()) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    int peakHeight = bottomSheetBehavior.getPeekHeight();
                    map.setPadding(0, 0, 0, peakHeight);
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    int dimension = (int) getResources().getDimension(R.dimen.bottom_sheet_height);
                    map.setPadding(0, 0, 0, dimension);
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    map.setPadding(0, 0, 0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the one-shot last-known location from onCreate. A null result only sets
     * waitingForLocation, which changes the request the next time startLocationUpdates runs.
     */
    private void handleInitialLocation(Location location) {
        if (location != null) {
            // Location is available
            onLocationUpdated(location);
        } else {
            // Location is not available
            waitingForLocation = true;
        }
    }

    private void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void logViewEvent() {
        if (busStop != null) {
            Bundle params = new Bundle();
            params.putString("bus_stop_code", busStop.getBusStopCode());
            firebaseAnalytics.logEvent("view_bus_stop", params);
        }
    }

    /**
     * Looks the tapped marker up in markerStops. When the sheet is already expanded, the camera
     * moves here. When it is hidden, expanding it makes the sheet callback do the move. When it is
     * collapsed, only the selection changes. Returning true marks the tap as handled; markers with
     * no stop return false.
     */
    private boolean onMarkerTapped(Marker marker) {
        BusStop busStop = markerStops.get(marker);
        if (busStop != null) {
            selectStop(busStop);
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                animateToLocation(busStop.getLatitude(), busStop.getLongitude(), true);
            } else {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private void onMapCameraIdle() {
        // Example: at zoom 15 the presenter is asked for stops in the new bounds. At zoom 14 or
        // lower, all markers are removed instead.
        if (map.getCameraPosition().zoom > 14) {
            refreshVisibleStops();
        } else {
            map.clear();
        }
    }

    /**
     * The dialog's which index picks the matching entry of busServices, whose order also built the
     * labels.
     */
    private void openServiceDetail(List<BusService> busServices, BusStop busStop, DialogInterface dialog, int which) {
        startActivity(BusServiceDetailActivity.createIntentWithStop(this, busServices.get(which), busStop));
    }

    private void loadAds() {
        mGroupAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Hands the visible region's bounds to the presenter; before the map is ready, nothing
     * happens.
     */
    private void refreshVisibleStops() {
        if (map != null) {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            getPresenter().setBounds(bounds);
        }
    }

    private void showSubtitle(String subtitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * The adapter is created here, so this must run before setupListeners, which attaches a click
     * listener to it.
     */
    private void setupArrivalList() {
        int color = ResourceUtil.resolveThemeColor(this, R.attr.colorBusStop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Leaving the screen recycles the rows, which stops their countdowns.
        layoutManager.setRecycleChildrenOnDetach(true);
        busArrivalAdapter = new BusArrivalAdapter(this);
        busArrivalAdapter.setIndicatorColor(color);
        mRecyclerBusArrival.setAdapter(busArrivalAdapter);
        mRecyclerBusArrival.setLayoutManager(layoutManager);
        mRecyclerBusArrival.setNestedScrollingEnabled(true);

        // Divider
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable divider = ResourceUtil.dividerDrawable(this);
        itemDecoration.setDrawable(divider);
        mRecyclerBusArrival.addItemDecoration(itemDecoration);
    }

    /**
     * Needs bottomSheetBehavior and busArrivalAdapter to exist already, which onCreate's order
     * ensures.
     */
    private void setupListeners() {
        // BottomSheetBehavior callback
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    // Padding is updated before the camera move so the selected stop is centred
                    // above the expanded sheet. The FAB is hidden while the sheet shows.
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        updateMapPadding();
                        if (mSelectedBusStop != null) {
                            double latitude = mSelectedBusStop.getLatitude();
                            double longitude = mSelectedBusStop.getLongitude();
                            animateToLocation(latitude, longitude, true);
                        }
                        mFab.hide();
                        break;
                    }
                    // With the sheet gone the padding drops to zero and the stops in the visible
                    // region are requested again. The FAB becomes the way to reopen the sheet.
                    case BottomSheetBehavior.STATE_HIDDEN: {
                        updateMapPadding();
                        refreshVisibleStops();
                        mFab.show();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // FAB
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Bus service item click handler
        busArrivalAdapter.setClickListener(new BusArrivalAdapter.BusServiceArrivalClickListener() {
            @Override
            public void onServiceClick(int position, View view) {
                // Both taps find the service by adapter position; an arrival tap also passes along
                // the arrival that was tapped.
                Service service = busArrivalAdapter.getService(position);
                onServiceClicked(service);
            }

            @Override
            public void onBusArrivalClick(int position, BusArrival arrival, View view) {
                Service service = busArrivalAdapter.getService(position);
                showArrivalDetail(service, arrival);
            }
        });
    }

    private void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the activity with no stop. onCreate then shows the prompt subtitle and waits for a
     * location.
     */
    public static Intent createIntent(Context context) {
        return createIntentWithStop(context, null);
    }

    public static Intent createIntentWithStop(Context context, BusStop busStop) {
        Intent intent = new Intent(context, BusStopDetailActivity.class);
        intent.putExtra("busStop", busStop);
        // CLEAR_TOP removes any activities above an existing instance of this activity in the
        // task, instead of stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public void showArrivalDetail(Service service, BusArrival arrival) {
        if (arrival == null || service == null) {
            return;
        }
        // Only an arrival with a non-empty load value opens the detail dialog; otherwise the tap
        // does nothing.
        if (!arrival.getLoad().isEmpty()) {
            FragmentManager fm = getSupportFragmentManager();
            BusArrivalDetailDialogFragment dialogFragment = BusArrivalDetailDialogFragment.newInstance(service, arrival);
            dialogFragment.show(fm, "bus_arrival_detail_dialog_fragment");
        }
    }

    /**
     * Services are prepared against the response's stop code before the adapter gets them. The
     * whole list is redrawn before the progress bar hides.
     */
    public void onArrivalsLoaded(BusArrivalResponse arrivalResponse) {
        List<Service> services = arrivalResponse.getServices();
        BusHelper.prepareServices(services, arrivalResponse.getBusStopCode());
        busArrivalAdapter.setServices(services, arrivalResponse.getBusStopCode());
        busArrivalAdapter.notifyDataSetChanged();
        hideProgress();
    }

    /**
     * Displays a marker for each of the given bus stops
     *
     * @param stops List of bus stops to be displayed
     */
    public void showStopMarkers(List<BusStopResult> stops) {
        // Results that arrive before onMapReady are dropped.
        if (map == null) {
            return;
        }

        // Clearing both together means markerStops holds only the markers added in this call.
        map.clear();
        markerStops.clear();

        for (BusStopResult busStopResult : stops) {
            BusStop busStop = busStopResult.getBusStop();
            double latitude = busStop.getLatitude();
            double longitude = busStop.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            // An anchor of 0.5, 0.5 centres the icon on the stop's position.
            Marker marker = map.addMarker(
                new MarkerOptions()
                    .title(busStop.getDescription())
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bus_stop))
            );
            // Keep track of the bus stops
            markerStops.put(marker, busStop);
            // Reopens the info window of the selected stop's marker, matching stops by code rather
            // than by object identity.
            if (mSelectedBusStop != null) {
                if (mSelectedBusStop.getBusStopCode().equals(busStop.getBusStopCode())) {
                    marker.showInfoWindow();
                }
            }
        }
    }

    public void logError(String message, Throwable t) {
        // Only the throwable's message is logged, not its stack trace.
        Log.e(TAG, message + ":" + t.getMessage());
    }

    /**
     * Select a bus stop to display its details
     *
     * @param busStop Bus stop to be selected
     */
    public void selectStop(BusStop busStop) {
        // Stored before anything else so that the sheet, menu and marker code read the new stop.
        mSelectedBusStop = busStop;
        // Set Toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(busStop.getDescription());
            // Example subtitle: the road name, a bullet, then the stop code.
            String subtitle = String.format("%s \u2022 %s", busStop.getRoadName(), busStop.getBusStopCode());
            getSupportActionBar().setSubtitle(subtitle);
        }
        // The progress bar stays visible until onArrivalsLoaded hides it.
        showProgress();
        getPresenter().setBusStopCode(mSelectedBusStop.getBusStopCode());

        // The flag is cleared before the restart, so the restarted updates use the balanced
        // locationRequest instead of the urgent one.
        if (waitingForLocation) {
            waitingForLocation = false;
            // Restart loation update
            stopLocationUpdates();
            startLocationUpdates();
        }
    }

    /**
     * Builds one label per service in list order: service number, direction and the description of
     * the destination stop. The dialog index therefore maps straight back to busServices.
     */
    public void showServicePicker(final List<BusService> busServices, final BusStop busStop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select a Bus Service");

        // Converting list to array
        String[] services = new String[busServices.size()];
        for (int i = 0; i < busServices.size(); i++) {
            BusService busService = busServices.get(i);
            String textToSet = busService.getServiceNo() + " (Direction " + busService.getDirection() + ") - " + BusHelper.getStopDescription(busService.getDestinationCode());
            services[i] = textToSet;
        }

        builder.setItems(services, (dialog, which) -> {
            openServiceDetail(busServices, busStop, dialog, which);
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onServiceClicked(Service service) {
        // Resolution order: the service of the next bus first. Otherwise all services with that
        // number are looked up: exactly one opens directly, two or more show a picker, and none
        // shows a toast. Without a selected stop, nothing happens.
        if (service != null && mSelectedBusStop != null) {
            BusService busService = BusHelper.findServiceForNextBus(service);
            if (busService != null) {
                startActivity(BusServiceDetailActivity.createIntentWithStop(this, busService, mSelectedBusStop));
            } else {
                List<BusService> busServices = BusHelper.findServicesByNo(service.getServiceNo());
                if (busServices.size() == 1) {
                    startActivity(BusServiceDetailActivity.createIntentWithStop(this, busServices.get(0), mSelectedBusStop));
                } else if (busServices.size() > 1) {
                    showServicePicker(busServices, mSelectedBusStop);
                } else {
                    showToast("Bus service not found");
                }
            }
        }

    }

    // Responsible for receiving location updates from SDK
    protected void onLocationUpdated(Location location) {
        // The fix reaches the map only between activate and deactivate. The first-fix camera move
        // needs no selected stop and a null lastLocation. Because lastLocation is assigned after
        // the check, and even when the listener is absent, the move happens at most once.
        if (locationChangedListener != null && location != null) {
            locationChangedListener.onLocationChanged(location);
            if (mSelectedBusStop == null) {
                if (lastLocation == null && map != null) {
                    // Animate map to user location for the first time
                    animateToLocation(location.getLatitude(), location.getLongitude(), false);
                }
            }
        }
        lastLocation = location;
    }

    /**
     * Needs either fine or coarse permission, otherwise it returns. waitingForLocation picks the
     * request: the urgent one (high accuracy, 12 s interval, 6 s fastest) or the normal one
     * (balanced power, 60 s interval, 30 s fastest).
     */
    protected void startLocationUpdates() {
        int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasLocationPermission = finePermission == PackageManager.PERMISSION_GRANTED ||
            coarsePermission == PackageManager.PERMISSION_GRANTED;

        if (!hasLocationPermission) {
            return;
        } else {
            if (waitingForLocation) {
                fusedLocationClient.requestLocationUpdates(urgentLocationRequest, locationCallback, null);
            } else {
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            }
        }
    }

    /**
     * The map calls this after onMapReady registers the activity with setLocationSource.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
    }

    /**
     * Both requests share one callback, so removing it cancels whichever request was running.
     */
    protected void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored right after super so that mSelectedBusStop is set before the stop selection
        // below.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Apply theme
        int themeId = PreferenceService.getInstance().getThemeResId();
        // The theme must be set before setContentView for the inflated views to use it.
        setTheme(themeId);

        setContentView(R.layout.activity_bus_stop_detail);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Initialize busStop
        if (getIntent() != null) {
            busStop = getIntent().getParcelableExtra("busStop");
            // A restored selection beats the intent's stop. With neither, the activity prompts and
            // waits for a location.
            if (mSelectedBusStop != null) {
                selectStop(mSelectedBusStop);
            } else if (busStop != null) {
                selectStop(busStop);
            } else {
                showSubtitle("Select a Bus Stop");
                waitingForLocation = true;
            }
        }

        // BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // The sheet starts expanded only when a stop is already selected.
        if (mSelectedBusStop != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }


        // Hide FAB
        mFab.hide();

        // Setup arrival list
        setupArrivalList();

        // Setup Listeners
        setupListeners();


        // Location request at balanced power
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(60000)
            .setFastestInterval(30000);

        // Location request at high accuracy for accurate locating
        urgentLocationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(12000)
            .setFastestInterval(6000);

        // One callback serves both requests. Each batch is passed to onLocationUpdated one
        // location at a time, in order.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (result == null) {
                    return;
                }
                for (Location location : result.getLocations()) {
                    // Update UI with location data
                    onLocationUpdated(location);
                }
            }
        };

        // Get location
        int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasLocationPermission = finePermission == PackageManager.PERMISSION_GRANTED ||
            coarsePermission == PackageManager.PERMISSION_GRANTED;
        // The last known location is fetched once, only with permission; ongoing updates start
        // separately in onResume.
        if (hasLocationPermission) {
            fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, location -> handleInitialLocation(location));
        }

        // Get map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady arrives later through this callback. Until then map is null and the
        // map-dependent methods return early.
        mapFragment.getMapAsync(this);

        // Load ads
        loadAds();

        // Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logging only without saved state avoids a second view event when the activity is
        // recreated.
        if (savedInstanceState == null) {
            logViewEvent();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_bus_stop_detail, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapReady(HuaweiMap huaweiMap) {
        map = huaweiMap;
        // The sheet state may have been set in onCreate before the map existed, so its padding is
        // applied now.
        updateMapPadding();

        // Restyle the map
        int styleResId = PreferenceService.getInstance().getMapStyle();
        // The style is a raw resource taken from the stored preference.
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, styleResId));

        // Move camera to initial position
        new Handler().post(() -> moveToInitialPosition());

        // Enable my location layer
        int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (finePermission == PackageManager.PERMISSION_GRANTED ||
            coarsePermission == PackageManager.PERMISSION_GRANTED) {
            // With the activity as location source, the my-location layer is fed through activate
            // and onLocationUpdated rather than by the map itself.
            map.setLocationSource(this);
            map.setMyLocationEnabled(true);
        }

        //  Map click listener
        map.setOnMapClickListener(new HuaweiMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Hide the bottom sheet on click
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        //  Map camera idle listener
        map.setOnCameraIdleListener(() -> {
            onMapCameraIdle();
        });

        // Map marker click listener
        map.setOnMarkerClickListener(marker -> onMarkerTapped(marker));
        // Covers a fix that arrived before the map was ready, when onLocationUpdated could not
        // move the camera.
        if (mSelectedBusStop == null) {
            if (lastLocation != null) {
                // Animate map to user location for the first time
                animateToLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_locate: {
                // With the sheet hidden, expanding it lets the sheet callback centre the stop;
                // otherwise the camera moves directly.
                if (mSelectedBusStop != null) {
                    int state = bottomSheetBehavior.getState();
                    if (state == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        animateToLocation(mSelectedBusStop.getLatitude(), mSelectedBusStop.getLongitude(), true);
                    }
                }
                break;
            }
            case android.R.id.home: {
                // Up navigation simply finishes this activity.
                finish();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Location updates stop whenever the activity leaves the foreground and restart in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stop location updates
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start location updates
        startLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Writes mSelectedBusStop into the bundle so onCreate can restore it.
        Icepick.saveInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Goes to the selected stop when there is one. With no stop, no fix yet and location services
     * off, it shows the whole singaporeBounds box instead. With location services on, it leaves
     * the first move to onLocationUpdated.
     */
    private void moveToInitialPosition() {
        if (mSelectedBusStop != null) {
            animateToLocation(mSelectedBusStop.getLatitude(), mSelectedBusStop.getLongitude(), false);
        } else {
            if (lastLocation == null) {
                LatLngBounds singaporeBounds = new LatLngBounds(new LatLng(1.205712, 103.600350), new LatLng(1.480638, 104.089928));
                if (!LocationUtil.isLocationEnabled(this)) {
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(singaporeBounds, 0));
                }
            }
        }
    }
}
