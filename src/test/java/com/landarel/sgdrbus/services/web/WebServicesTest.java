/*
 * Runs the app's web service calls, and the interactors built on them, against a StubServer that
 * serves the files under stubs/data. One server serves the whole class: it is started before the
 * first test and stopped after the last. Each call is drained with toBlocking().single(), so a
 * test only asserts on a finished answer.
 */
package com.landarel.sgdrbus.services.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.landarel.sgdrbus.interactors.FetchFeed;
import com.landarel.sgdrbus.interactors.FetchLocationAddress;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.pojo.feed.Tweet;
import com.landarel.sgdrbus.models.pojo.onemap.AuthToken;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeResponse;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.util.FeedUtil;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The app's web services and interactors against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/data"));
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void busArrivalListsTheServicesAtAStopAndCachesTheAnswer() {
        DataMallWebService dataMall = DataMallWebService.getInstance();
        BusArrivalResponse response = dataMall.getBusArrival("75009").toBlocking().single();

        assertEquals("75009", response.getBusStopCode());
        List<String> numbers = new ArrayList<>();
        for (Service service : response.getServices()) numbers.add(service.getServiceNo());
        assertEquals(Arrays.asList("10", "21", "39", "168", "293"), numbers);

        // assertSame requires the very same object back, so the second call must be answered from
        // a cache.
        assertSame(response, dataMall.getBusArrival("75009").toBlocking().single());
    }

    @Test
    public void addressLookupKeepsTheOneMapTokenUntilItExpires() {
        PreferenceService preferences = PreferenceService.getInstance();
        AuthToken stored = new AuthToken();
        stored.setAccessToken("not-issued");
        // Expiry is held in epoch seconds; this token expires an hour ahead.
        stored.setExpiryTimestamp((int) (System.currentTimeMillis() / 1000) + 3600);
        // The lookup below uses onErrorReturn to turn a failure into null, so single() returns
        // instead of throwing, and the null asserted marks a failed lookup.
        preferences.setOneMapToken(stored);
        // A token that has not expired is used as it is, and the server refuses this one.
        assertTrue(new FetchLocationAddress().observeAddress(1.35945, 103.94420)
                .onErrorReturn(error -> null).toBlocking().single() == null);

        // Sixty seconds past expiry, the lookup must first get a new token, and that token then
        // replaces the stored one.
        stored.setExpiryTimestamp((int) (System.currentTimeMillis() / 1000) - 60);
        preferences.setOneMapToken(stored);
        GeocodeResponse address = (GeocodeResponse) new FetchLocationAddress().observeAddress(1.35945, 103.94420)
                .toBlocking().single();
        assertEquals("TAMPINES AVE 7", address.getGeocodeInfo().get(0).getRoad());
        assertNotEquals("not-issued", preferences.getOneMapToken().getAccessToken());
    }

    @Test
    public void feedGivesAUsersTweetsAndOnlyRecentServiceAlertsAreKept() {
        List<Tweet> tweets = new FetchFeed().getSbsTransitTweets().toBlocking().single();
        assertEquals(4, tweets.size());

        // Alert filtering runs before the recency filter, and of the four tweets only one survives
        // both.
        List<Tweet> alerts = FeedUtil.filterRecentTweets(FeedUtil.filterServiceAlerts(tweets));
        assertEquals(1, alerts.size());
        assertTrue(FeedUtil.getLatestTweetText(alerts).startsWith("[DTL] Due to a track fault"));
        // The returned text has its shortened links taken out.
        assertTrue(!FeedUtil.getLatestTweetText(alerts).contains("https://t.co/"));

        assertEquals(1, FeedUtil.filterRecentTweets(FeedUtil.filterServiceAlerts(
                new FetchFeed().getSmrtTweets().toBlocking().single())).size());
    }
}
