/*
 * Wraps a JsonArray so it can be filled builder-style. Nested arrays and objects are filled by a
 * block and then appended as single elements.
 */
package com.dratenia.hljcommonlibrary.ext

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

@Keep
data class JsonArrayWrap(
        val jsonArr: JsonArray
) : GsonEnv<JsonArray> {

    fun bind(value: Any) {
        // JsonArray is matched before JsonElement, so its items are appended flat rather than
        // nested; values of any other type are silently ignored.
        when (value) {
            is String -> jsonArr.add(value)
            is Boolean -> jsonArr.add(value)
            is Number -> jsonArr.add(value)
            is Char -> jsonArr.add(value)
            is JsonArray -> jsonArr.addAll(value)
            is JsonElement -> jsonArr.add(value)
        }
    }

    inline fun newJsonArr(block: JsonArrayWrap.() -> Unit) {
        JsonArray().apply {
            JsonArrayWrap(this).block()
            jsonArr.add(this)
        }
    }

    inline fun newJsonObj(block: JsonObjectWrap.() -> Unit) {
        JsonObject().apply {
            JsonObjectWrap(this).block()
            jsonArr.add(this)
        }
    }
}
