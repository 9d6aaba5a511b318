/*
 * Stand-in for Huawei HMS Maps' MapStyleOptions (the HMS SDK is not served by the registry): the
 * JSON style read from a raw resource.
 */
package com.huawei.hms.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {

    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return new MapStyleOptions(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to read style resource " + resourceId, e);
        }
    }
}
