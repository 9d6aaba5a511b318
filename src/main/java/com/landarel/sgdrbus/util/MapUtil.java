package com.landarel.sgdrbus.util;

import com.huawei.hms.maps.model.LatLng;

public abstract class MapUtil {

    // This function calculates the destination coordinate given the input longitude & latitude,
    // distance in meters and the bearing angle
    public static LatLng destinationPoint(LatLng latLng, double radius, double bearing) {
        double latA = Math.toRadians(latLng.latitude);
        double lonA = Math.toRadians(latLng.longitude);
        // For example, 1000 m gives an angular distance of about 0.000157 rad.
        double angularDistance = radius / 6371000.0;
        double trueCourse = Math.toRadians(bearing);

        double lat = Math.asin(
                Math.sin(latA) * Math.cos(angularDistance) +
                        Math.cos(latA) * Math.sin(angularDistance)
                                * Math.cos(trueCourse));

        double dlon = Math.atan2(
                Math.sin(trueCourse) * Math.sin(angularDistance)
                        * Math.cos(latA),
                Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));

        // Shifts, wraps by 2π and shifts back to bring the longitude toward the range -π to π.
        double lon = ((lonA + dlon + Math.PI) % (Math.PI * 2)) - Math.PI;

        lat = Math.toDegrees(lat);
        lon = Math.toDegrees(lon);

        return new LatLng(lat, lon);
    }

    private static double toRadians (double deg) {
        return deg * Math.PI / 180.0;
    }

    private static double toDegrees (double rad) {
        return rad * 180.0 / Math.PI;
    }

    // This function calculates the distance in km between two latitude/longitude points
    public static double distanceKm(
            double lat1, double lon1, double lat2, double lon2) {

        double theta = lon1 - lon2;

        double dist = Math.sin(toRadians(lat1)) * Math.sin(toRadians(lat2))
                + Math.cos(toRadians(lat1)) * Math.cos(toRadians(lat2)) * Math.cos(toRadians(theta));
        // Rounding can push the sum just past 1 for the same point, where acos has no value.
        dist = Math.acos(Math.min(dist, 1.0));
        dist = toDegrees(dist);
        dist = dist * 60.0;// 60.0 nautical miles per lat/lon degree.
        double miles = dist * 1.1515;

        return miles * 1.609344; // to km
    }
}
