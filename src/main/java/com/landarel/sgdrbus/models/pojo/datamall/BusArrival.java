/*
 * Holds one arrival estimate for a bus service as read from JSON. It has nine text fields, plus
 * any undeclared keys kept in a side map. It moves between Android components as a Parcelable, so
 * the constructor that reads a Parcel and writeToParcel must walk the nine fields in the same
 * order. No value is parsed or checked here, so callers convert coordinates, times and codes
 * themselves. The object has no table or DAO and is not stored locally.
 */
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
 * One upcoming bus. Every value is a string as sent; an empty EstimatedArrival means no bus.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "OriginCode",
        "DestinationCode",
        "EstimatedArrival",
        "Latitude",
        "Longitude",
        "VisitNumber",
        "Load",
        "Feature",
        "Type"
})
public class BusArrival implements Parcelable {
    // Android looks up this exact public static field to rebuild instances from a Parcel.
    public static final Parcelable.Creator<BusArrival> CREATOR = new Parcelable.Creator<BusArrival>() {
        @Override
        public BusArrival createFromParcel(Parcel source) {
            return new BusArrival(source);
        }

        @Override
        public BusArrival[] newArray(int size) {
            return new BusArrival[size];
        }
    };
    // Unmatched JSON keys go here through setAdditionalProperty and are written back through
    // getAdditionalProperties. writeToParcel skips the map, so an unparcelled copy starts with it
    // empty.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // The codes are kept as received text; nothing here links them to a BusStop row.
    @JsonProperty("OriginCode")
    private String originCode;
    @JsonProperty("DestinationCode")
    private String destinationCode;
    @JsonProperty("EstimatedArrival")
    private String estimatedArrival;
    // The coordinates stay text, unlike BusStop's Double fields, so turning them into numbers is
    // left to the caller.
    @JsonProperty("Latitude")
    private String latitude;
    @JsonProperty("Longitude")
    private String longitude;
    @JsonProperty("VisitNumber")
    private String visitNumber;
    @JsonProperty("Load")
    private String load;
    @JsonProperty("Feature")
    private String feature;
    @JsonProperty("Type")
    private String type;

    // Jackson creates the object with this constructor and then fills it through the annotated
    // setters.
    public BusArrival() {
    }

    // Reads all nine strings in the order writeToParcel writes them. readString gives back null
    // for a null that writeString wrote, so missing fields stay null.
    protected BusArrival(Parcel in) {
        this.originCode = in.readString();
        this.destinationCode = in.readString();
        this.estimatedArrival = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.visitNumber = in.readString();
        this.load = in.readString();
        this.feature = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means putting it at the same position here and in the Parcel constructor.
        // Otherwise every later field is read one slot off; for example, a new field written
        // before load would leave load holding the new field's text.
        dest.writeString(this.originCode);
        dest.writeString(this.destinationCode);
        dest.writeString(this.estimatedArrival);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.visitNumber);
        dest.writeString(this.load);
        dest.writeString(this.feature);
        dest.writeString(this.type);
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("OriginCode")
    public String getOriginCode() {
        return originCode;
    }

    @JsonProperty("OriginCode")
    public void setOriginCode(String originCode) {
        this.originCode = originCode;
    }

    @JsonProperty("DestinationCode")
    public String getDestinationCode() {
        return destinationCode;
    }

    @JsonProperty("DestinationCode")
    public void setDestinationCode(String destinationCode) {
        this.destinationCode = destinationCode;
    }

    @JsonProperty("EstimatedArrival")
    public String getEstimatedArrival() {
        return estimatedArrival;
    }

    @JsonProperty("EstimatedArrival")
    public void setEstimatedArrival(String estimatedArrival) {
        this.estimatedArrival = estimatedArrival;
    }

    @JsonProperty("Latitude")
    public String getLatitude() {
        return latitude;
    }

    @JsonProperty("Latitude")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("Longitude")
    public String getLongitude() {
        return longitude;
    }

    @JsonProperty("Longitude")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("VisitNumber")
    public String getVisitNumber() {
        return visitNumber;
    }

    @JsonProperty("VisitNumber")
    public void setVisitNumber(String visitNumber) {
        this.visitNumber = visitNumber;
    }

    @JsonProperty("Load")
    public String getLoad() {
        return load;
    }

    @JsonProperty("Load")
    public void setLoad(String load) {
        this.load = load;
    }

    @JsonProperty("Feature")
    public String getFeature() {
        return feature;
    }

    @JsonProperty("Feature")
    public void setFeature(String feature) {
        this.feature = feature;
    }

    @JsonProperty("Type")
    public String getType() {
        return type;
    }

    @JsonProperty("Type")
    public void setType(String type) {
        this.type = type;
    }
}
