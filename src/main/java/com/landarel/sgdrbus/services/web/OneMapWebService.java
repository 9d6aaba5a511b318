/*
 * Wraps two endpoints: one that exchanges stored credentials for an auth token and one that
 * reverse-geocodes a location, both as Observables that run when subscribed. initialize stores the
 * client, base URL and credentials statically, and getInstance refuses to build the single
 * instance until all four are set. Only the client and base URL are fixed at construction. The
 * credentials are read from the statics on every getAuthToken call, so a later initialize changes
 * them for the existing instance.
 */
package com.landarel.sgdrbus.services.web;

import com.landarel.sgdrbus.models.pojo.onemap.AuthToken;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeResponse;
import com.landarel.sgdrbus.models.pojo.onemap.GetTokenRequest;
import com.landarel.sgdrbus.services.web.api.OneMapWebApi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;

public class OneMapWebService {

    private static final String TAG = OneMapWebService.class.getSimpleName();

    private static OneMapWebService instance = null;

    private static OkHttpClient client;
    private static String baseUrl;
    private static String tokenUsername;
    private static String tokenPassword;

    private OneMapWebApi api;

    private OneMapWebService(OkHttpClient client, String baseUrl) {
        OkHttpClient.Builder builder = client.newBuilder();

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(builder.build())
                .build();
        api = retrofit.create(OneMapWebApi.class);
    }

    /**
     * The credentials are checked here even though the constructor does not take them, because
     * getAuthToken reads them later.
     */
    synchronized public static OneMapWebService getInstance() {
        if (client == null
                || baseUrl == null
                || tokenUsername == null
                || tokenPassword == null)
            throw new IllegalStateException(TAG + " parameters are not initialized, call initialize(...) first");
        if (instance == null) {
            instance = new OneMapWebService(client, baseUrl);
        }
        return instance;
    }

    public static void initialize(OkHttpClient client,
                                  String baseUrl,
                                  String tokenUsername,
                                  String tokenPassword) {
        OneMapWebService.client = client;
        OneMapWebService.baseUrl = baseUrl;
        OneMapWebService.tokenUsername = tokenUsername;
        OneMapWebService.tokenPassword = tokenPassword;
    }

    public Observable<AuthToken> getAuthToken() {
        // A new request body is built on each call from the current static credentials.
        GetTokenRequest request = new GetTokenRequest(tokenUsername, tokenPassword);
        return api.getToken(request);
    }

    /**
     * authToken is sent unchanged as the Authorization header, so any prefix it needs must already
     * be in the string; this class neither fetches nor stores the token.
     */
    public Observable<GeocodeResponse> reverseGeocode(String location, String authToken) {
        return api.reverseGeocode(location, authToken);
    }
}
