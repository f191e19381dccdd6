/*
 * Gson helpers built on GsonUtil.getGsonInstance(). They parse strings or trees into objects and
 * lists, serialize values, test JSON for emptiness, and build arrays or objects with wrapper
 * blocks. Every parse helper prints exceptions and returns null instead of throwing.
 */
package com.dratenia.hljcommonlibrary.ext

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dratenia.hljcommonlibrary.utils.GsonUtil

inline fun <reified T> String?.parseObj(): T? {
    return try {
        // T::class.java drops generic arguments, so use parseNestObj for types like Map<String,
        // List<User>>.
        GsonUtil.getGsonInstance().fromJson(this, T::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T> JsonElement?.parseObj(): T? {
    return try {
        GsonUtil.getGsonInstance().fromJson(this, T::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T> String?.parseNestObj(): T? {
    if (this == null) return null
    return try {
        // The anonymous TypeToken keeps T's full generic type, which the reified parameter of this
        // inline function supplies.
        GsonUtil.getGsonInstance().fromJson<T>(this, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T> JsonElement?.parseNestObj(): T? {
    if (this == null) return null
    return try {
        GsonUtil.getGsonInstance().fromJson<T>(this, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T> String?.parseList(): ArrayList<T>? {
    return try {
        // Passing the full ArrayList<T> type lets Gson build the elements as T.
        GsonUtil.getGsonInstance().fromJson<ArrayList<T>>(this, object : TypeToken<ArrayList<T>>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

inline fun <reified T> JsonElement?.parseList(): ArrayList<T>? {
    return try {
        GsonUtil.getGsonInstance().fromJson<ArrayList<T>>(this, object : TypeToken<ArrayList<T>>() {}.type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun Any?.toJson(): String {
    // Gson writes a null receiver as the text "null".
    return GsonUtil.getGsonInstance().toJson(this)
}

fun Any?.toJsonTree(): JsonElement {
    return GsonUtil.getGsonInstance().toJsonTree(this)
}

fun JsonElement?.isJsonEmpty(): Boolean {
    if (this == null) return true
    return try {
        when {
            isJsonNull -> true
            // A primitive counts as empty only when its string form is empty: "" is empty, while 0
            // and false are not; any exception reports not empty.
            isJsonPrimitive -> asString.isNullOrEmpty()
            isJsonObject -> asJsonObject.size() == 0
            isJsonArray -> asJsonArray.size() == 0
            else -> false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun newJsonArr(block: JsonArrayWrap.() -> Unit): JsonArray {
    // Unlike the JsonArrayWrap member, this returns the filled root instead of appending it.
    return JsonArray().also { JsonArrayWrap(it).apply(block) }
}

fun newJsonObj(block: JsonObjectWrap.() -> Unit): JsonObject {
    return JsonObject().also { JsonObjectWrap(it).apply(block) }
}

inline fun <reified T> String?.parseHtmlEscapingObj(): T? {
    return try {
        // The input must be a JSON string whose content is itself JSON: the text "{\"a\":1}"
        // unwraps to {"a":1} and is then parsed as T. A non-string outer value makes asString
        // throw, so null is returned.
        GsonUtil.getGsonInstance().fromJson(this, JsonElement::class.java)?.asString.let {
            kotlin.runCatching { GsonUtil.getGsonInstance().fromJson(it, T::class.java) }
                .onFailure { e -> e.printStackTrace() }.getOrNull()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
