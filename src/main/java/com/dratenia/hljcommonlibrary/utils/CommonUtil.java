package com.dratenia.hljcommonlibrary.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

import rx.Subscription;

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
        return value == null || value.isJsonNull() ? null : value;
    }

    /** The string at key, or "" when it is absent or not a primitive. */
    public static String getAsString(JsonElement element, String key) {
        JsonElement value = getAsJsonElement(element, key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** The number at key, or 0 when it is absent or not a number. */
    public static int getAsInt(JsonElement element, String key) {
        return (int) getAsDouble(element, key);
    }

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
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    public static int getCollectionSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int dp2px(Context context, int dp) {
        return CommonUtils.INSTANCE.dp2px(context, dp);
    }

    public static Point getDeviceSize(Context context) {
        return CommonUtils.INSTANCE.getDeviceSize(context);
    }

    /**
     * True when none of the subscriptions is still running (null ones count as done).
     */
    public static boolean isUnsubscribed(Subscription... subscriptions) {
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
        try (Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return uri.toString();
    }
}
