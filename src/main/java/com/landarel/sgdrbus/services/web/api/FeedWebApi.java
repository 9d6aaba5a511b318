package com.landarel.sgdrbus.services.web.api;

import com.landarel.sgdrbus.models.pojo.feed.Tweet;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit interface. For example, user "smrt_singapore" requests userjson.php?user=smrt_singapore
 * under the base URL.
 */
public interface FeedWebApi {

    /**
     * Fetch tweets from given user.
     *
     * @param user Twitter account name
     * @return {@link Observable} containing the list of {@link Tweet} objects
     */
    @GET("userjson.php")
    Observable<List<Tweet>> getUserTweets(@Query("user") String user);
}
