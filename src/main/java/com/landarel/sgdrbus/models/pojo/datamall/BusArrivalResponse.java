/*
 * Wraps the JSON body of an arrival query: the stop code, the list of Service entries for it, and
 * any undeclared keys. Jackson fills it through the annotated setters. It is not Parcelable.
 */
package com.landarel.sgdrbus.models.pojo.datamall;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body of the bus arrival call for one stop. A new, empty response has a null stop code (shown as
 * still loading) and an empty service list.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "BusStopCode",
        "Services"
})
public class BusArrivalResponse {

    @JsonProperty("BusStopCode")
    private String busStopCode;
    @JsonProperty("Services")
    private List<Service> services = new ArrayList<>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("BusStopCode")
    public String getBusStopCode() {
        return busStopCode;
    }

    @JsonProperty("Services")
    public List<Service> getServices() {
        return services;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("BusStopCode")
    public void setBusStopCode(String busStopCode) {
        this.busStopCode = busStopCode;
    }

    @JsonProperty("Services")
    public void setServices(List<Service> services) {
        this.services = services;
    }
}
