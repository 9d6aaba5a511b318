/*
 * Wraps a Retrofit client for four JSON resources, each returned as an RxJava Observable that
 * performs the request when subscribed. Callers must first pass an OkHttpClient and base URL to
 * initialize, which only stores them in static fields. The first getInstance call then builds the
 * single shared instance from those values. Later initialize calls change the statics but not an
 * instance that already exists.
 */
package com.landarel.sgdrbus.services.web;

import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.clientdata.BusRoute;
import com.landarel.sgdrbus.models.pojo.clientdata.BusService;
import com.landarel.sgdrbus.models.pojo.clientdata.BusStop;
import com.landarel.sgdrbus.services.web.api.ClientDataWebApi;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;

public class ClientDataWebService {

    /**
     * Used only to prefix the exception message in getInstance.
     */
    private static final String TAG = ClientDataWebService.class.getSimpleName();

    private static ClientDataWebService instance = null;
    private static OkHttpClient client;
    private static String baseUrl;

    private ClientDataWebApi api;

    /**
     * The relative paths in ClientDataWebApi resolve against baseUrl, so Retrofit rejects a base
     * URL whose path does not end in a slash.
     */
    private ClientDataWebService(OkHttpClient client, String baseUrl) {
        OkHttpClient.Builder builder = client.newBuilder();

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(builder.build())
                .build();
        api = retrofit.create(ClientDataWebApi.class);
    }

    synchronized public static ClientDataWebService getInstance() {
        if (client == null
                || baseUrl == null)
            throw new IllegalStateException(TAG + " parameters are not initialized, call initialize(...) first");
        // The method is synchronized on the class, so two threads calling it at once cannot each
        // create an instance.
        if (instance == null) {
            instance = new ClientDataWebService(client, baseUrl);
        }
        return instance;
    }

    public static void initialize(OkHttpClient client, String baseUrl) {
        ClientDataWebService.client = client;
        ClientDataWebService.baseUrl = baseUrl;
    }

    /**
     * The four getters pass straight through to the API; no caching or retry happens in this
     * class.
     */
    public Observable<BusDataVersion> getBusDataVersion() {
        return api.getBusDataVersion();
    }

    public Observable<List<BusRoute>> getBusRoutes() {
        return api.getBusRoutes();
    }

    public Observable<List<BusService>> getBusServices() {
        return api.getBusServices();
    }

    public Observable<List<BusStop>> getBusStops() {
        return api.getBusStops();
    }
}
