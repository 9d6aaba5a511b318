/*
 * Jackson data holder for a JSON object with an int version and a long updated value, written in
 * that order. JSON keys other than these two are kept in a map by the any-setter and written back
 * out by the any-getter, so unknown fields survive a read and write cycle.
 */
package com.landarel.sgdrbus.models.pojo.clientdata;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL never drops version or updated here, because primitives cannot be null; a missing key
 * just leaves the field at 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "version",
        "updated"
})
public class BusDataVersion {

    @JsonProperty("version")
    private int version;

    @JsonProperty("updated")
    private long updated;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     */
    public BusDataVersion() {
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("updated")
    public long getUpdated() {
        return updated;
    }

    @JsonProperty("version")
    public int getVersion() {
        return version;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("updated")
    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @JsonProperty("version")
    public void setVersion(int version) {
        this.version = version;
    }

}
