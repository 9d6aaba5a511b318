/*
 * Gets the address at a position from OneMap, first making sure a usable access token is at hand.
 * The token is read from and stored to PreferenceService, so one fetched token serves later calls
 * until its expiry passes.
 */
package com.landarel.sgdrbus.interactors;

import com.landarel.sgdrbus.models.pojo.onemap.AuthToken;
import com.landarel.sgdrbus.services.PreferenceService;
import com.landarel.sgdrbus.services.web.OneMapWebService;

import rx.Observable;

/**
 * The address at a position, from OneMap's reverse geocoder. The OneMap token is kept in
 * PreferenceService and fetched again once it has expired.
 */
public class FetchLocationAddress {

    private OneMapWebService webService = OneMapWebService.getInstance();
    private PreferenceService preferenceService = PreferenceService.getInstance();

    public FetchLocationAddress() {}

    public Observable observeAddress( double latitude, double longitude ) {
        // The position is sent as "latitude,longitude", e.g. 1.3 and 103.8 give "1.3,103.8".
        // observeToken runs when this method is called, not on subscribe, so the token check is
        // made once per call.
        return observeToken().flatMap( token ->
                webService.reverseGeocode( latitude + "," + longitude, token.getAccessToken() ) );
    }

    /** The stored token while it is valid, else a new one, which is stored. */
    private Observable<AuthToken> observeToken() {
        AuthToken token = preferenceService.getOneMapToken();
        // Expiry is compared in whole seconds. A token that expires exactly now counts as expired,
        // and a token with no expiry is replaced.
        long nowSeconds = System.currentTimeMillis() / 1000;
        if ( token != null && token.getExpiryTimestamp() != null && token.getExpiryTimestamp() > nowSeconds ) {
            return Observable.just( token );
        }
        // Stored only after a successful fetch. An error passes on to the caller and leaves the
        // old token in place.
        return webService.getAuthToken().doOnNext( preferenceService::setOneMapToken );
    }
}
