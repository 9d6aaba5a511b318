/*
 * Holds one bus stop record with its road, description and coordinates. Jackson reads and writes
 * it under keys such as BusStopCode, greenDAO stores it as a row of BUS_STOP through BusStopDao,
 * and Android passes it as a Parcelable. The row constructor, the Parcel reader and writeToParcel
 * all keep the same six-field order. Unknown JSON keys go to a side map.
 */
package com.landarel.sgdrbus.models.pojo.clientdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Null fields, an unset id included, are omitted from written JSON; the five listed keys are
 * written first in this order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "BusStopCode",
        "RoadName",
        "Description",
        "Latitude",
        "Longitude"
})
public class BusStop implements Parcelable {
    // Must stay public, static and named CREATOR, since Android looks it up by that name to
    // unparcel.
    public static final Parcelable.Creator<BusStop> CREATOR = new Parcelable.Creator<BusStop>() {
        @Override
        public BusStop createFromParcel(Parcel source) {
            return new BusStop(source);
        }

        @Override
        public BusStop[] newArray(int size) {
            return new BusStop[size];
        }
    };
    // Unmatched JSON keys land here through setAdditionalProperty and are written back by
    // getAdditionalProperties. The map is not stored in the table or the Parcel, so copies made
    // those ways start empty.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Null until the first insert, when BusStopDao sets the row id. Jackson picks it up by getter
    // and setter as id.
    private Long id;
    @JsonProperty("BusStopCode")
    private String busStopCode;
    @JsonProperty("RoadName")
    private String roadName;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;

    // Argument order matches the table's column order (BusStopDao.readEntity).
    public BusStop(Long id, String busStopCode, String roadName, String description,
                   Double latitude, Double longitude) {
        this.id = id;
        this.busStopCode = busStopCode;
        this.roadName = roadName;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public BusStop() {
    }

    // Mirrors writeToParcel's order field for field. Coordinates use readValue so that a missing
    // latitude or longitude stays null instead of 0.0.
    protected BusStop(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.busStopCode = in.readString();
        this.roadName = in.readString();
        this.description = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.busStopCode);
        dest.writeString(this.roadName);
        dest.writeString(this.description);
        // Unlike writeDouble, writeValue can carry a null Double.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("BusStopCode")
    public String getBusStopCode() {
        return busStopCode;
    }

    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }

    public Long getId() {
        return this.id;
    }

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return latitude;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return longitude;
    }

    @JsonProperty("RoadName")
    public String getRoadName() {
        return roadName;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("BusStopCode")
    public void setBusStopCode(String busStopCode) {
        this.busStopCode = busStopCode;
    }

    @JsonProperty("Description")
    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @JsonProperty("Latitude")
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("Longitude")
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("RoadName")
    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }
}
