/*
 * Shows one route, chosen by the id in the launching intent, as a list of its bus stops with live
 * arrival data. The user can edit or delete the route and open a stop or a bus service from it.
 * onCreate binds the views, asks the presenter for the route on a fresh start, and wires the
 * adapter and pull-to-refresh. The public showRoute, updateBusArrival and onRouteDeleted apply a
 * loaded route, one stop's arrival response and a deletion result to the screen. Each arrival
 * response is matched back to rows by bus stop code. The route field is shared state, and the edit
 * and delete actions and both analytics events do nothing while it is null.
 */
package com.landarel.sgdrbus.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.models.RouteBusStop;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrival;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.wrapper.RouteBusStopResult;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.adapters.detail.RouteBusStopResultAdapter;
import com.landarel.sgdrbus.ui.fragments.BusArrivalDetailDialogFragment;
import com.landarel.sgdrbus.ui.presenters.RouteDetailPresenter;
import com.landarel.sgdrbus.util.BusHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * The annotation tells Nucleus which presenter class to create for this activity, and getPresenter
 * returns that instance.
 */
@RequiresPresenter(RouteDetailPresenter.class)
public class RouteDetailActivity extends NucleusAppCompatActivity<RouteDetailPresenter> {

    private static final String TAG = "RouteDetailActivity";

    /**
     * Created in setupRecycler, and used by setupListeners and every method that shows results, so
     * setupRecycler must run first in onCreate.
     */
    private RouteBusStopResultAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_route_bus_stops)
    RecyclerView mRecyclerRouteBusStops;

    @BindView(R.id.group_ad_view)
    ViewGroup mGroupAdView;
    @BindView(R.id.ad_view)
    AdView mAdView;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    private FirebaseAnalytics analytics;
    
    /**
     * Read from the "routeId" extra in onCreate, where it becomes 0 if the extra is absent; it
     * stays null if there is no intent.
     */
    private Long routeId;
    /**
     * Holds the last value passed to showRoute, which may be null; the menu actions, the refresh
     * and the analytics events check it.
     */
    private Route route;

    /**
     * The extra key "routeId" must match the key that onCreate reads back with getLongExtra.
     */
    public static Intent createIntent(final Context context, final long routeId) {
        Intent route = new Intent(context, RouteDetailActivity.class);
        route.putExtra("routeId", routeId);
        return route;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks up its
        // attributes.
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_route_detail);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getIntent() != null) {
            routeId = getIntent().getLongExtra("routeId", 0);
        }

        // The route is requested only on a fresh start; after recreation, savedInstanceState is
        // non-null and no request is made here.
        if (savedInstanceState == null) {
            getPresenter().requestRoute(routeId);
        }

        // setupRecycler must come before setupListeners, which attaches its listener to the
        // adapter created there.
        setupRecycler();
        setupListeners();
        loadAd();

        analytics = FirebaseAnalytics.getInstance(this);

        // The view event is logged once per fresh start, and only if route is already set at this
        // point.
        if (savedInstanceState == null) {
            logViewRoute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            // Edit and delete do nothing while no route is loaded, but they still consume the
            // click by returning true.
            case R.id.action_edit:
                if (route != null) {
                    startActivity(RouteUpdateActivity.createIntentWithRouteId(RouteDetailActivity.this, route.getId()));
                }
                return true;

            case R.id.action_delete:
                if (route != null) {
                    // Deletion starts only from the positive button, and deleteRoute relies on
                    // route having been non-null when this dialog opened.
                    new AlertDialog.Builder(this)
                            .setTitle("Delete Route")
                            .setMessage("Are you sure?")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> deleteRoute(dialog, which))
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true shows the inflated edit and delete menu.
        getMenuInflater().inflate(R.menu.menu_route_detail, menu);
        return true;
    }

    private void setupListeners() {

        adapter.setClickListener(new RouteBusStopResultAdapter.RouteBusStopResultClickListener() {

            // Tapping a row itself does nothing; only the arrival, more and service targets inside
            // a row act.
            @Override
            public void onItemClick(final int position, final View view) {

            }

            @Override
            public void onArrivalClick(final int position, final Service service, final BusArrival arrival) {
                showBusArrivalDetail(service, arrival);
            }

            @Override
            public void onMoreClick(final int position, final View view) {
                // The position is mapped back to its RouteBusStopResult so that the stop code can
                // be looked up.
                RouteBusStopResult result = adapter.getResult(position);
                openBusStop(result);
            }

            @Override
            public void onServiceClick(final int position, final Service service) {
                RouteBusStopResult result = adapter.getResult(position);
                openBusService(result, service);
            }
        });

        // A pull-to-refresh gesture calls refreshBusArrivals.
        mSwipeLayout.setOnRefreshListener(this::refreshBusArrivals);
    }

    private void loadAd() {

        // The ad container is made visible before the request is built.
        mGroupAdView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        adapter = new RouteBusStopResultAdapter(this);
        mRecyclerRouteBusStops.setAdapter(adapter);
        mRecyclerRouteBusStops.setLayoutManager(layoutManager);
        mRecyclerRouteBusStops.setNestedScrollingEnabled(false);
        // With no item animator, rows redrawn by notifyItemChanged after an arrival update change
        // without an animation.
        mRecyclerRouteBusStops.setItemAnimator(null);
    }

    private void setSubtitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    /**
     * Calls cancelBusArrivals on the presenter, then refreshBusArrivals, whose boolean tells
     * whether anything was queued. If nothing was queued, the spinner stops at once. Otherwise a
     * 5000 ms timer lets onRefreshTimeout stop the spinner if no arrival response has done so by
     * then.
     */
    private void refreshBusArrivals() {

        // collect the unique bus stop codes and which order they appear
        List<String> codes = new ArrayList<>();
        // A refresh before showRoute has supplied a route, or after a null one, collects none.
        if (route != null) {
            for (RouteBusStop routeBusStop : route.getRouteBusStops()) {
                String code = routeBusStop.getBusStopCode();
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
        }

        getPresenter().cancelBusArrivals();
        boolean queued = getPresenter().refreshBusArrivals();

        if (!queued) {
            mSwipeLayout.setRefreshing(false);
        } else {
            RouteDetailActivity activity = this;
            // The no-argument Handler uses this thread's looper, so onRefreshTimeout runs on the
            // UI thread 5000 ms later; the timer is not cancelled when arrivals come back in time.
            new Handler().postDelayed(activity::onRefreshTimeout, 5000L);
        }
    }

    /**
     * Acts only if the spinner is still on. Example: a refresh at t=0 whose response lands at t=2s
     * leaves nothing to do at t=5s; with no response, the spinner stops and a toast appears.
     */
    private void onRefreshTimeout() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            showToast("Refresh timeout");
        }
    }

    /**
     * The event carries an empty bundle and is sent only while a route is set.
     */
    public void logDeleteRoute() {
        if (route != null) {
            Bundle bundle = new Bundle();
            analytics.logEvent("delete_route", bundle);
        }
    }

    public void logViewRoute() {
        if (route != null) {
            Bundle bundle = new Bundle();
            analytics.logEvent("view_route", bundle);
        }
    }

    /**
     * Writes only the label and the throwable's message to the error log, without the stack trace.
     */
    public void logError(String label, Throwable throwable) {
        Log.e(TAG, label + ":" + throwable.getMessage());
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A successful deletion shows a toast, logs the event before finish, and closes the screen.
     */
    public void onRouteDeleted(boolean success) {
        // A failed deletion leaves the screen open on the route.
        if (success) {
            showToast("Route Deleted");
            logDeleteRoute();
            finish();
        }
    }

    /**
     * Scans every row and updates each one whose stop code equals the response's, because a route
     * can list the same stop more than once. Example: for stops A, B, A, a response for A updates
     * rows 0 and 2. The spinner stops after any response, even one that matches no row.
     */
    public void updateBusArrival(final BusArrivalResponse response) {

        List<RouteBusStopResult> results = adapter.getResults();

        for (int i = 0; i < results.size(); i++) {
            RouteBusStopResult item = adapter.getResult(i);
            if (item.getRouteBusStop().getBusStopCode().equals(response.getBusStopCode())) {
                item.setBusArrival(response);
                // Only the changed row is redrawn, not the whole list.
                adapter.notifyItemChanged(i);
            }
        }
        mSwipeLayout.setRefreshing(false);
    }

    public void openBusStop(RouteBusStopResult result) {

        // A null result opens nothing; otherwise the stop is looked up by its code before its
        // detail screen opens.
        if (result != null) {
            startActivity(BusStopDetailActivity.createIntentWithStop(RouteDetailActivity.this,
                    BusHelper.findStop(result.getRouteBusStop().getBusStopCode())));
        }
    }

    public void openBusService(RouteBusStopResult result, Service service) {

        if (result != null && service != null) {

            // The first attempt resolves the exact service from the arrival's Service. Only if
            // that returns null is the search widened to every service with the same number.
            BusService busService = BusHelper.findServiceForNextBus(service);
            BusStop busStop = BusHelper.findStop(result.getRouteBusStop().getBusStopCode());

            if (busService != null) {

                startActivity(BusServiceDetailActivity.createIntentWithStop(this,
                        busService, busStop));

            } else {

                List<BusService> services = BusHelper.findServicesByNo(service.getServiceNo());

                // One match opens directly, several ask the user to choose, and none shows a
                // toast. Example: two services sharing a number in different directions produce
                // two entries and the chooser.
                if (services.size() == 1) {
                    startActivity(BusServiceDetailActivity.createIntentWithStop(this,
                            services.get(0), busStop));
                } else if (services.size() > 1) {
                    showServiceChooser(services, busStop);
                } else {
                    showToast("Bus service not found");
                }
            }
        }
    }

    /**
     * Each entry reads as the service number, its direction and the destination stop's
     * description. An entry's index equals its position in services, which onBusServiceChosen
     * relies on.
     */
    public void showServiceChooser(final List<BusService> services, BusStop stop) {

        // allow to choose a bus service
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select a Bus Service");

        String[] items = new String[services.size()];
        for (int i = 0; i < services.size(); i++) {
            BusService service = services.get(i);
            items[i] = service.getServiceNo() + " (Direction "
                    + service.getDirection() + ") - "
                    + BusHelper.getStopDescription(service.getDestinationCode());
        }

        builder.setItems(items, (dialog, which) -> onBusServiceChosen(services, stop, dialog, which));
        builder.create().show();
    }

    private void onBusServiceChosen(List<BusService> services, BusStop stop, DialogInterface dialog, int which) {

        // launch selected service
        BusService service = services.get(which);
        startActivity(BusServiceDetailActivity.createIntentWithStop(this,
                service, stop));
    }

    public void showBusArrivalDetail(final Service service, final BusArrival arrival) {

        // The dialog opens only when both service and arrival are present and the arrival's load
        // text is non-empty; an arrival with an empty load shows nothing.
        if (arrival != null && service != null
                && !arrival.getLoad().isEmpty()) {

            FragmentManager fm = getSupportFragmentManager();
            BusArrivalDetailDialogFragment dialogFragment = BusArrivalDetailDialogFragment
                    .newInstance(service, arrival);
            dialogFragment.show(fm, "bus_arrival_detail_dialog_fragment");
        }
    }

    /**
     * Stores the route even when it is null. For a non-null route it sets the subtitle, replaces
     * the adapter's rows with one result per route stop, and passes the distinct stop codes to the
     * presenter. Example: stops with codes A, B, A give three rows but the codes [A, B].
     */
    public void showRoute(Route route) {

        this.route = route;

        if (route != null) {

            setSubtitle(String.format(Locale.ENGLISH, "From %s to %s", route.getOrigin(),
                    this.route.getDestination()));

            List<RouteBusStopResult> results = new ArrayList<>();

            for (RouteBusStop routeBusStop : this.route.getRouteBusStops()) {
                // Each row starts with only its route stop; updateBusArrival attaches arrival data
                // to it later.
                RouteBusStopResult result = new RouteBusStopResult();
                result.setRouteBusStop(routeBusStop);
                results.add(result);
            }

            adapter.setResults(results);
            adapter.notifyDataSetChanged();

            // collect the unique bus stop codes and which order they appear
            List<String> codes = new ArrayList<>();
            for (RouteBusStop routeBusStop : this.route.getRouteBusStops()) {
                String code = routeBusStop.getBusStopCode();
                // A list rather than a set keeps the codes in the order in which they first appear
                // along the route.
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }

            getPresenter().setBusStopCodes(codes);
        }
    }

    private void deleteRoute(final DialogInterface dialog, final int which) {
        // Sends the current route's id to the presenter; this is reached only from the delete
        // dialog, which opens only when route is non-null.
        getPresenter().requestDeleteRoute(route.getId());
    }
}
