/*
 * Declares a POST that sends the credentials object as a JSON body and returns a token. It also
 * declares a GET that passes a location as a query parameter and a token in the Authorization
 * header.
 */
package com.landarel.sgdrbus.services.web.api;

import com.landarel.sgdrbus.models.pojo.onemap.AuthToken;
import com.landarel.sgdrbus.models.pojo.onemap.GeocodeResponse;
import com.landarel.sgdrbus.models.pojo.onemap.GetTokenRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OneMapWebApi {

    @POST("api/auth/post/getToken")
    Observable<AuthToken> getToken(@Body GetTokenRequest request);

    @GET("api/public/revgeocode")
    Observable<GeocodeResponse> reverseGeocode(@Query("location") String location, @Header("Authorization") String authToken);

}
