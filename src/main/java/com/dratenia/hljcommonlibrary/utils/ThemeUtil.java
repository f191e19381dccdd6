package com.dratenia.hljcommonlibrary.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Reads attributes of the Context's theme, falling back to a default when the theme lacks them.
 */
public class ThemeUtil {

    /**
     * The attribute may hold a colour or a colour resource.
     */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, chained attribute references are followed to the final value.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        // A literal color such as #FF0000 is held in data directly.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        // Otherwise the value is a color resource reference, and getColor gives its default color.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : defaultColor;
    }

    public static boolean getAttrBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // Only a literal boolean counts; any other type returns the default.
        if (!context.getTheme().resolveAttribute(attr, value, true)
                || value.type != TypedValue.TYPE_INT_BOOLEAN) {
            return defaultValue;
        }
        return value.data != 0;
    }
}
