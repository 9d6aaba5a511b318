/*
 * Wraps the list of geocoding records returned under the single "GeocodeInfo" key, and collects
 * any other top-level keys into a side map for round-tripping.
 */
package com.landarel.sgdrbus.models.pojo.onemap;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "GeocodeInfo"
})
public class GeocodeResponse {

    // Stays null until a "GeocodeInfo" key is read or the setter is called, so callers must check
    // for null before iterating. While it is null, NON_NULL drops the key from the output
    // entirely.
    @JsonProperty("GeocodeInfo")
    private List<GeocodeInfo> geocodeInfo = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("GeocodeInfo")
    public List<GeocodeInfo> getGeocodeInfo() {
        return geocodeInfo;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("GeocodeInfo")
    public void setGeocodeInfo(List<GeocodeInfo> geocodeInfo) {
        this.geocodeInfo = geocodeInfo;
    }

}
