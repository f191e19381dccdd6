/*
 * Stand-in for Tencent's MMKV in this JVM build: the real store needs its native library, which
 * has no build for the JVM. This one keeps the same typed key-value store in the app's
 * SharedPreferences file "mmkv.default".
 */
package com.tencent.mmkv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private static MMKV defaultInstance;
    private final Context owner;
    private final SharedPreferences prefs;

    private MMKV(Context owner, SharedPreferences prefs) {
        this.owner = owner;
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return context.getFilesDir() + "/mmkv";
    }

    /** The store of the running application (a new one for each application object). */
    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("MMKV.initialize(context) has not run");
        }
        Context app = currentApplication();
        if (app == null) {
            app = appContext;
        }
        if (defaultInstance == null || defaultInstance.owner != app) {
            defaultInstance = new MMKV(app, app.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** An edit that writes [key] anew: the marker of a double stored under it goes. */
    private SharedPreferences.Editor edit(String key) {
        return prefs.edit().remove(key + "\u0000d");
    }

    public boolean encode(String key, boolean value) {
        return edit(key).putBoolean(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return edit(key).putLong(key, value).commit();
    }

    public boolean encode(String key, double value) {
        return prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).putBoolean(key + "\u0000d", true).commit();
    }

    public boolean encode(String key, String value) {
        return edit(key).putString(key, value).commit();
    }

    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    public MMKV putString(String key, String value) {
        encode(key, value);
        return this;
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Long && !prefs.contains(key + "\u0000d") ? (Long) v : defaultValue;
    }

    public double decodeDouble(String key) {
        return decodeDouble(key, 0.0);
    }

    public double decodeDouble(String key, double defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Long && prefs.contains(key + "\u0000d") ? Double.longBitsToDouble((Long) v) : defaultValue;
    }

    public String decodeString(String key) {
        Object v = prefs.getAll().get(key);
        return v instanceof String ? (String) v : null;
    }

    public void removeValueForKey(String key) {
        edit(key).remove(key).commit();
    }

    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }
}
