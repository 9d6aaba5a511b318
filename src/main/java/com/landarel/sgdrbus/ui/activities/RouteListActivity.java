/*
 * Lists routes and opens a route's detail screen or pin screen when a row or its pin control is
 * tapped. onCreate requests the routes from the presenter on a fresh start, sets up the adapter
 * and its listener, and logs a view event. showRoutes puts the routes into the adapter and shows a
 * no-routes message when the adapter reports no items.
 */
package com.landarel.sgdrbus.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.landarel.sgdrbus.R;
import com.landarel.sgdrbus.models.Route;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.ui.adapters.list.RouteAdapter;
import com.landarel.sgdrbus.ui.presenters.RouteListPresenter;
import com.landarel.sgdrbus.util.ResourceUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import nucleus.view.NucleusAppCompatActivity;

/**
 * The annotation tells Nucleus which presenter class to create for this activity, and getPresenter
 * returns that instance.
 */
@RequiresPresenter(RouteListPresenter.class)
public class RouteListActivity extends NucleusAppCompatActivity<RouteListPresenter> {

    private static final String TAG = "RouteListActivity";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recycler_routes)
    RecyclerView mRecyclerRoutes;

    @BindView(R.id.text_message)
    TextView mTextMessage;

    private RouteAdapter adapter;
    private FirebaseAnalytics analytics;

    public static Intent createIntent(final Context context) {

        return new Intent(context, RouteListActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks up its
        // attributes.
        setTheme(PreferenceService.getInstance().getThemeResId());
        setContentView(R.layout.activity_route_list);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The routes are requested only on a fresh start; after recreation, savedInstanceState is
        // non-null and no request is made here.
        if (savedInstanceState == null) {
            getPresenter().requestRoutes();
        }

        // setupRecycler must come before setupListeners, which sets its listener on the adapter
        // created there.
        setupRecycler();
        setupListeners();

        analytics = FirebaseAnalytics.getInstance(this);

        if (savedInstanceState == null) {
            logViewRouteList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupListeners() {

        adapter.setClickListener(new RouteAdapter.RouteClickListener() {
            @Override
            public void onItemClick(final int position, final View view) {
                // The position is mapped back to its Route through the adapter before the detail
                // screen opens.
                Route route = adapter.getRoute(position);
                openRouteDetail(route);
            }

            @Override
            public void onPinClick(final int position, final View view) {
                Route route = adapter.getRoute(position);
                openRoutePin(route);
            }
        });
    }

    private void setupRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        adapter = new RouteAdapter(this);
        mRecyclerRoutes.setAdapter(adapter);
        mRecyclerRoutes.setLayoutManager(layoutManager);
        mRecyclerRoutes.setNestedScrollingEnabled(false);
        mRecyclerRoutes.setItemAnimator(null);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        // The divider's drawable comes from ResourceUtil rather than the default list divider.
        dividerItemDecoration.setDrawable(ResourceUtil.dividerDrawable(this));
        mRecyclerRoutes.addItemDecoration(dividerItemDecoration);
    }

    /**
     * A null route opens nothing; the detail screen receives only the route's id.
     */
    public void openRouteDetail(Route route) {

        if (route != null) {
            startActivity(RouteDetailActivity.createIntent(this, route.getId()));
        }
    }

    /**
     * Like the detail screen, the pin screen is given only the route id, and a null route opens
     * nothing.
     */
    public void openRoutePin(Route route) {

        if (route != null) {
            startActivity(RoutePinActivity.newIntent(this, route.getId()));
        }
    }

    public void logViewRouteList() {

        Bundle bundle = new Bundle();
        analytics.logEvent("view_route_list", bundle);
    }

    public void logError(String label, Throwable throwable) {
        // Writes only the label and the throwable's message to the error log, without the stack
        // trace.
        Log.e(TAG, label + ":" + throwable.getMessage());
    }

    /**
     * Replaces all rows and redraws the list. The message is cleared when the adapter has items
     * and set to the no-routes label otherwise; for example, an empty list gives an item count of
     * 0 and shows the label.
     */
    public void showRoutes(List<Route> routes) {
        adapter.setRoutes(routes);
        adapter.notifyDataSetChanged();

        if (adapter.getItemCount() > 0) {
            mTextMessage.setText(null);
        } else {
            mTextMessage.setText(getString(R.string.label_no_routes));
        }
    }
}
