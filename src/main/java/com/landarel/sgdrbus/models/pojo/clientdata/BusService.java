/*
 * Holds one bus service record that moves three ways. Jackson maps it to and from JSON keys such
 * as ServiceNo and Direction, greenDAO stores it as a row of BUS_SERVICE through BusServiceDao,
 * and Android passes it between components as a Parcelable. The six stored fields keep one fixed
 * order across the row constructor, the Parcel reader and writeToParcel. JSON keys the class does
 * not declare are kept in a side map rather than dropped.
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
 * Null fields are left out of written JSON, and the five listed keys come first in this order.
 * Other keys, such as the auto-detected id, follow them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ServiceNo",
        "Operator",
        "Direction",
        "OriginCode",
        "DestinationCode"
})
public class BusService implements Parcelable {
    // Android finds this field by its exact name when rebuilding the object from a Parcel, so it
    // must stay public, static and named CREATOR.
    public static final Parcelable.Creator<BusService> CREATOR = new Parcelable.Creator<BusService>() {
        @Override
        public BusService createFromParcel(Parcel source) {
            return new BusService(source);
        }

        @Override
        public BusService[] newArray(int size) {
            return new BusService[size];
        }
    };
    // Filled by setAdditionalProperty with unmatched JSON keys and written back out by
    // getAdditionalProperties. It is neither stored in the table nor written to a Parcel, so
    // copies made those ways start with an empty map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Row key, null until first insert, when BusServiceDao writes the assigned row id here. With
    // no JSON annotation, Jackson handles it through its getter and setter under the name id.
    private Long id;
    @JsonProperty("ServiceNo")
    private String serviceNo;
    @JsonProperty("Operator")
    private String operator;
    @JsonProperty("Direction")
    private Integer direction;
    @JsonProperty("OriginCode")
    private String originCode;
    @JsonProperty("DestinationCode")
    private String destinationCode;

    // Argument order matches the table's column order (BusServiceDao.readEntity).
    public BusService(Long id, String serviceNo, String operator, Integer direction,
                      String originCode, String destinationCode) {
        this.id = id;
        this.serviceNo = serviceNo;
        this.operator = operator;
        this.direction = direction;
        this.originCode = originCode;
        this.destinationCode = destinationCode;
    }

    public BusService() {
    }

    // Reads in exactly the order writeToParcel writes; swapping two reads would put, for example,
    // the operator text into serviceNo. readValue is used for id and direction so that a null
    // stays null instead of becoming 0.
    protected BusService(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.serviceNo = in.readString();
        this.operator = in.readString();
        this.direction = (Integer) in.readValue(Integer.class.getClassLoader());
        this.originCode = in.readString();
        this.destinationCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the boxed Long with its type, so a null id can cross the Parcel;
        // writeString already accepts null for the text fields.
        dest.writeValue(this.id);
        dest.writeString(this.serviceNo);
        dest.writeString(this.operator);
        dest.writeValue(this.direction);
        dest.writeString(this.originCode);
        dest.writeString(this.destinationCode);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("DestinationCode")
    public String getDestinationCode() {
        return destinationCode;
    }

    @JsonProperty("Direction")
    public Integer getDirection() {
        return direction;
    }

    public Long getId() {
        return this.id;
    }

    @JsonProperty("Operator")
    public String getOperator() {
        return operator;
    }

    @JsonProperty("OriginCode")
    public String getOriginCode() {
        return originCode;
    }

    @JsonProperty("ServiceNo")
    public String getServiceNo() {
        return serviceNo;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("DestinationCode")
    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    @JsonProperty("Direction")
    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @JsonProperty("Operator")
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @JsonProperty("OriginCode")
    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    @JsonProperty("ServiceNo")
    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }
}
