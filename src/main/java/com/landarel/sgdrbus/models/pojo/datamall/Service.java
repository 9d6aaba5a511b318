package com.landarel.sgdrbus.models.pojo.datamall;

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
 * One service at a stop with its next three buses.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ServiceNo",
        "Operator",
        "NextBus",
        "NextBus2",
        "NextBus3"
})
public class Service implements Parcelable {
    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("ServiceNo")
    private String serviceNo;
    @JsonProperty("Operator")
    private String operator;
    @JsonProperty("NextBus")
    private BusArrival nextBus;
    @JsonProperty("NextBus2")
    private BusArrival nextBus2;
    @JsonProperty("NextBus3")
    private BusArrival nextBus3;

    public Service() {
    }

    protected Service(Parcel in) {
        this.serviceNo = in.readString();
        this.operator = in.readString();
        this.nextBus = in.readParcelable(BusArrival.class.getClassLoader());
        this.nextBus2 = in.readParcelable(BusArrival.class.getClassLoader());
        this.nextBus3 = in.readParcelable(BusArrival.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceNo);
        dest.writeString(this.operator);
        dest.writeParcelable(this.nextBus, flags);
        dest.writeParcelable(this.nextBus2, flags);
        dest.writeParcelable(this.nextBus3, flags);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("NextBus")
    public BusArrival getNextBus() {
        return nextBus;
    }

    @JsonProperty("NextBus2")
    public BusArrival getNextBus2() {
        return nextBus2;
    }

    @JsonProperty("NextBus3")
    public BusArrival getNextBus3() {
        return nextBus3;
    }

    @JsonProperty("Operator")
    public String getOperator() {
        return operator;
    }

    @JsonProperty("ServiceNo")
    public String getServiceNo() {
        return serviceNo;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("NextBus")
    public void setNextBus(BusArrival nextBus) {
        this.nextBus = nextBus;
    }

    @JsonProperty("NextBus2")
    public void setNextBus2(BusArrival nextBus2) {
        this.nextBus2 = nextBus2;
    }

    @JsonProperty("NextBus3")
    public void setNextBus3(BusArrival nextBus3) {
        this.nextBus3 = nextBus3;
    }

    @JsonProperty("Operator")
    public void setOperator(String operator) {
        this.operator = operator;
    }

    @JsonProperty("ServiceNo")
    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }
}
