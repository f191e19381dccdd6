package com.dratenia.hlj_cache

import com.tencent.mmkv.MMKV

/**
 * The app's key-value cache: the default MMKV store, the same one that Flutter's cache channel uses.
 */
object Cache {

    private val store: MMKV
        get() = MMKV.defaultMMKV()

    /** Writes a value under its own type; null removes the key. */
    fun put(key: String, value: Any?) {
        // Int widens to Long and Float to Double, so read those back with getLong and getDouble;
        // any other type is stored as its toString text.
        when (value) {
            null -> store.removeValueForKey(key)
            is Boolean -> store.encode(key, value)
            is Int -> store.encode(key, value.toLong())
            is Long -> store.encode(key, value)
            is Float -> store.encode(key, value.toDouble())
            is Double -> store.encode(key, value)
            else -> store.encode(key, value.toString())
        }
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean = store.decodeBool(key, default)

    fun getLong(key: String, default: Long = 0L): Long = store.decodeLong(key, default)

    fun getDouble(key: String, default: Double = 0.0): Double = store.decodeDouble(key, default)

    /** The stored text, or "" when there is none. */
    fun getString(key: String): String = store.decodeString(key) ?: ""

    /**
     * Same effect as put(key, null).
     */
    fun removeValueForKey(key: String) = store.removeValueForKey(key)
}
