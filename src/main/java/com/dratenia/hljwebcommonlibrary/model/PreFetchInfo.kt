/*
 * Builds a request body from the template params for a page path. getMatchParams copies params
 * recursively and keeps each value except strings of the form ${...}, which processPlaceholder
 * resolves. A placeholder named user_id becomes userId, one named timestamp becomes a fresh value
 * that is also stored in Cache, and any other name becomes the query parameter of that name in the
 * path.
 */
package com.dratenia.hljwebcommonlibrary.model

import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcorewraplibrary.mvvm.ext.userId
import com.dratenia.hljwebcommonlibrary.bridge.HljWebBridgeApi
import com.dratenia.hljwebcommonlibrary.util.HljWebResourceHelper
import kotlin.random.Random

data class PreFetchInfo(
    val url: String? = null,
    val params: JsonObject? = null,
    val method: String? = null,
    val name: String? = null
) {
    fun getMatchParams(path: String?): JsonObject? {
        return params?.let {
            val newJsonObj = JsonObject()
            processJsonObject(newJsonObj, it, path)
            newJsonObj
        }
    }

    private fun processJsonObject(
        newJsonObj: JsonObject,
        jsonObj: JsonObject,
        path: String?
    ) {
        for ((key, value) in jsonObj.entrySet()) {
            when {
                value.isJsonObject -> {
                    // 如果是 JsonObject，则递归处理
                    val nestedJsonObject = JsonObject()
                    processJsonObject(nestedJsonObject, value.asJsonObject, path)
                    newJsonObj.add(key, nestedJsonObject)
                }

                // Only string primitives are checked for placeholders; numbers, booleans, null and
                // arrays fall to the else branch.
                value.isJsonPrimitive && value.asJsonPrimitive.isString -> {
                    val asString = value.asJsonPrimitive.asString
                    if (asString.startsWith("\${") && asString.endsWith("}")) {
                        val parameter = processPlaceholder(asString, path)
                        // A null result, or one that is not a Number, String or Boolean, leaves
                        // the key out of the output.
                        if (parameter != null) {
                            when (parameter) {
                                is Number -> newJsonObj.addProperty(key, parameter)
                                is String -> newJsonObj.addProperty(key, parameter)
                                is Boolean -> newJsonObj.addProperty(key, parameter)
                            }
                        }
                    } else {
                        newJsonObj.add(key, value)
                    }
                }

                else -> newJsonObj.add(key, value)
            }
        }
    }

    private fun processPlaceholder(
        value: String,
        path: String?
    ): Any? {

        // 提取大括号内的值
        val regex = "\\$\\{(.*?)\\}".toRegex()
        // Only the first placeholder is read: "${a}${b}" yields a.
        val matchResult = regex.find(value)
        val extractedValue = matchResult?.groupValues?.get(1)

        return extractedValue?.let { mValue ->
            when (mValue) {
                "user_id" -> {
                    userId
                }

                "timestamp" -> {
                    // Current time plus a random offset in 0 until 1000000; with time 5000 and
                    // offset 42 the value is "5042".
                    val newValue =
                        (System.currentTimeMillis() + Random.nextInt(0, 1000000)).toString()
                    val fragment = HljWebResourceHelper.getPathFragmentName(path)
                    // The key joins SP_WEB_KEY, the path fragment, name and "_timestamp"; a null
                    // name is written as the text null.
                    Cache.put(
                        "${HljWebBridgeApi.SP_WEB_KEY}${fragment}_${name}_timestamp",
                        newValue
                    )

                    newValue
                }

                else -> {
                    // 其他情况，需要从 URL 路径中提取参数值
                    extractParameterFromURL(path, mValue)
                }
            }
        }
    }

    private fun extractParameterFromURL(url: String?, parameter: String): String? {
        return url?.let { mUrl ->
            val regexArg = "[?&]$parameter=([^&]*)"
            val regex = regexArg.toRegex()
            // Captures up to the next & and URL-decodes it: "/p?id=7%20x&b=1" with id gives "7 x";
            // no path or no match gives null.
            regex.find(mUrl)?.groupValues?.getOrNull(1)?.let { Uri.decode(it) }
        }
    }
}
