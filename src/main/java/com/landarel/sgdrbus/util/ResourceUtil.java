/*
 * Resolves colors from the current theme and tints shape drawables with them, for bus load badges,
 * dividers and route boxes. Each drawable is wrapped with DrawableCompat and given an SRC_IN color
 * filter, which keeps the shape's outline and alpha but replaces its color.
 */
package com.landarel.sgdrbus.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.landarel.sgdrbus.R;

public abstract class ResourceUtil {

    // Resolves a theme color attribute to its color value
    public static int resolveThemeColor(Context context, int colorAttrId) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references to the final value, so data holds the color
        // itself. If the theme lacks the attribute, data stays at 0.
        context.getTheme().resolveAttribute(colorAttrId, typedValue, true);
        return typedValue.data;
    }

    // Returns a tinted drawable for the given bus load level
    public static Drawable busLoadDrawable(Context context, String load) {

        if (load == null || load.isEmpty()) {
            return null;
        }

        int color = resolveThemeColor(context, R.attr.colorBusLoad);

        if (load.equals("SEA")) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.shape_bus_load_1));
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return drawable;
        } else if (load.equals("SDA")) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.shape_bus_load_2));
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return drawable;
        } else if (load.equals("LSD")) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.shape_bus_load_3));
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return drawable;
        }

        // Only "SEA", "SDA" and "LSD" map to a badge, each with its own shape; any other code
        // gives null.
        return null;
    }

    // Returns the divider drawable tinted with the theme divider color
    public static Drawable dividerDrawable(Context context) {
        // Find divider color
        int color = resolveThemeColor(context, R.attr.colorDivider);

        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.shape_divider));
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return drawable;
    }

    // Returns a solid or outlined route box drawable
    public static Drawable routeBoxDrawable(Context context, boolean isSolid) {

        // Solid boxes take the route color, and outlined boxes take the text color.
        if (isSolid) {
            int color = resolveThemeColor(context, R.attr.colorRoute);
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.shape_box_solid));
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            return drawable;
        } else {
            int color = resolveThemeColor(context, R.attr.colorText);
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.shape_box_outline));
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            return drawable;
        }

    }
}
