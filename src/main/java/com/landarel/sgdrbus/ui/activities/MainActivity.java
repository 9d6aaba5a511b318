/*
 * Runs the app's main screen: a list of routes, bus stops and bus services, plus operator alert
 * feeds, driven by the device location from Huawei fused location services and by a search box.
 * Location fixes and search queries go through onLocationChanged and performSearch to
 * MainPresenter requests. The presenter answers through the public on*Loaded callbacks, which fill
 * three adapters and then recompute which sections are visible. The shared fields lastLocation and
 * awaitingFirstLocation decide between a high-accuracy and a balanced location request. onCreate
 * must set up the adapters before the listeners, and isSearching stays false until the options
 * menu creates the SearchView.
 */
package com.landarel.sgdrbus.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.SettingsClient;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeInfo;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeResponse;
import com.landarel.sgdrbus.models.wrapper.BusServiceResult;
import com.landarel.sgdrbus.models.wrapper.BusStopResult;
import com.landarel.sgdrbus.models.wrapper.RouteResult;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.adapters.main.BusServiceResultAdapter;
import com.landarel.sgdrbus.ui.adapters.main.BusStopResultAdapter;
import com.landarel.sgdrbus.ui.adapters.main.RouteResultAdapter;
import com.landarel.sgdrbus.ui.presenters.MainPresenter;
import com.landarel.sgdrbus.util.LocationUtil;
import com.landarel.sgdrbus.util.ResourceUtil;
import com.landarel.sgdrbus.util.TextUtil;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * The MainActivity that implements viewing of routes and handles location update events.
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends NucleusAppCompatActivity<MainPresenter>
    implements SearchView.OnQueryTextListener {

  /**
   * Tag for the logcat entries written by logError and onLocationSettingsFailure.
   */
  private static final String TAG = MainActivity.class.getSimpleName();

  /**
   * Balanced power accuracy location update interval (in milliseconds)
   */
  private static final long UPDATE_INTERVAL_WAIT = 60000;

  /**
   * Active high accuracy location update interval (in milliseconds)
   */
  private static final long ACCURATE_UPDATE_INTERVAL_WAIT = 12000;

  /**
   * Balanced power accuracy fastest update interval
   */
  private static final long FASTEST_UPDATE_INTERVAL_WAIT = UPDATE_INTERVAL_WAIT / 2;

  /**
   * Active high accuracy fastest update interval
   */
  private static final long ACCURATE_FASTEST_UPDATE_INTERVAL_WAIT =
      ACCURATE_UPDATE_INTERVAL_WAIT / 2;

  /**
   * Mocked initial location
   */
  private static final double DEFAULT_LONGITUDE = 0;
  /**
   * The (0, 0) pair marks that no fix exists yet. performSearch falls back to it when lastLocation
   * is null, and searchBusStops compares against it exactly to skip the nearby stop query.
   */
  private static final double DEFAULT_LATITUDE = 0;
  /**
   * The view fields are filled by ButterKnife.bind in onCreate and are null before it runs.
   */
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;
  @BindView(R.id.group_ad_view)
  ViewGroup mGroupAdView;
  @BindView(R.id.group_section_bus_stops)
  ViewGroup mGroupSectionBusStops;
  @BindView(R.id.group_section_bus_services)
  ViewGroup mGroupSectionBusServices;
  @BindView(R.id.group_section_routes)
  ViewGroup mGroupSectionRoutes;
  @BindView(R.id.group_section_feed)
  ViewGroup mGroupSectionFeed;
  @BindView(R.id.group_section_no_results)
  ViewGroup mGroupSectionNoResults;
  @BindView(R.id.group_no_routes_info)
  ViewGroup mGroupNoRoutesInfo;
  @BindView(R.id.recycler_routes)
  RecyclerView mRecyclerRoutes;
  @BindView(R.id.recycler_bus_stops)
  RecyclerView mRecyclerBusStops;
  @BindView(R.id.recycler_bus_services)
  RecyclerView mRecyclerBusServices;
  @BindView(R.id.text_bus_stops_locate)
  TextView mTextBusStopsLocate;
  @BindView(R.id.text_bus_stops_subheader)
  TextView mTextBusStopsSubheader;
  @BindView(R.id.text_route_subheader)
  TextView mTextRouteSubheader;
  @BindView(R.id.text_bus_services_subheader)
  TextView mTextBusServicesSubheader;
  @BindView(R.id.ad_view)
  AdView mAdView;
  @BindView(R.id.space_tooltip)
  View mSpaceTooltip;
  @BindView(R.id.swipe_layout)
  SwipeRefreshLayout mSwipeLayout;
  @BindView(R.id.content_wrapper)
  ViewGroup mContentWrapper;
  @BindView(R.id.view_route_add)
  View mViewRouteAdd;
  @BindView(R.id.text_route_view_all)
  TextView mTextRouteViewAll;
  @BindView(R.id.text_feed_smrt)
  TextView mTextFeedSmrt;
  @BindView(R.id.text_feed_sbs)
  TextView mTextFeedSbs;

  private ToolTipsManager toolTipsManager;
  private RouteResultAdapter routeResultAdapter;
  private BusStopResultAdapter busStopResultAdapter;
  private BusServiceResultAdapter busServiceResultAdapter;
  private SearchView searchView;
  private MenuItem searchMenuItem;
  /**
   * When true, the next requestLocationUpdates call uses the high-accuracy request and schedules a
   * 5 second check. onLastLocation (no cached fix) and onRefresh set it. onLocationChanged and
   * onPendingLocationCheck clear it, and the re-request that follows then falls back to the
   * balanced request.
   */
  private boolean awaitingFirstLocation = false;
  /**
   * Set by onPreferenceChanged and read in onResume, where it restarts the activity. It is never
   * cleared because the instance finishes.
   */
  private boolean settingsChanged;

  /**
   * Created when the activity is constructed on the main thread, so the debounced searches run on
   * the main looper and may touch views.
   */
  private Handler searchHandler = new Handler();
  private PreferenceService preferenceService;

  private FirebaseAnalytics analytics;
  /**
   * Kept in a field because SharedPreferences holds registered listeners only weakly, so an
   * unreferenced lambda could be collected and stop receiving changes.
   */
  private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

  /**
   * Provides the entry point to Huawei's fused location services.
   */
  private FusedLocationProviderClient fusedLocationClient;

  /**
   * Encapsulates location settings and provides access to Huawei's location services.
   */
  private SettingsClient settingsClient;

  /**
   * Stores parameters for balanced location requests to the FusedLocationProviderClient.
   */
  private LocationRequest balancedLocationRequest;

  /**
   * Stores parameters for accurate location requests to the FusedLocationProviderClient.
   */
  private LocationRequest activeLocationRequest;

  /**
   * Callback for Location events.
   */
  private LocationCallback locationCallback;

  /**
   * The most recent fix, or null before the first one. It is the search origin for typed queries
   * and the baseline for the 10 metre movement check in onLocationChanged.
   */
  private Location lastLocation;

  public static Intent createIntent(Context context) {
    return new Intent(context, MainActivity.class);
  }

  /**
   * Removes the shared callback whichever request it was registered with. Callers pair it with
   * requestLocationUpdates to switch between the balanced and high-accuracy requests.
   */
  protected void stopLocationUpdates() {
    fusedLocationClient.removeLocationUpdates(locationCallback);
  }

  /**
   * A null result is ignored. closeSearch runs after the new screen starts, so on return the query
   * is empty and the nearby lists are shown.
   */
  public void openBusServiceDetail(BusServiceResult busServiceResult) {
    if (busServiceResult != null) {
      startActivity(BusServiceDetailActivity.createIntent(this, busServiceResult.getBusService()));
      closeSearch();
    }
  }

  public void openBusStopDetail(BusStopResult busStopResult) {
    if (busStopResult != null) {
      startActivity(
          BusStopDetailActivity.createIntentWithStop(this, busStopResult.getBusStop())
      );
      closeSearch();
    }
  }

  private void openTrainMap() {
    startActivity(TrainMapActivity.createIntent(this));
  }

  public void openRouteDetail(RouteResult routeResult) {
    if (routeResult != null) {
      startActivity(
          RouteDetailActivity.createIntent(this, routeResult.getRoute().getId())
      );
      closeSearch();
    }
  }

  /**
   * Same flow as openRouteDetail but opens the pin screen. The pin click path logs no analytics
   * event.
   */
  public void openRoutePin(RouteResult routeResult) {
    if (routeResult != null) {
      startActivity(
          RoutePinActivity.newIntent(this, routeResult.getRoute().getId())
      );
      closeSearch();
    }
  }

  /**
   * Returns false until onCreateOptionsMenu assigns searchView. The result picks analytics event
   * names, subheader wording and section visibility.
   */
  public boolean isSearching() {
    return searchView != null && searchView.getQuery().length() > 0;
  }

  /**
   * Only selections made during a search are logged; picking a service while not searching sends
   * no event.
   */
  public void logBusServiceSelected(BusServiceResult busServiceResult) {
    if (busServiceResult != null && busServiceResult.getBusService() != null) {
      if (isSearching()) {
        Bundle bundle = new Bundle();
        bundle.putString("bus_service_no",
            busServiceResult.getBusService().getServiceNo());
        analytics.logEvent("select_bus_service_searched", bundle);
      }
    }
  }

  /**
   * The same bus_stop_code parameter goes under a searched or nearby event name, depending on
   * whether a query is typed.
   */
  public void logBusStopSelected(BusStopResult busStopResult) {
    if (busStopResult != null && busStopResult.getBusStop() != null) {
      if (isSearching()) {
        Bundle bundle = new Bundle();
        bundle.putString("bus_stop_code",
            busStopResult.getBusStop().getBusStopCode());
        analytics.logEvent("select_bus_stop_searched", bundle);
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("bus_stop_code",
            busStopResult.getBusStop().getBusStopCode());
        analytics.logEvent("select_bus_stop_nearby", bundle);
      }
    }
  }

  public void logMapSelected() {
    Bundle bundle = new Bundle();
    analytics.logEvent("select_map", bundle);
  }

  /**
   * Pinned status is checked first, so a pinned route picked during a search logs
   * select_route_pinned, not select_route_searched.
   */
  public void logRouteSelected(RouteResult routeResult) {
    if (routeResult != null) {
      if (routeResult.isPinned()) {
        Bundle bundle = new Bundle();
        analytics.logEvent("select_route_pinned", bundle);
      } else if (isSearching()) {
        Bundle bundle = new Bundle();
        analytics.logEvent("select_route_searched", bundle);
      } else {
        Bundle bundle = new Bundle();
        analytics.logEvent("select_route_nearby", bundle);
      }
    }
  }

  public void logRouteListSelected() {
    Bundle bundle = new Bundle();
    analytics.logEvent("select_route_list", bundle);
  }

  public void logShare() {
    Bundle bundle = new Bundle();
    analytics.logEvent("share", bundle);
  }

  /**
   * Writes only to logcat and sends no analytics event.
   */
  public void logError(String message, Throwable e) {
    Log.e(TAG, message + ":" + e.getMessage());
  }

  @Override
  public boolean onQueryTextSubmit(String s) {
    // Returning false leaves submit to the SearchView default, since searching already happens on
    // every text change.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String s) {
    // Debounce: each keystroke cancels any pending search and schedules a new one 350 ms later.
    // Typing "1" then "12" within that window runs a single search for "12". Clearing all
    // callbacks is fine here only because this handler posts nothing else.
    searchHandler.removeCallbacksAndMessages(null);
    searchHandler.postDelayed(() -> performSearch(s), 350);

    return true;
  }

  private void performSearch(String query) {
    // With no fix yet, the search origin is the (0, 0) marker, which searchBusStops recognises.
    double longitude = DEFAULT_LONGITUDE;
    double latitude = DEFAULT_LATITUDE;
    if (lastLocation != null) {
      longitude = lastLocation.getLongitude();
      latitude = lastLocation.getLatitude();
    }

    // All three searches run for each query, and each result arrives on its own through
    // onRoutesLoaded, onBusStopsLoaded or onBusServicesLoaded.
    searchRoutes(latitude, longitude, query);
    searchBusStops(latitude, longitude, query);
    searchBusServices(query);
  }

  private void searchRoutes(double latitude, double longitude, String query) {
    // Route thresholds: two or more characters query the presenter, exactly one character clears
    // the list locally, and an empty query restores nearby routes with a range of 1.0. For
    // example, "1" shows nothing and "12" searches.
    if (query.length() > 1) {
      getPresenter().searchRoutesByQuery(latitude, longitude, query);

    } else if (query.length() == 1) {
      onRoutesLoaded(new ArrayList<>());

    } else {
      getPresenter().searchRoutesInRange(latitude, longitude, 1.0);
    }
  }

  private void searchBusStops(double latitude, double longitude, String query) {
    // Stops need four or more characters: "1234" searches, while "123" clears the list locally
    // without asking the presenter.
    if (query.length() > 3) {
      getPresenter().searchBusStopsByQuery(latitude, longitude, query);

    } else if (query.length() > 0) {
      onBusStopsLoaded(new ArrayList<>());

    } else if (latitude == DEFAULT_LATITUDE && longitude == DEFAULT_LONGITUDE) {
      // Empty query and no fix: the stop list is cleared and the presenter is asked to cancel its
      // route and stop work, since a nearby stop search around (0, 0) is not made.
      onBusStopsLoaded(new ArrayList<>());
      getPresenter().cancelRoutesAndStops();

    } else {
      getPresenter().searchBusStopsInRange(latitude, longitude, 1.0);
    }
  }

  private void searchBusServices(String query) {
    if (query.length() > 0) {
      // Any non-empty query, even one character, goes to the presenter's text search for services;
      // an empty one clears the list.
      getPresenter().searchBusStopsByQueryText(query);
    } else {
      onBusServicesLoaded(new ArrayList<>());
    }
  }

  /**
   * Called from every list callback, so the first result to arrive hides the spinner.
   */
  private void hideProgressBar() {
    mProgressBar.setVisibility(View.GONE);
  }

  /**
   * Only status code 6 leads to the resolution dialog, started with request code 0. Every other
   * failure is only logged.
   */
  private void onLocationSettingsFailure(Exception e) {
    Log.e(TAG, "checkLocationSetting onFailure:" + e.getMessage());
    int statusCode = ((ApiException) e).getStatusCode();
    // Resolution required
    if (statusCode == 6) {
      try {
        // Cast to a resolvable exception.
        ResolvableApiException resolvable = (ResolvableApiException) e;
        // Show the dialog by calling startResolutionForResult().
        resolvable.startResolutionForResult(MainActivity.this, 0);
      } catch (IntentSender.SendIntentException sie) {
        Log.e(TAG, "PendingIntent unable to execute request.");
      }
    }
  }

  /**
   * A cached fix goes straight into the normal onLocationChanged path. With none, the flag makes
   * the next requestLocationUpdates, such as the one in onResume, ask for a high-accuracy fix.
   */
  private void onLastLocation(Location initialLocation) {
    if (initialLocation != null) {
      // Set initial location
      onLocationChanged(initialLocation);

    } else {
      awaitingFirstLocation = true;
    }
  }

  /**
   * Logging happens before opening because openBusStopDetail calls closeSearch, which clears the
   * query. Logging afterwards would always record a nearby selection.
   */
  private void onBusStopItemClicked(int i, View view) {
    BusStopResult result = busStopResultAdapter.getResult(i);
    logBusStopSelected(result);
    openBusStopDetail(result);
  }

  /**
   * Log before open for the same reason as stop clicks: closeSearch would otherwise make
   * isSearching false first.
   */
  private void onBusServiceItemClicked(int i, View view) {
    BusServiceResult result = busServiceResultAdapter.getResult(i);
    logBusServiceSelected(result);
    openBusServiceDetail(result);
  }

  /**
   * The first tap during the tutorial marks addRoute done and refreshes the tooltip. With
   * saveRoute not yet done, updateTooltip then takes its dismiss branch.
   */
  private void onAddRouteClicked(View view) {
    if (preferenceService.isTutorialEnabled()
        && !preferenceService.isTutorialStepCompleted("addRoute")) {
      preferenceService.setTutorialStepCompleted("addRoute", true);
      updateTooltip();
    }

    startActivity(RouteUpdateActivity.createIntent(this));
  }

  private void onBusStopLocateClicked(View view) {
    startActivity(
        BusStopDetailActivity.createIntent(this));
    logMapSelected();
  }

  private void onRouteViewAllClicked(View view) {
    startActivity(RouteListActivity.createIntent(this));
    logRouteListSelected();
  }

  private void onPreferenceChanged(SharedPreferences sharedPreferences,
      String s) {
    // Only these five keys need a restart, because they are read once in onCreate and its setup
    // (theme, dual timing, feed, search ranges). Other keys are ignored.
    if (s.equals("theme")
        || s.equals("routeDualTiming")
        || s.equals("showFeed")
        || s.equals("nearbyRouteSearchRange")
        || s.equals("nearbyBusStopSearchRange")) {
      settingsChanged = true;
    }
  }

  /**
   * Runs 5 seconds after a refresh. If onBusArrivalLoaded already stopped the spinner, nothing
   * happens.
   */
  private void onRefreshTimeout() {
    if (mSwipeLayout.isRefreshing()) {
      mSwipeLayout.setRefreshing(false);
      showToast("Refresh timeout");
    }
  }

  /**
   * Setting the flag before the stop and request pair switches to the high-accuracy request.
   * Arrivals are cancelled and then refreshed. A false return from refreshBusArrivals stops the
   * spinner at once; otherwise a 5 second timeout is armed.
   */
  private void onRefresh() {
    awaitingFirstLocation = true;
    stopLocationUpdates();
    requestLocationUpdates();
    getPresenter().cancelBusArrivals();
    if(!getPresenter().refreshBusArrivals()) {
      mSwipeLayout.setRefreshing(false);
    } else {
      new Handler().postDelayed(
          this::onRefreshTimeout, 5000);
    }
  }

  /**
   * Runs 5 seconds after a high-accuracy request. If no fix has cleared the flag by then, it
   * clears the flag and re-requests, which drops back to the balanced request.
   */
  private void onPendingLocationCheck() {
    // While paused, the flag stays set, and onResume requests the high accuracy updates again.
    if (awaitingFirstLocation && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
      awaitingFirstLocation = false;
      stopLocationUpdates();
      requestLocationUpdates();
    }
  }

  /**
   * The ad container is made visible before the request is built, whatever the outcome of loadAd.
   */
  private void loadAds() {
    mGroupAdView.setVisibility(View.VISIBLE);
    AdRequest adRequest = new AdRequest.Builder()
        .build();
    mAdView.loadAd(adRequest);
  }

  /**
   * Sets an optional subtitle for the {@link Toolbar}
   *
   * @param subtitle Subtitle string
   */
  private void setToolbarSubtitle(String subtitle) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setSubtitle(subtitle);
    }
  }

  /**
   * Dual timing is read once here. A change to routeDualTiming takes effect only through the
   * settingsChanged restart, which builds a new adapter.
   */
  private void setupRecyclerViews() {
    // Set up routes recycler view
    LinearLayoutManager linearLayoutManagerPlaces =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    boolean dualColumn = PreferenceService.getInstance().isRouteDualTiming();
    routeResultAdapter = new RouteResultAdapter(this);
    routeResultAdapter.setDualColumn(dualColumn);
    mRecyclerRoutes.setAdapter(routeResultAdapter);
    mRecyclerRoutes.setLayoutManager(linearLayoutManagerPlaces);
    mRecyclerRoutes.setNestedScrollingEnabled(false);
    // With no item animator, the per-row notifyItemChanged calls from onBusArrivalLoaded redraw
    // without the default change animation.
    mRecyclerRoutes.setItemAnimator(null);

    // Set up bus stops recycler view
    LinearLayoutManager linearLayoutManagerRoutes =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    busStopResultAdapter = new BusStopResultAdapter(this);
    mRecyclerBusStops.setAdapter(busStopResultAdapter);
    mRecyclerBusStops.setLayoutManager(linearLayoutManagerRoutes);
    mRecyclerBusStops.setNestedScrollingEnabled(false);

    // Set up bus services recycler view
    LinearLayoutManager linearLayoutManagerServices =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    busServiceResultAdapter = new BusServiceResultAdapter(this);
    mRecyclerBusServices.setAdapter(busServiceResultAdapter);
    mRecyclerBusServices.setLayoutManager(linearLayoutManagerServices);
    mRecyclerBusServices.setNestedScrollingEnabled(false);

    // One decoration instance is shared by all three lists, so they use the same divider drawable.
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
        DividerItemDecoration.VERTICAL);
    Drawable drawable = ResourceUtil.dividerDrawable(this);
    dividerItemDecoration.setDrawable(drawable);

    mRecyclerRoutes.addItemDecoration(dividerItemDecoration);
    mRecyclerBusStops.addItemDecoration(dividerItemDecoration);
    mRecyclerBusServices.addItemDecoration(dividerItemDecoration);

    // Update visibility
    updateSectionVisibility();
  }

  /**
   * Requires setupRecyclerViews to have run first, because it attaches listeners to the adapters
   * created there.
   */
  private void setupListeners() {
    routeResultAdapter.setClickListener(new RouteResultAdapter.RouteResultClickListener() {
      @Override
      public void onItemClick(int i, View view) {
        RouteResult result = routeResultAdapter.getResult(i);
        logRouteSelected(result);
        openRouteDetail(result);
      }

      @Override
      public void onPinClick(int i, View view) {
        RouteResult result = routeResultAdapter.getResult(i);
        openRoutePin(result);
      }
    });

    busStopResultAdapter.setClickListener(this::onBusStopItemClicked);
    busServiceResultAdapter.setClickListener(this::onBusServiceItemClicked);
    mViewRouteAdd.setOnClickListener(this::onAddRouteClicked);
    mTextBusStopsLocate.setOnClickListener(this::onBusStopLocateClicked);
    mTextRouteViewAll.setOnClickListener(this::onRouteViewAllClicked);

    // Registered on the shared preferences from PreferenceService.
    preferenceChangeListener = this::onPreferenceChanged;
    PreferenceService.getInstance().getPreferences()
        .registerOnSharedPreferenceChangeListener(preferenceChangeListener);

    mSwipeLayout.setOnRefreshListener(this::onRefresh);
  }

  private void showToast(String message) {
    showToast(message, Toast.LENGTH_SHORT);
  }

  private void showToast(String message, int length) {
    Toast toast = Toast.makeText(this, message, length);
    toast.show();
  }

  /**
   * Shares the store URL string as plain text through a system chooser.
   */
  private void shareApp() {
    String sharePlayStore = getString(R.string.app_play_store_url);

    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, sharePlayStore);

    startActivity(
        Intent.createChooser(intent, getString(R.string.action_share_to)));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set theme
    setTheme(PreferenceService.getInstance().getThemeResId());
    // The layout is inflated after setTheme, so its views pick up the theme chosen in preferences.
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    // Set the Toolbar to act as the ActionBar for this Activity window.
    setSupportActionBar(mToolbar);

    // Must be assigned before setupRecyclerViews, because that method calls
    // updateSectionVisibility, which reads preferenceService.isShowFeed.
    preferenceService = PreferenceService.getInstance();
    toolTipsManager = new ToolTipsManager();
    // Adapters come before setupListeners, which attaches click listeners to them.
    setupRecyclerViews();
    setupListeners();

    //
    // Set up Huawei location services
    //
    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    settingsClient = LocationServices.getSettingsClient(this);
    // Create request for receiving balanced power accuracy location updates
    balancedLocationRequest = LocationRequest.create();
    // Balanced request: 60000 ms interval with a 30000 ms fastest interval. The active request
    // below uses 12000 ms and 6000 ms.
    balancedLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    balancedLocationRequest.setInterval(UPDATE_INTERVAL_WAIT);
    balancedLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_WAIT);
    // Create request for receiving high accuracy location updates
    activeLocationRequest = LocationRequest.create();
    activeLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    activeLocationRequest.setInterval(ACCURATE_UPDATE_INTERVAL_WAIT);
    activeLocationRequest.setFastestInterval(ACCURATE_FASTEST_UPDATE_INTERVAL_WAIT);
    // The locations in a batch are handled in order, so the last one ends up in lastLocation.
    locationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
          return;
        }
        List<Location> locations = locationResult.getLocations();
        for (Location location : locations) {
          onLocationChanged(location);
        }
      }
    };

    //
    // Check for ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission
    //
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      // Get last known location for initial location marker
      fusedLocationClient.getLastLocation()
          .addOnSuccessListener(this, this::onLastLocation);
    }

    //
    // Load preference
    //
    if (savedInstanceState == null) {
      // Runs only on a fresh launch, not when the activity is recreated with saved state, so the
      // launch count and network requests are not repeated.
      preferenceService.incrementAppLaunchCount();

      // Load bus data version
      if(PreferenceService.getInstance().isNotifyUpdates()) {
        // Only asked for when update notifications are enabled in preferences.
        getPresenter().requestBusDataVersion();
      }

      // Load the operators' service alerts
      if (preferenceService.isShowFeed()) {
        // Feed requests follow the same showFeed preference that updateSectionVisibility uses to
        // show the feed section.
        getPresenter().requestFeed();
      }
    }

    //
    // Load ad view
    //
    loadAds();

    //
    // Setup Firebase Analytics
    //
    analytics = FirebaseAnalytics.getInstance(this);
  }

  /**
   * Assigns searchView and searchMenuItem. Before this runs, isSearching returns false and
   * closeSearch skips the search reset.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);

    // Retrieve the SearchView and listen for query changes
    searchMenuItem = menu.findItem(R.id.menu_item_search);
    searchView = (SearchView) searchMenuItem.getActionView();
    searchView.setQueryHint(getString(R.string.search_hint));
    searchView.setOnQueryTextListener(this);

    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Handles settings, share and train map. Any other item goes to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_settings) {
 startActivity(SettingsActivity.createIntent(this));
      return true;
    }
    if (id == R.id.action_share) {
      shareApp();
      logShare();
      return true;
    }
    if (id == R.id.action_mrt_map) {
      openTrainMap();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Stops fixes while the screen is not in the foreground; onResume requests them again.
   */
  @Override
  protected void onPause() {
    super.onPause();
    stopLocationUpdates();
  }

  /**
   * After a relevant settings change, the activity finishes and restarts in a cleared task, so
   * onCreate reads the new theme, timing, feed and range values. The early return keeps the
   * finishing instance from requesting location.
   */
  @Override
  public void onResume() {
    super.onResume();

    // Check settings changed to recreate activity
    if (settingsChanged) {
      finish();
      Intent intent = MainActivity.createIntent(this);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      return;
    }

    // Restart location updates when the activity resumes
    requestLocationUpdates();

    // With location services off, the user is told, and a route search still goes out, centred on
    // the (0, 0) marker with a range of 0.
    if (!LocationUtil.isLocationEnabled(this)) {
      showToast(getString(R.string.label_enable_location_services));
      getPresenter().searchRoutesInRange(DEFAULT_LATITUDE, DEFAULT_LONGITUDE, 0);
    }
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
   * Runs on every focus change, for example when coming back from RouteUpdateActivity, so the
   * tooltip matches the current tutorial step.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Add tooltip
    updateTooltip();
  }

  /**
   * Three states. Tutorial on and addRoute not done shows the add hint. addRoute and saveRoute
   * done but finish not done shows the completion hint once. Anything else, including addRoute
   * done but saveRoute pending, dismisses the hint and hides the spacer.
   */
  private void updateTooltip() {
    if (preferenceService.isTutorialEnabled()
        && !preferenceService.isTutorialStepCompleted("addRoute")) {
      // Looking the tooltip up by the anchor's id keeps repeated focus changes from stacking
      // duplicate hints.
      if (toolTipsManager.find(mViewRouteAdd.getId()) == null) {
        ToolTip.Builder builder = new ToolTip.Builder(
            MainActivity.this,
            mViewRouteAdd,
            mContentWrapper,
            "Add your 1st Route",
            ToolTip.POSITION_BELOW
        );
        builder.setBackgroundColor(ResourceUtil.resolveThemeColor(this, R.attr.colorAccent));
        toolTipsManager.show(builder.build());
        mSpaceTooltip.setVisibility(View.VISIBLE);
      }

    } else if (preferenceService.isTutorialEnabled()
        && preferenceService.isTutorialStepCompleted("addRoute")
        && preferenceService.isTutorialStepCompleted("saveRoute")
        && !preferenceService.isTutorialStepCompleted("finish")) {
      ToolTip.Builder builder = new ToolTip.Builder(
          MainActivity.this,
          mViewRouteAdd,
          mContentWrapper,
          "You have created your first route!\n"
              + "Routes will appear here when you are\n"
              + "nearby or when they are pinned", ToolTip.POSITION_BELOW);
      builder.setGravity(ToolTip.GRAVITY_CENTER);
      builder.setBackgroundColor(ResourceUtil.resolveThemeColor(this, R.attr.colorAccent));
      toolTipsManager.show(builder.build());
      mSpaceTooltip.setVisibility(View.VISIBLE);

      // Marking finish and disabling the tutorial makes the next call take the dismiss branch, so
      // the completion hint appears only once.
      preferenceService.setTutorialStepCompleted("finish", true);
      preferenceService.setTutorialEnabled(false);

    } else {
      toolTipsManager.findAndDismiss(mViewRouteAdd);
      mSpaceTooltip.setVisibility(View.GONE);
    }
  }

  /**
   * Example: query "99" with no routes, no stops (fewer than four characters) and two services
   * hides routes and stops, shows services, and hides no-results and the feed.
   */
  private void updateSectionVisibility() {
    // Control route visibility
    if (!isSearching() || routeResultAdapter.getItemCount() > 0) {
      // Not searching: the routes section stays visible even when empty, with the no-routes info
      // panel unless the user has hidden it.
      mGroupSectionRoutes.setVisibility(View.VISIBLE);
      if (routeResultAdapter.getItemCount() == 0
          && !PreferenceService.getInstance().isRouteInfoHidden()) {
        mGroupNoRoutesInfo.setVisibility(View.VISIBLE);
      } else {
        mGroupNoRoutesInfo.setVisibility(View.GONE);
      }
    } else {
      mGroupSectionRoutes.setVisibility(View.GONE);
    }

    // Control bus stop visibility
    if (busStopResultAdapter.getItemCount() > 0) {
      mGroupSectionBusStops.setVisibility(View.VISIBLE);
    } else {
      mGroupSectionBusStops.setVisibility(View.GONE);
    }

    // Control bus service visibility
    if (busServiceResultAdapter.getItemCount() > 0) {
      mGroupSectionBusServices.setVisibility(View.VISIBLE);
    } else {
      mGroupSectionBusServices.setVisibility(View.GONE);
    }

    // Control no results
    if (isSearching()
        && routeResultAdapter.getItemCount() == 0
        && busStopResultAdapter.getItemCount() == 0
        && busServiceResultAdapter.getItemCount() == 0) {
      mGroupSectionNoResults.setVisibility(View.VISIBLE);
    } else {
      mGroupSectionNoResults.setVisibility(View.GONE);
    }

    // Control feed visibility
    if (isSearching() || !preferenceService.isShowFeed()) {
      mGroupSectionFeed.setVisibility(View.GONE);
    } else {
      mGroupSectionFeed.setVisibility(View.VISIBLE);
    }
  }

  public void onSmrtFeedLoaded(String alert) {
    mTextFeedSmrt.setText(alert);
  }

  public void onSbsFeedLoaded(String alert) {
    mTextFeedSbs.setText(alert);
  }

  /**
   * Every route whose first stop matches the response code is updated, so routes that share a
   * first stop all get the same arrival. Routes with other first stops keep their current arrival.
   */
  public void onBusArrivalLoaded(BusArrivalResponse response) {
    List<RouteResult> routeResults = routeResultAdapter.getResults();
    for (int i = 0; i < routeResults.size(); i++) {
      RouteResult result = routeResultAdapter.getResult(i);
      // A route without stops has no arrivals.
      if (result.getRoute().getRouteBusStops().isEmpty()) continue;
      RouteBusStop firstStop = result.getRoute().getRouteBusStops().get(0);
      if (firstStop.getBusStopCode().equals(response.getBusStopCode())) {
        result.setBusArrival(response);

        // Only notify item to update specific row
        routeResultAdapter.notifyItemChanged(i);
      }
    }

    // Any arrival response stops the pull-to-refresh spinner, even one that matched no route.
    mSwipeLayout.setRefreshing(false);
  }

  /**
   * The subheader shows the count, for example "3 Result" while searching or "3 Nearby" otherwise.
   */
  public void onBusStopsLoaded(List<BusStopResult> resultList) {
    busStopResultAdapter.setResults(resultList);
    busStopResultAdapter.notifyDataSetChanged();

    if (isSearching()) {
      mTextBusStopsSubheader.setText(
          String.format(Locale.ENGLISH, "%s Result", resultList.size()));
    } else {
      mTextBusStopsSubheader.setText(
          String.format(Locale.ENGLISH, "%s Nearby", resultList.size()));
    }

    updateSectionVisibility();
    hideProgressBar();
  }

  /**
   * Uses only the first geocode entry. The road is preferred, then the building; a value equal to
   * "nil" in any case counts as absent. If both are absent, or the response or its list is empty,
   * the subtitle is cleared.
   */
  public void onGeocodeLoaded(GeocodeResponse geocodeResponse) {
    if (geocodeResponse != null
        && geocodeResponse.getGeocodeInfo() != null
        && geocodeResponse.getGeocodeInfo().size() > 0) {
      GeocodeInfo info = geocodeResponse.getGeocodeInfo().get(0);
      String road = TextUtil.toTitleCase(info.getRoad());
      String building = TextUtil.toTitleCase(info.getBuildingName());
      if (!road.equalsIgnoreCase("nil")) {
        setToolbarSubtitle(road);
      } else if (!building.equalsIgnoreCase("nil")) {
        setToolbarSubtitle(building);
      } else {
        setToolbarSubtitle(null);
      }
    } else {
      setToolbarSubtitle(null);
    }
  }

  /**
   * Arrival placeholders and stop codes are reset for the new list. When not searching, every
   * unpinned result counts as nearby: two pinned and three others give "2 Pinned + 3 Nearby", and
   * none pinned gives "3 Nearby".
   */
  public void onRoutesLoaded(List<RouteResult> resultList) {
    routeResultAdapter.setResults(resultList);
    routeResultAdapter.notifyDataSetChanged();
    fetchBusArrivals(resultList);

    if (isSearching()) {
      mTextRouteSubheader.setText(
          String.format(Locale.ENGLISH, "%s Result", resultList.size()));
    } else {
      int pinnedCount = 0;
      int nearbyCount = 0;
      for (RouteResult result : resultList) {
        if (result.isPinned()) {
          pinnedCount++;
        } else {
          nearbyCount++;
        }
      }
      if (pinnedCount == 0) {
        mTextRouteSubheader.setText(
            String.format(Locale.ENGLISH, "%s Nearby", nearbyCount));
      } else {
        mTextRouteSubheader.setText(
            String.format(Locale.ENGLISH, "%s Pinned + %s Nearby", pinnedCount, nearbyCount));
      }
    }

    updateSectionVisibility();
    hideProgressBar();
  }

  /**
   * Outside a search, the services subheader is blank, because the list is then always empty.
   */
  public void onBusServicesLoaded(List<BusServiceResult> resultList) {
    busServiceResultAdapter.setResults(resultList);
    busServiceResultAdapter.notifyDataSetChanged();

    if (isSearching()) {
      mTextBusServicesSubheader.setText(
          String.format(Locale.ENGLISH, "%s Result", resultList.size()));
    } else {
      mTextBusServicesSubheader.setText(null);
    }
    updateSectionVisibility();
    hideProgressBar();
  }

  /**
   * The first fix always counts as moved, since movedMeters starts at Float.MAX_VALUE. Because
   * lastLocation is replaced on every fix, the 10 metre test compares against the previous fix,
   * not the last queried one: a series of 8 metre steps never reloads.
   */
  protected void onLocationChanged(Location location) {
    //
    // Auto update location as the user moves beyond a threshold
    //
    float movedMeters = Float.MAX_VALUE;
    if (lastLocation != null && location != null) {
      movedMeters = lastLocation.distanceTo(location);
    }
    boolean locationDataStale = movedMeters > 10;

    // Only load new data if the location gets updated by a
    // certain threshold since the last query
    if (location != null && locationDataStale) {
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();
      // Asks for an address for the toolbar subtitle, then searches routes and stops using the two
      // ranges from preferences.
      getPresenter().requestLocationAddress(latitude, longitude);

      double findRouteDistance = PreferenceService.getInstance().getNearbyRouteSearchRange();
      double findStopDistance = PreferenceService.getInstance().getNearbyBusStopSearchRange();
      getPresenter().searchRoutesInRange(latitude, longitude, findRouteDistance);
      getPresenter().searchBusStopsInRange(latitude, longitude, findStopDistance);
    }

    //
    // Remember the latest location
    //
    lastLocation = location;

    // Request better location if still awaiting the first location
    if (awaitingFirstLocation) {
      // The first fix after a high-accuracy request clears the flag and re-requests, which
      // switches to the balanced request.
      awaitingFirstLocation = false;
      stopLocationUpdates();
      requestLocationUpdates();
    }
  }

  /**
   * Collects distinct first-stop codes, stopping at four. For routes A(X), B(X), C(Y), D(Z), E(W),
   * F(V), the loop breaks after E with {X, Y, Z, W}. A to E get empty arrival placeholders; F
   * keeps its old arrival and is not requested. Routes without stops are skipped.
   */
  public void fetchBusArrivals(List<RouteResult> routeResultList) {
    // Limit the request to only 4 stops
    Set<String> stopCodes = new HashSet<>();
    for (RouteResult result : routeResultList) {
      List<RouteBusStop> stops = result.getRoute().getRouteBusStops();
      if (stops.size() > 0) {
        RouteBusStop firstStop = stops.get(0);
        stopCodes.add(firstStop.getBusStopCode());
        result.setBusArrival(new BusArrivalResponse());
      }
      if (stopCodes.size() >= 4) {
        break;
      }
    }

    // HashSet order is arbitrary, so the codes reach the presenter in no fixed order.
    getPresenter().setBusStopCodes(new ArrayList<>(stopCodes));
  }

  /**
   * Hides the keyboard, then empties and collapses the search. Emptying the query goes through the
   * text listener, so the debounced empty-query search brings back the nearby lists.
   */
  public void closeSearch() {
    // Hide the keyboard if a view has focus
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) this
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }

    if (searchView != null) {
      // Collapse and clear search
      searchView.setQuery("", false);
      searchView.clearFocus();
      // searchMenuItem is non-null here, because onCreateOptionsMenu sets it together with
      // searchView.
      searchMenuItem.collapseActionView();
    }
  }

  /**
   * Only a strictly newer version shows the long toast; an equal or older one is ignored.
   */
  public void checkBusDataVersion(BusDataVersion version) {
    BusDataVersion currentVersion = preferenceService.getBusDataVersion();
    if (version.getVersion() > currentVersion.getVersion()) {
      showToast("New Bus Data Available. Please Update from Settings Page", Toast.LENGTH_LONG);
    }
  }

  /**
   * Requests location updates from Huawei's location services
   */
  @SuppressWarnings("MissingPermission")
  protected void requestLocationUpdates() {
    // Check for ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission
    if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(this,
        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      // Check settings and start location updates
      requestLocationSettings(activeLocationRequest);

      // Without either location permission, nothing is requested and no fixes arrive. The settings
      // check always uses the high-accuracy request, whichever request is registered below.
      if (awaitingFirstLocation) {
        // Request for more accurate location
        fusedLocationClient.requestLocationUpdates(activeLocationRequest,
            locationCallback, null);

        // Check whether if current location is good enough or normal path flow should proceed
        new Handler().postDelayed(
            this::onPendingLocationCheck, 5000);

      } else {
        // Request normal location update
        fusedLocationClient.requestLocationUpdates(balancedLocationRequest,
            locationCallback, null);
      }
    }
  }

  /**
   * Only failures are handled, through onLocationSettingsFailure. A successful check needs no
   * action because the updates are requested separately.
   */
  private void requestLocationSettings(LocationRequest locationRequest) {
    // Check location settings on the device
    LocationSettingsRequest.Builder builder =
        new LocationSettingsRequest.Builder();
    builder.addLocationRequest(locationRequest);
    LocationSettingsRequest locationSettingsRequest = builder.build();
    settingsClient.checkLocationSettings(locationSettingsRequest)
        .addOnFailureListener(this::onLocationSettingsFailure);
  }
}
