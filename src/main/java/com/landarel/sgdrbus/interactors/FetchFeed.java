package com.landarel.sgdrbus.interactors;

import com.landarel.sgdrbus.models.pojo.feed.Tweet;
import com.landarel.sgdrbus.services.web.FeedWebService;

import java.util.List;

import rx.Observable;

/**
 * Interactor over FeedWebService for the two operators' Twitter feeds. Each call returns the
 * service's Observable unchanged.
 */
public class FetchFeed {

    private FeedWebService webService;

    public FetchFeed() {
        // FeedWebService.initialize must already have run, or getInstance throws
        // IllegalStateException here.
        webService = FeedWebService.getInstance();
    }

    /**
     * Retrieve tweets from SBS Transit.
     *
     * @return {@link Observable} containing the list of {@link Tweet} objects
     */
    public Observable<List<Tweet>> getSbsTransitTweets() {
        return webService.fetchTweets("sbstransit_ltd");
    }

    /**
     * Retrieve tweets from SMRT.
     *
     * @return {@link Observable} containing the list of {@link Tweet} objects
     */
    public Observable<List<Tweet>> getSmrtTweets() {
        return webService.fetchTweets("smrt_singapore");
    }
}
