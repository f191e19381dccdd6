/*
 * Kotlin extension getters that read a typed value or nested element from a Gson JsonElement by
 * key, handing each lookup to CommonUtil.
 */
package com.dratenia.hljcorewraplibrary.mvvm.dsl

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dratenia.hljcommonlibrary.utils.CommonUtil

fun JsonElement.getString(key: String): String = CommonUtil.getAsString(this, key)


fun JsonElement.getInt(key: String): Int = CommonUtil.getAsInt(this, key)

fun JsonElement.getLong(key: String): Long = CommonUtil.getAsLong(this, key)

fun JsonElement.getBoolean(key: String): Boolean = CommonUtil.getAsBoolean(this, key)

fun JsonElement.getFloat(key: String): Float = CommonUtil.getAsFloat(this, key)

fun JsonElement.getDouble(key: String): Double = CommonUtil.getAsDouble(this, key)

fun JsonElement.getJsonElement(key: String): JsonElement? = CommonUtil.getAsJsonElement(this, key)

/**
 * Gson's asJsonObject throws when the found element is not a JSON object, so only a missing
 * element yields null here.
 */
fun JsonElement.getJsonObject(key: String): JsonObject? = getJsonElement(key)?.run { asJsonObject }
