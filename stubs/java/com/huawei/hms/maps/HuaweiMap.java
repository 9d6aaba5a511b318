/*
 * Stand-in for Huawei HMS Maps' HuaweiMap (the HMS SDK is not served by the registry). It renders
 * nothing, but keeps its camera, padding, markers, lines and listeners, works out the visible
 * region from the camera and the view's size in the Web Mercator projection (256 dp tiles), and
 * reports camera idle after each camera move, so the screens' own logic runs. getMarkers stands in
 * for looking at the map, clickMarker and clickMap for tapping a marker or the map itself.
 */
package com.huawei.hms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;
import com.huawei.hms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class HuaweiMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private MapStyleOptions style;
    private LocationSource locationSource;
    private Location myLocation;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;

    HuaweiMap(View view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            cameraPosition = fit(update.bounds, update.padding);
        } else {
            cameraPosition = new CameraPosition(update.target, update.zoom);
        }
        handler.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once, with no animation, unlike HMS, which animates the camera over time.
        moveCamera(update);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public Projection getProjection() {
        double scale = worldSize(cameraPosition.zoom);
        double density = view.getResources().getDisplayMetrics().density;
        // The target sits in the middle of the padded area, so the view's centre is shifted from it.
        double centreX = x(cameraPosition.target.longitude) * scale + (paddingRight - paddingLeft) / 2.0 / density;
        double centreY = y(cameraPosition.target.latitude) * scale + (paddingBottom - paddingTop) / 2.0 / density;
        double halfWidth = view.getWidth() / 2.0 / density;
        double halfHeight = view.getHeight() / 2.0 / density;
        LatLng southwest = new LatLng(latitude((centreY + halfHeight) / scale), longitude((centreX - halfWidth) / scale));
        LatLng northeast = new LatLng(latitude((centreY - halfHeight) / scale), longitude((centreX + halfWidth) / scale));
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        // Always true in this stub: the style is kept but never parsed, while HMS returns false
        // when the style cannot be parsed.
        return true;
    }

    public void setLocationSource(LocationSource locationSource) {
        this.locationSource = locationSource;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Without a location source nothing happens in this stub; HMS then uses its own location
        // provider for the my-location layer.
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            // The position is only stored here; HMS also draws it on the map as the my-location
            // dot.
            locationSource.activate(location -> myLocation = location);
        } else {
            locationSource.deactivate();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** The camera that shows the whole box inside the view, less the padding on each side. */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        double density = view.getResources().getDisplayMetrics().density;
        double width = Math.max(1, (view.getWidth() - 2 * padding) / density);
        double height = Math.max(1, (view.getHeight() - 2 * padding) / density);
        double spanX = x(bounds.northeast.longitude) - x(bounds.southwest.longitude);
        double spanY = y(bounds.southwest.latitude) - y(bounds.northeast.latitude);
        // The zoom is not clamped in this stub, so a tiny box can give a zoom beyond any the
        // library allows; HMS limits it to the map's minimum and maximum zoom.
        double zoom = Math.log(Math.min(width / spanX, height / spanY) / 256) / Math.log(2);
        return new CameraPosition(bounds.getCenter(), (float) zoom);
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
