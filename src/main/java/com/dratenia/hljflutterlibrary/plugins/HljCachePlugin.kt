/*
 * Exposes an MMKV key-value store to Flutter over the "com.dratenia.flutter.cache" method channel.
 * The channel is created and bound on attach and unbound on detach, so calls only arrive between
 * the two. Each call fetches the default MMKV instance and dispatches on the method name. "put"
 * writes a whole map at once, the typed getters return null for absent keys rather than a default,
 * and "remove" deletes a single key.
 */
package com.dratenia.hljflutterlibrary.plugins

import com.dratenia.hlj_cache.Cache
import com.tencent.mmkv.MMKV
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class HljCachePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var methodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val methodChannel =
            MethodChannel(binding.binaryMessenger, "com.dratenia.flutter.cache")
        methodChannel.setMethodCallHandler(this)
        this.methodChannel = methodChannel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Fetched on every call, so the plugin keeps no reference to the store between calls.
        val mmkv = MMKV.defaultMMKV()
        when (call.method) {
            "put" -> {
                try {
                    // A non-map or null argument is treated as empty, so "put" writes nothing yet
                    // still reports 1.
                    val putMap = (call.arguments as? Map<*, *>) ?: emptyMap<Any?, Any?>()
                    for ((key, value) in putMap) {
                        // Integral values are widened to Long and Float to Double, so an Int 5
                        // must be read back with "getLong", which gives 5L.
                        when (value) {
                            is Int -> mmkv.encode(key.toString(), value.toLong())
                            is Long -> mmkv.encode(key.toString(), value.toLong())
                            is Byte -> mmkv.encode(key.toString(), value.toLong())
                            is Double -> mmkv.encode(key.toString(), value.toDouble())
                            is Float -> mmkv.encode(key.toString(), value.toDouble())
                            is Boolean -> mmkv.putBoolean(key.toString(), value)
                            else -> mmkv.putString(key.toString(), value.toString())
                        }
                    }
                    result.success(1)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    result.success(0)
                }
            }
            "getBool" -> {
                val key = call.arguments?.toString() ?: ""
                // The containsKey check lets Dart tell a missing key, which yields null, from a
                // stored value such as false or 0.
                if (!mmkv.containsKey(key)) {
                    result.success(null)
                } else {
                    result.success(mmkv.decodeBool(key))
                }
            }
            "getDouble" -> {
                val key = call.arguments?.toString() ?: ""
                if (!mmkv.containsKey(key)) {
                    result.success(null)
                } else {
                    // Unlike the other getters, the value is read through Cache rather than the
                    // local MMKV instance.
                    result.success(Cache.getDouble(key))
                }
            }
            "getLong" -> {
                val key = call.arguments?.toString() ?: ""
                if (!mmkv.containsKey(key)) {
                    result.success(null)
                } else {
                    result.success(mmkv.decodeLong(key))
                }
            }
            "getString" -> {
                val key = call.arguments?.toString() ?: ""
                if (!mmkv.containsKey(key)) {
                    result.success(null)
                } else {
                    result.success(mmkv.decodeString(key))
                }
            }
            "remove" -> {
                // A null argument falls back to an empty key, and removal reports 1 whether or not
                // the key existed.
                val key = call.arguments?.toString() ?: ""
                mmkv.remove(key)
                result.success(1)
            }
            else -> result.notImplemented()
        }
    }
}
