/*
 * Builds the app-wide singletons once per process, before any component runs. Preferences and the
 * local database come first. The four web services follow; they share one HTTP client and read
 * their base addresses and credentials from string resources.
 */
package com.landarel.sgdrbus;

import android.app.Application;

import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.services.web.ClientDataWebService;
import com.landarel.sgdrbus.services.web.DataMallWebService;
import com.landarel.sgdrbus.services.web.FeedWebService;
import com.landarel.sgdrbus.services.web.OneMapWebService;

import okhttp3.OkHttpClient;

/**
 * Sets up the singleton services before any screen, presenter or interactor asks for them. The
 * web services' addresses and credentials are settings in res/values/settings.xml.
 */
public class SgdrBusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before any interactor is constructed, because interactors call getInstance in
        // their field initialisers.
        PreferenceService.initialize(this);
        DaoService.initialize(this);

        // One client for every service, so they all share its connection pool and threads.
        OkHttpClient client = new OkHttpClient();
        ClientDataWebService.initialize(client, getString(R.string.client_data_base_url));
        DataMallWebService.initialize(client, getString(R.string.datamall_base_url),
                getString(R.string.datamall_account_key));
        OneMapWebService.initialize(client, getString(R.string.onemap_base_url),
                getString(R.string.onemap_email), getString(R.string.onemap_password));
        FeedWebService.initialize(client, getString(R.string.feed_base_url));
    }
}
