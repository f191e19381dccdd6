/*
 * Builds a Gson JsonObject with a receiver-block DSL: string keys bind to primitives or JSON
 * elements, and bindObj or bindArr nest a new object or array filled by its own block.
 */
package com.dratenia.hljcommonlibrary.ext

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class JsonObjectWrap(val jsonObj: JsonObject) : GsonEnv<JsonObject> {


    fun String.bind(value: Any) {
        // Values of any other type match no branch, so the key is silently left out.
        when (value) {
            is String -> jsonObj.addProperty(this, value)
            is Boolean -> jsonObj.addProperty(this, value)
            is Number -> jsonObj.addProperty(this, value)
            is Char -> jsonObj.addProperty(this, value)
            is JsonElement -> jsonObj.add(this, value)
        }
    }

    fun String.bindObj(block: JsonObjectWrap.() -> Unit) {
        val obj = JsonObject()
        block.invoke(JsonObjectWrap(obj))
        jsonObj.add(this, obj)
    }

    fun String.bindArr(block: JsonArrayWrap.() -> Unit) {
        val array = JsonArray()
        block.invoke(JsonArrayWrap(array))
        jsonObj.add(this, array)
    }

}
