package com.landarel.sgdrbus.services.web;

import com.landarel.sgdrbus.models.pojo.feed.Tweet;
import com.landarel.sgdrbus.services.web.api.FeedWebApi;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;

/**
 * Process-wide singleton. initialize stores the client and base URL, and getInstance builds the
 * instance lazily from them.
 */
public class FeedWebService {

    private static final String TAG = "FeedWebService";

    private static FeedWebService instance;
    private static OkHttpClient httpClient;
    private static String baseUrl;

    private FeedWebApi api;

    /**
     * @param client reference {@link OkHttpClient} instance
     * @param baseUrl base API URL
     */
    private FeedWebService(final OkHttpClient client,
                           final String baseUrl) {
        // Builds a separate client from the reference client's configuration, so the caller's
        // client itself is not modified.
        OkHttpClient.Builder builder = client.newBuilder();
        api = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(builder.build())
                .build()
                .create(FeedWebApi.class);
    }

    /**
     * Retrieve singleton instance of this class.
     *
     * @return class instance
     */
    public static synchronized FeedWebService getInstance() {
        // Both parameters must be set before first use. Otherwise this fails fast instead of
        // building a half-configured Retrofit.
        if (httpClient == null || baseUrl == null) {
            throw new IllegalStateException(TAG + " parameters are not initialized, call initialize(...) first");
        }
        // Built only once. A later initialize call changes the static fields but not an instance
        // that already exists.
        if (instance == null) {
            instance = new FeedWebService(httpClient, baseUrl);
        }
        return instance;
    }

    /**
     * Initialize class parameters.
     *
     * @param httpClient reference {@link OkHttpClient} instance to use
     * @param baseUrl base URL of feed API
     */
    public static void initialize(final OkHttpClient httpClient,
                                         final String baseUrl) {
        // Not synchronized, unlike getInstance. Call it once at startup, before anything calls
        // getInstance.
        FeedWebService.httpClient = httpClient;
        FeedWebService.baseUrl = baseUrl;
    }

    /**
     * Fetch tweets from the given user.
     *
     * @param user Twitter user account
     * @return {@link Observable} containing the list of {@link Tweet} objects
     */
    public Observable<List<Tweet>> fetchTweets(final String user) {
        return api.getUserTweets(user);
    }
}
