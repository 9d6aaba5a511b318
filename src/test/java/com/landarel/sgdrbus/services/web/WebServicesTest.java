package com.landarel.sgdrbus.services.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.landarel.sgdrbus.interactors.FetchFeed;
import com.landarel.sgdrbus.interactors.FetchLocationAddress;
import com.landarel.sgdrbus.interactors.UpdateClientData;
import com.landarel.sgdrbus.models.DaoSession;
import com.landarel.sgdrbus.models.pojo.clientdata.BusDataVersion;
import com.landarel.sgdrbus.models.pojo.datamall.BusArrivalResponse;
import com.landarel.sgdrbus.models.pojo.datamall.Service;
import com.landarel.sgdrbus.models.pojo.feed.Tweet;
import com.landarel.sgdrbus.models.pojo.onemap.AuthToken;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeResponse;
import com.landarel.sgdrbus.services.DaoService;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.util.BusHelper;
import com.landarel.sgdrbus.util.FeedUtil;
import com.landarel.sgdrbus.util.TimeManager;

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
    public void updateClientDataStoresAllThreeTablesAndReturnsTheVersion() {
        BusDataVersion version = (BusDataVersion) new UpdateClientData().updateClientData().toBlocking().single();
        assertEquals(3, version.getVersion());

        DaoSession session = DaoService.getInstance().getSession();
        assertEquals(31, session.getBusStopDao().count());
        assertEquals(9, session.getBusServiceDao().count());
        assertEquals(76, session.getBusRouteDao().count());
        assertEquals("Tampines Int", BusHelper.getStopDescription("75009"));
        // The loop service has no opposite direction; the others do.
        assertEquals(null, BusHelper.findOppositeService(BusHelper.findService("293", 1)));
        assertEquals("75209", BusHelper.findOppositeService(BusHelper.findService("10", 1)).getDestinationCode());
    }

    @Test
    public void busArrivalListsTheServicesAtAStopAndCachesTheAnswer() {
        DataMallWebService dataMall = DataMallWebService.getInstance();
        BusArrivalResponse response = dataMall.getBusArrival("75009").toBlocking().single();

        assertEquals("75009", response.getBusStopCode());
        List<String> numbers = new ArrayList<>();
        for (Service service : response.getServices()) numbers.add(service.getServiceNo());
        assertEquals(Arrays.asList("10", "21", "39", "168", "293"), numbers);
        // The Date header set the server time.
        assertNotEquals(-1, TimeManager.getInstance().getCurrentTime());

        assertSame(response, dataMall.getBusArrival("75009").toBlocking().single());
    }

    @Test
    public void oneMapTokenThenReverseGeocodeGivesTheNearestStopsRoad() {
        OneMapWebService oneMap = OneMapWebService.getInstance();
        AuthToken token = oneMap.getAuthToken().toBlocking().single();
        assertNotNull(token.getAccessToken());
        assertTrue(token.getExpiryTimestamp() > System.currentTimeMillis() / 1000);

        // About 50 m from Tampines Mall on Tampines Ave 7.
        GeocodeResponse near = oneMap.reverseGeocode("1.35945,103.94420", token.getAccessToken()).toBlocking().single();
        assertEquals("TAMPINES AVE 7", near.getGeocodeInfo().get(0).getRoad());

        GeocodeResponse far = oneMap.reverseGeocode("1.30000,103.80000", token.getAccessToken()).toBlocking().single();
        assertTrue(far.getGeocodeInfo().isEmpty());
    }

    @Test
    public void addressLookupKeepsTheOneMapTokenUntilItExpires() {
        PreferenceService preferences = PreferenceService.getInstance();
        AuthToken stored = new AuthToken();
        stored.setAccessToken("not-issued");
        stored.setExpiryTimestamp((int) (System.currentTimeMillis() / 1000) + 3600);
        preferences.setOneMapToken(stored);
        // A token that has not expired is used as it is, and the server refuses this one.
        assertTrue(new FetchLocationAddress().observeAddress(1.35945, 103.94420)
                .onErrorReturn(error -> null).toBlocking().single() == null);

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

        List<Tweet> alerts = FeedUtil.filterRecentTweets(FeedUtil.filterServiceAlerts(tweets));
        assertEquals(1, alerts.size());
        assertTrue(FeedUtil.getLatestTweetText(alerts).startsWith("[DTL] Due to a track fault"));
        assertTrue(!FeedUtil.getLatestTweetText(alerts).contains("https://t.co/"));

        assertEquals(1, FeedUtil.filterRecentTweets(FeedUtil.filterServiceAlerts(
                new FetchFeed().getSmrtTweets().toBlocking().single())).size());
    }
}
