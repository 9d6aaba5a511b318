/*
 * Fetches bus arrival data for a stop code, answering from an in-memory cache when it holds an
 * entry and otherwise from the network. initialize stores the client, base URL and account key in
 * statics, and the first getInstance builds one instance from them. Every request made through
 * that instance carries the account key as a header, and each 200 response passes its Date header
 * to TimeManager. Network results are written back to the cache keyed by stop code.
 */
package com.landarel.sgdrbus.services.web;

import android.util.Log;

import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.services.web.api.DataMallWebApi;
import com.landarel.sgdrbus.util.ExpiringLruCache;
import com.landarel.sgdrbus.util.TimeManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Emitter;
import rx.Observable;

public class DataMallWebService {

    private static final String TAG = DataMallWebService.class.getSimpleName();

    private static DataMallWebService instance = null;

    private static OkHttpClient client;
    private static String baseUrl;
    private static String accountKey;

    private DataMallWebApi api;

    /**
     * Keyed by stop code; both constructor arguments are handed to ExpiringLruCache as they stand,
     * and its own rules decide when an entry stops being returned.
     */
    private ExpiringLruCache<String, BusArrivalResponse> cache = new ExpiringLruCache<>(50, 28000L);

    /**
     * accountKey is final so the anonymous interceptor below can capture it.
     */
    private DataMallWebService(OkHttpClient client, String baseUrl, final String accountKey) {
        OkHttpClient.Builder builder = client.newBuilder();

        // The interceptor is added to a builder derived from the given client, so it applies only
        // to the client Retrofit uses here.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                // Rewrite the request to add AccountKey header
                request = request.newBuilder().addHeader("AccountKey", accountKey).build();
                Response response = chain.proceed(request);
                // Only a 200 response updates the server time; other status codes pass through
                // untouched.
                if (response.code() == 200) {
                    TimeManager.getInstance().setServerTime(response.header("Date"));
                }
                return response;
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(builder.build())
                .build();
        api = retrofit.create(DataMallWebApi.class);
    }

    synchronized public static DataMallWebService getInstance() {
        if (client == null
                || baseUrl == null
                || accountKey == null)
            throw new IllegalStateException(TAG + " parameters are not initialized, call initialize(...) first");
        if (instance == null) {
            instance = new DataMallWebService(client, baseUrl, accountKey);
        }
        return instance;
    }

    public static void initialize(OkHttpClient client,
                                  String baseUrl, String accountKey) {
        DataMallWebService.client = client;
        DataMallWebService.baseUrl = baseUrl;
        DataMallWebService.accountKey = accountKey;
    }

    /**
     * concat subscribes to the network source only after the cache source completes, and first
     * takes one value and then unsubscribes. With a cached entry for "12345", the cached value is
     * returned and no request is sent. With no entry, the cache source completes empty, the
     * request runs, and its response is stored and then emitted. If the network also emits
     * nothing, first signals a NoSuchElementException.
     */
    public Observable<BusArrivalResponse> getBusArrival(String busStopCode) {
        return Observable.concat(
                createCacheObservable(busStopCode),
                api.getBusArrival(busStopCode)
                        .doOnNext((BusArrivalResponse r) -> cacheResponse(busStopCode, r))
        ).first();
    }

    private Observable<BusArrivalResponse> createCacheObservable(final String busStopCode) {
        // BUFFER mode queues the value if the subscriber has not yet requested one, so the single
        // cached response is not dropped.
        return Observable.create(emitter -> emitCached(busStopCode, emitter),
                Emitter.BackpressureMode.BUFFER);
    }

    /**
     * When nothing is cached for the code, no value is emitted before emitter.onCompleted() runs.
     */
    private void emitCached(final String busStopCode, Emitter<BusArrivalResponse> emitter) {
        BusArrivalResponse cached = cache.get(busStopCode);
        if (cached != null) {
            Log.i(TAG, "Fetched Cached Bus Arrival Timing: " + busStopCode);
            emitter.onNext(cached);
        }
        // Completing when nothing was cached is what lets concat move on to the network request.
        emitter.onCompleted();
    }

    /**
     * This runs inside doOnNext, so the response is stored before it reaches the subscriber.
     */
    private void cacheResponse(final String busStopCode, BusArrivalResponse response) {
        storeInCache(busStopCode, response);
    }

    private void storeInCache(final String busStopCode, BusArrivalResponse response) {
        Log.i(TAG, "Fetched Network Bus Arrival Timing: " + busStopCode);
        cache.put(busStopCode, response);
    }
}
