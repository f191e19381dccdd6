package com.dratenia.hljcommonlibrary.utils;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonArray;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Subscription;

/**
 * Static helpers for strings, collections, JSON fields, colors, sizes and Rx subscriptions.
 */
public class CommonUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The value of key in a JSON object, or null when the element is not an object or lacks a
     * non-null value there.
     */
    public static JsonElement getAsJsonElement(JsonElement element, String key) {
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        JsonElement value = ((JsonObject) element).get(key);
        // A JSON null counts as absent, so every getter below falls back to its default for it.
        return value == null || value.isJsonNull() ? null : value;
    }

    /** The string at key, or "" when it is absent or not a primitive. */
    public static String getAsString(JsonElement element, String key) {
        JsonElement value = getAsJsonElement(element, key);
        // A number or boolean comes back as its text, e.g. 5 gives "5".
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** The number at key, or 0 when it is absent or not a number. */
    public static int getAsInt(JsonElement element, String key) {
        // Goes through double, so both 3.7 and "3.7" parse. The cast truncates toward zero, e.g.
        // 3.7 gives 3 and -3.7 gives -3. Values past int range clamp to Integer.MAX_VALUE or
        // MIN_VALUE.
        return (int) getAsDouble(element, key);
    }

    /**
     * Read as a long rather than through double, so ids above 2^53 keep their exact value. A
     * string that does not parse gives 0.
     */
    public static long getAsLong(JsonElement element, String key) {
        JsonElement value = getAsJsonElement(element, key);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsLong() : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float getAsFloat(JsonElement element, String key) {
        return (float) getAsDouble(element, key);
    }

    public static double getAsDouble(JsonElement element, String key) {
        JsonElement value = getAsJsonElement(element, key);
        try {
            return value != null && value.isJsonPrimitive() ? value.getAsDouble() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The boolean at key, or false when it is absent or not a primitive. */
    public static boolean getAsBoolean(JsonElement element, String key) {
        JsonElement value = getAsJsonElement(element, key);
        // A number such as 1 reads as false. Only true or the string "true" in any case gives
        // true.
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    /** px to dp, rounded. */
    public static int px2dip(Context context, float px) {
        // e.g. 30 px at density 2 gives 15 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** Whether the color is light (perceived brightness over half), e.g. white but not black. */
    public static boolean isLightColor(int color) {
        // Uses the Rec. 601 luma weights and ignores alpha. e.g. pure red scores 76, so it counts
        // as dark.
        double brightness = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color
                .blue(color);
        return brightness >= 128;
    }

    /** The color fraction (0..1) of the way from startColor to endColor, alpha included. */
    public static int getFractionColor(float fraction, int startColor, int endColor) {
        // e.g. fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0xFF808080, since 127.5 rounds up
        // to 128.
        return Color.argb(mix(fraction, Color.alpha(startColor), Color.alpha(endColor)),
                mix(fraction, Color.red(startColor), Color.red(endColor)),
                mix(fraction, Color.green(startColor), Color.green(endColor)),
                mix(fraction, Color.blue(startColor), Color.blue(endColor)));
    }

    private static int mix(float fraction, int start, int end) {
        return Math.round(start + (end - start) * fraction);
    }

    /**
     * The array's items as a list: primitives as their string, nested arrays as lists, objects as
     * their JSON text, JSON nulls as null.
     */
    public static List<Object> toList(JsonArray array) {
        List<Object> list = new ArrayList<>();
        for (JsonElement item : array) {
            // Item order is kept, and each JSON null keeps its slot as null.
            if (item == null || item.isJsonNull()) {
                list.add(null);
            } else if (item.isJsonPrimitive()) {
                list.add(item.getAsString());
            } else if (item.isJsonArray()) {
                list.add(toList(item.getAsJsonArray()));
            } else {
                list.add(item.toString());
            }
        }
        return list;
    }

    public static int getCollectionSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int dp2px(Context context, int dp) {
        // This truncates, while px2dip rounds.
        return CommonUtils.INSTANCE.dp2px(context, dp);
    }

    public static Point getDeviceSize(Context context) {
        return CommonUtils.INSTANCE.getDeviceSize(context);
    }

    /**
     * True when none of the subscriptions is still running (null ones count as done).
     */
    public static boolean isUnsubscribed(Subscription... subscriptions) {
        // Called with no subscriptions, this returns true.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                return false;
            }
        }
        return true;
    }

    public static void unSubscribeSubs(Subscription... subscriptions) {
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * The file path of a media store entry (its _data column), or the uri itself when the entry
     * has none.
     */
    public static String getImagePathForUri(Uri uri, Context context) {
        // try-with-resources closes the cursor on every path, including the early return. A null
        // cursor from query is skipped on close.
        try (Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // An entry whose column is null falls through to the uri string as well.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return uri.toString();
    }
}
