/*
 * Holds one stop of a bus service as read from JSON, stored in a database table and passed between
 * Android components. Jackson maps the capitalised JSON keys to fields through @JsonProperty and
 * keeps any other key in additionalProperties. The id field has no JSON name and serves as the
 * database row key, which BusRouteDao fills in after an insert. The Parcel constructor and
 * writeToParcel must read and write the same thirteen fields in the same order, or values land in
 * the wrong fields.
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
 * NON_NULL omits any field that is still null, so a route with only some fields set produces JSON
 * with only those keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ServiceNo",
        "Direction",
        "Distance",
        "SUN_LastBus",
        "StopSequence",
        "WD_LastBus",
        "SAT_LastBus",
        "BusStopCode",
        "Operator",
        "SAT_FirstBus",
        "SUN_FirstBus",
        "WD_FirstBus"
})
public class BusRoute implements Parcelable {
    // Lets Android rebuild BusRoute objects and arrays from a Parcel; createFromParcel delegates
    // to the protected Parcel constructor, and newArray returns an array of nulls of the given
    // size.
    public static final Parcelable.Creator<BusRoute> CREATOR = new Parcelable.Creator<BusRoute>() {
        @Override
        public BusRoute createFromParcel(Parcel source) {
            return new BusRoute(source);
        }

        @Override
        public BusRoute[] newArray(int size) {
            return new BusRoute[size];
        }
    };
    // JSON keys not listed in @JsonPropertyOrder land here through setAdditionalProperty; the map
    // is not parceled, so a copy rebuilt from a Parcel starts with an empty map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Database row key, null until the row is inserted; it carries no @JsonProperty mapping.
    private Long id;
    @JsonProperty("ServiceNo")
    private String serviceNo;
    @JsonProperty("Direction")
    private Integer direction;
    @JsonProperty("Distance")
    private Double distance;
    @JsonProperty("SUN_LastBus")
    private String sunLastBus;
    @JsonProperty("StopSequence")
    private Integer stopSequence;
    @JsonProperty("WD_LastBus")
    private String wdLastBus;
    @JsonProperty("SAT_LastBus")
    private String satLastBus;
    @JsonProperty("BusStopCode")
    private String busStopCode;
    @JsonProperty("Operator")
    private String operator;
    @JsonProperty("SAT_FirstBus")
    private String satFirstBus;
    @JsonProperty("SUN_FirstBus")
    private String sunFirstBus;
    @JsonProperty("WD_FirstBus")
    private String wdFirstBus;

    // Full constructor in column order, used by BusRouteDao.readEntity to build an entity from one
    // cursor row.
    public BusRoute(Long id, String serviceNo, Integer direction, Double distance,
                    String sunLastBus, Integer stopSequence, String wdLastBus, String satLastBus,
                    String busStopCode, String operator, String satFirstBus, String sunFirstBus,
                    String wdFirstBus) {
        this.id = id;
        this.serviceNo = serviceNo;
        this.direction = direction;
        this.distance = distance;
        this.sunLastBus = sunLastBus;
        this.stopSequence = stopSequence;
        this.wdLastBus = wdLastBus;
        this.satLastBus = satLastBus;
        this.busStopCode = busStopCode;
        this.operator = operator;
        this.satFirstBus = satFirstBus;
        this.sunFirstBus = sunFirstBus;
        this.wdFirstBus = wdFirstBus;
    }

    // No-arg constructor, needed by Jackson to create an instance before it calls the setters.
    public BusRoute() {
    }

    // Reads fields in exactly the order writeToParcel writes them; boxed numbers go through
    // readValue, so a null written by writeValue comes back as null rather than 0.
    protected BusRoute(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.serviceNo = in.readString();
        this.direction = (Integer) in.readValue(Integer.class.getClassLoader());
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.sunLastBus = in.readString();
        this.stopSequence = (Integer) in.readValue(Integer.class.getClassLoader());
        this.wdLastBus = in.readString();
        this.satLastBus = in.readString();
        this.busStopCode = in.readString();
        this.operator = in.readString();
        this.satFirstBus = in.readString();
        this.sunFirstBus = in.readString();
        this.wdFirstBus = in.readString();
    }

    // Returns 0 because no file descriptors are written into the parcel.
    @Override
    public int describeContents() {
        return 0;
    }

    // writeValue tags each boxed number with its type and accepts null, while writeString handles
    // null strings; the order here is the contract the Parcel constructor follows.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.serviceNo);
        dest.writeValue(this.direction);
        dest.writeValue(this.distance);
        dest.writeString(this.sunLastBus);
        dest.writeValue(this.stopSequence);
        dest.writeString(this.wdLastBus);
        dest.writeString(this.satLastBus);
        dest.writeString(this.busStopCode);
        dest.writeString(this.operator);
        dest.writeString(this.satFirstBus);
        dest.writeString(this.sunFirstBus);
        dest.writeString(this.wdFirstBus);
    }

    // Jackson writes each map entry as a top-level JSON property, so keys collected on read are
    // emitted again on write.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("BusStopCode")
    public String getBusStopCode() {
        return busStopCode;
    }

    @JsonProperty("Direction")
    public Integer getDirection() {
        return direction;
    }

    @JsonProperty("Distance")
    public Double getDistance() {
        return this.distance;
    }

    public Long getId() {
        return this.id;
    }

    @JsonProperty("Operator")
    public String getOperator() {
        return operator;
    }

    @JsonProperty("SAT_FirstBus")
    public String getSatFirstBus() {
        return satFirstBus;
    }

    @JsonProperty("SAT_LastBus")
    public String getSatLastBus() {
        return satLastBus;
    }

    @JsonProperty("ServiceNo")
    public String getServiceNo() {
        return serviceNo;
    }

    @JsonProperty("StopSequence")
    public Integer getStopSequence() {
        return stopSequence;
    }

    @JsonProperty("SUN_FirstBus")
    public String getSunFirstBus() {
        return sunFirstBus;
    }

    @JsonProperty("SUN_LastBus")
    public String getSunLastBus() {
        return sunLastBus;
    }

    @JsonProperty("WD_FirstBus")
    public String getWdFirstBus() {
        return wdFirstBus;
    }

    @JsonProperty("WD_LastBus")
    public String getWdLastBus() {
        return wdLastBus;
    }

    // Called by Jackson for every unmatched JSON key; a repeated key overwrites the earlier value
    // because this is a plain map put.
    @JsonAnySetter
    public void setAdditionalProperty(String name,
                                      Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("BusStopCode")
    public void setBusStopCode(String busStopCode) {
        this.busStopCode = busStopCode;
    }

    @JsonProperty("Direction")
    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    @JsonProperty("Distance")
    public void setDistance(Double distance) {
        this.distance = distance;
    }

    // Called by BusRouteDao.updateKeyAfterInsert with the new row id, and by readEntity when
    // reloading a row.
    public void setId(Long id) {
        this.id = id;
    }

    @JsonProperty("Operator")
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @JsonProperty("SAT_FirstBus")
    public void setSatFirstBus(String satFirstBus) {
        this.satFirstBus = satFirstBus;
    }

    @JsonProperty("SAT_LastBus")
    public void setSatLastBus(String satLastBus) {
        this.satLastBus = satLastBus;
    }

    @JsonProperty("ServiceNo")
    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    @JsonProperty("StopSequence")
    public void setStopSequence(Integer stopSequence) {
        this.stopSequence = stopSequence;
    }

    @JsonProperty("SUN_FirstBus")
    public void setSunFirstBus(String sunFirstBus) {
        this.sunFirstBus = sunFirstBus;
    }

    @JsonProperty("SUN_LastBus")
    public void setSunLastBus(String sunLastBus) {
        this.sunLastBus = sunLastBus;
    }

    @JsonProperty("WD_FirstBus")
    public void setWdFirstBus(String wdFirstBus) {
        this.wdFirstBus = wdFirstBus;
    }

    @JsonProperty("WD_LastBus")
    public void setWdLastBus(String wdLastBus) {
        this.wdLastBus = wdLastBus;
    }
}
