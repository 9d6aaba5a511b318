/*
 * Holds one stop within a saved route: the route it belongs to, the stop's code, position,
 * description and road, and the bus services that call there, with a chosen subset kept apart.
 * Both service sets are stored as single strings joined with ":", and the list helpers split and
 * join them so callers work with lists while the stored form stays one column. Like Route, it
 * reads JSON while ignoring unknown keys and passes through Android Parcels, where read and write
 * order must match.
 */
package com.landarel.sgdrbus.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RouteBusStop implements Parcelable {

    private Long id;

    /**
     * Links the stop to Route.id; Route.getRouteBusStops finds a route's stops by this value.
     */
    private Long routeId;

    private String busStopCode;

    /**
     * Boxed so that a missing position can be null; carried with writeValue and readValue for that
     * reason.
     */
    private Double latitude;

    private Double longitude;

    private String description;

    private String roadName;

    // Bus service numbers joined with ":"
    private String busServices;

    /**
     * Same ":"-joined format as busServices; nothing here checks that its entries appear in
     * busServices.
     */
    private String selectedBusServices;

    /**
     * A primitive int, so it is 0 whenever no value is given.
     */
    private int order;

    /**
     * Mirrors writeToParcel field by field; the Long and Double fields go through readValue so
     * that nulls come back as null.
     */
    protected RouteBusStop(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        routeId = (Long) in.readValue(Long.class.getClassLoader());
        busStopCode = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        description = in.readString();
        roadName = in.readString();
        busServices = in.readString();
        selectedBusServices = in.readString();
        order = in.readInt();
    }

    public static final Creator<RouteBusStop> CREATOR = new Creator<RouteBusStop>() {
        @Override
        public RouteBusStop createFromParcel(Parcel in) {
            return new RouteBusStop(in);
        }

        @Override
        public RouteBusStop[] newArray(int size) {
            return new RouteBusStop[size];
        }
    };

    public RouteBusStop(Long id, Long routeId, String busStopCode, Double latitude, Double longitude,
            String description, String roadName, String busServices, String selectedBusServices,
            int order) {
        this.id = id;
        this.routeId = routeId;
        this.busStopCode = busStopCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.description = description;
        this.roadName = roadName;
        this.busServices = busServices;
        this.selectedBusServices = selectedBusServices;
        this.order = order;
    }

    /**
     * Leaves every object field null and order at 0.
     */
    public RouteBusStop() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRouteId() {
        return this.routeId;
    }

    public void setRouteId(Long routeId) {
        this.routeId = routeId;
    }

    public String getBusStopCode() {
        return this.busStopCode;
    }

    public void setBusStopCode(String busStopCode) {
        this.busStopCode = busStopCode;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getBusServices() {
        return this.busServices;
    }

    public void setBusServices(String busServices) {
        this.busServices = busServices;
    }

    public String getSelectedBusServices() {
        return this.selectedBusServices;
    }

    public void setSelectedBusServices(String selectedBusServices) {
        this.selectedBusServices = selectedBusServices;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * A null string gives a new empty list; otherwise TextUtils.split on ":" turns "10:21:100"
     * into [10, 21, 100], an empty string gives an empty list, and the fresh ArrayList can be
     * changed by the caller without touching this object.
     */
    public List<String> getBusServicesList() {
        if (busServices == null) {
            return new ArrayList<>();
        }
        String[] busServicesArray = TextUtils.split(this.busServices, ":");
        return new ArrayList<>(Arrays.asList(busServicesArray));
    }

    public void setBusServicesList(List<String> busServicesList) {
        // Joins with ":" so [10, 21] is stored as "10:21"; an empty list stores an empty string,
        // not null, and a service name holding ":" would come back split in two.
        setBusServices(TextUtils.join(":", busServicesList));
    }

    public List<String> getSelectedBusServicesList() {
        if (selectedBusServices == null) {
            return new ArrayList<>();
        }
        // Same parsing as getBusServicesList, applied to the selected subset.
        String[] busServicesArray = TextUtils.split(this.selectedBusServices, ":");
        return new ArrayList<>(Arrays.asList(busServicesArray));
    }

    public void setSelectedBusServicesList(List<String> busServicesList) {
        // Stored in the same ":"-joined form, so the same rules for empty lists and names holding
        // ":" apply.
        setSelectedBusServices(TextUtils.join(":", busServicesList));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the parcel layout that the Parcel constructor reads back; writeValue
        // keeps nulls for the boxed fields.
        dest.writeValue(id);
        dest.writeValue(routeId);
        dest.writeString(busStopCode);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(description);
        dest.writeString(roadName);
        dest.writeString(busServices);
        dest.writeString(selectedBusServices);
        dest.writeInt(order);
    }
}
