/*
 * Maps one geocoding record, whose JSON keys are upper-case names, onto string fields. Coordinates
 * are also strings, so callers must parse them before doing any arithmetic. Jackson uses the
 * annotated getters and setters for known keys, and anything else goes into a side map that is
 * written back out at the top level, so unknown keys are not lost. Null fields are omitted on
 * output, and the property order fixes the key order when serializing.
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

/**
 * A listed name with no field here orders nothing. A key of that name read from input is stored in
 * the additional-properties map and is written after the ordered fields.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "BUILDINGNAME",
        "BLOCK",
        "ROAD",
        "POSTALCODE",
        "XCOORD",
        "YCOORD",
        "LATITUDE",
        "LONGITUDE",
        "LONGTITUDE"
})
public class GeocodeInfo {

    @JsonProperty("BUILDINGNAME")
    private String buildingName;
    @JsonProperty("BLOCK")
    private String block;
    @JsonProperty("ROAD")
    private String road;
    @JsonProperty("POSTALCODE")
    private String postalCode;
    // Coordinates are kept exactly as received, so an empty or non-numeric value reaches callers
    // unchanged.
    @JsonProperty("XCOORD")
    private String xCoord;
    @JsonProperty("YCOORD")
    private String yCoord;
    @JsonProperty("LATITUDE")
    private String latitude;
    @JsonProperty("LONGITUDE")
    private String longitude;
    // Receives every input key that has no matching setter. The any-getter writes these back as
    // top-level keys, not as a nested object.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("BLOCK")
    public String getBlock() {
        return block;
    }

    @JsonProperty("BUILDINGNAME")
    public String getBuildingName() {
        return buildingName;
    }

    @JsonProperty("LATITUDE")
    public String getLatitude() {
        return latitude;
    }

    @JsonProperty("LONGITUDE")
    public String getLongitude() {
        return longitude;
    }

    @JsonProperty("POSTALCODE")
    public String getPostalCode() {
        return postalCode;
    }

    @JsonProperty("ROAD")
    public String getRoad() {
        return road;
    }

    @JsonProperty("XCOORD")
    public String getXCoord() {
        return xCoord;
    }

    @JsonProperty("YCOORD")
    public String getYCoord() {
        return yCoord;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("BLOCK")
    public void setBlock(String block) {
        this.block = block;
    }

    @JsonProperty("BUILDINGNAME")
    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    @JsonProperty("LATITUDE")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("LONGITUDE")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("POSTALCODE")
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @JsonProperty("ROAD")
    public void setRoad(String road) {
        this.road = road;
    }

    @JsonProperty("XCOORD")
    public void setXCoord(String xCoord) {
        this.xCoord = xCoord;
    }

    @JsonProperty("YCOORD")
    public void setYCoord(String yCoord) {
        this.yCoord = yCoord;
    }
}
