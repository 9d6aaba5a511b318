/*
 * Stand-in for Huawei HMS Maps' SupportMapFragment (the HMS SDK is not served by the registry): an
 * empty view that renders nothing, holding one HuaweiMap whose size is the view's.
 */
package com.huawei.hms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private HuaweiMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new HuaweiMap(view);
        }
        map.view = view;
        return view;
    }

    /** The map is handed over on the main thread, after the caller's own set-up. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map != null) {
                callback.onMapReady(map);
            }
        });
    }
}
