package com.landarel.sgdrbus.models.pojo.onemap;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Body of the token request: the account's email and password.
 */
@JsonPropertyOrder({
        "email",
        "password"
})
public class GetTokenRequest {

    @JsonProperty("email")
    private final String email;
    @JsonProperty("password")
    private final String password;

    public GetTokenRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
