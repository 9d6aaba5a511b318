/*
 * Holds an access token and its expiry value as read from or written to JSON under snake_case
 * keys. Jackson routes any other keys into a side map, so they survive a read-then-write round
 * trip. Null fields are left out when the object is serialized.
 */
package com.landarel.sgdrbus.models.pojo.onemap;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "access_token",
        "expiry_timestamp"
})
public class AuthToken {

    @JsonProperty("access_token")
    private String accessToken;
    @JsonProperty("expiry_timestamp")
    private Integer expiryTimestamp;
    // Catch-all for JSON keys that no field maps. The any-setter fills it on read, and the
    // any-getter flattens it back into the top level on write.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("access_token")
    public String getAccessToken() {
        return accessToken;
    }

    @JsonProperty("access_token")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @JsonProperty("expiry_timestamp")
    public Integer getExpiryTimestamp() {
        return expiryTimestamp;
    }

    @JsonProperty("expiry_timestamp")
    public void setExpiryTimestamp(Integer expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
