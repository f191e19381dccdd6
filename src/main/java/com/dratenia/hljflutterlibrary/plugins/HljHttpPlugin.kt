/*
 * Bridges Flutter HTTP requests to the app's OkHttp client and host configuration. A "start" call
 * opens a per-request event channel named after the request id. The request is only built and sent
 * once Dart listens on that channel, and its outcome arrives as a single map event (success,
 * error_response, timeout or unknown) posted to the main thread. Open sinks are tracked by request
 * id so "close" can end them all. The remaining calls read or switch the host environment through
 * HljHostKey and an IHttpService obtained from ARouter.
 */
package com.dratenia.hljflutterlibrary.plugins

import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljhttplibrary.HljHostKey
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljhttplibrary.services.HljHttpConfigType
import com.dratenia.hljhttplibrary.services.IHttpService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class HljHttpPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Kept so startRequest can create event channels later; once detached it is null and
     * startRequest returns false.
     */
    private var cachedBinding: FlutterPlugin.FlutterPluginBinding? = null
    private var httpMethodChannel: MethodChannel? = null

    /**
     * OkHttp callbacks run on background threads, and Flutter channel messages must be sent from
     * the main thread, so results are posted through this handler.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by requestId; listening on a second request with the same id replaces the earlier
     * sink.
     */
    private val eventSinkMap: HashMap<String, EventChannel.EventSink> = hashMapOf()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        cachedBinding = binding
        httpMethodChannel =
            MethodChannel(binding.binaryMessenger, "com.dratenia.flutter.http")
                .also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        httpMethodChannel?.setMethodCallHandler(null)
        httpMethodChannel = null
        cachedBinding = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "start" -> {
                // Stays false if the argument cast or startRequest throws, so Dart receives false
                // rather than an error.
                var isSuccess = false
                try {
                    isSuccess =
                        startRequest(call.arguments<Map<String, Any?>>() ?: emptyMap())
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                result.success(isSuccess)
            }
            "close" -> {
                try {
                    // Ends each open request stream, then drops every tracked sink.
                    eventSinkMap.forEach { it.value.endOfStream() }
                    eventSinkMap.clear()
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
                result.success(0)
            }
            "getEnvironment" -> {
                result.success(HljHostKey.getKeyMap())
            }
            "getEnvironmentWithType" -> {
                val httpService = ARouter.getInstance().navigation(IHttpService::class.java)
                // Any argument other than "dev" or "pre", including null, selects the PRO config.
                val map = when (call.arguments?.toString()) {
                    "dev" -> httpService.getHttpConfig(HljHttpConfigType.DEV)
                    "pre" -> httpService.getHttpConfig(HljHttpConfigType.PRE)
                    else -> httpService.getHttpConfig(HljHttpConfigType.PRO)
                }
                result.success(map)
            }
            "switchEnvironment" -> {
                // Without a map argument no host map is updated, but injectConfig still runs.
                if (call.arguments is Map<*, *>) {
                    val arg = call.arguments<Map<String, Any>>()
                    if (arg != null) {
                        val httpService = ARouter.getInstance().navigation(IHttpService::class.java)
                        val map = when (arg["type"].toString()) {
                            "dev" -> httpService.getHttpConfig(HljHttpConfigType.DEV)
                            "pre" -> httpService.getHttpConfig(HljHttpConfigType.PRE)
                            else -> httpService.getHttpConfig(HljHttpConfigType.PRO)
                        }
                        // The preset for the chosen type is applied before the caller's own map,
                        // which still contains its "type" entry.
                        HljHostKey.updateDynamicHostMap(map)
                        HljHostKey.updateDynamicHostMap(arg)
                    }
                }
                HljHostKey.injectConfig()
                result.success(0)
            }
            else -> result.notImplemented()
        }

    }

    private fun startRequest(requestMap: Map<String, Any?>): Boolean {
        val cachedBinding = cachedBinding ?: return false
        // A missing id becomes the string "null", so requests without an id share one channel
        // name.
        val requestId = requestMap["requestId"].toString()
        val eventChannel = EventChannel(
            cachedBinding.binaryMessenger, "com.dratenia.flutter.http/request_$requestId"
        )
        // Nothing is sent until Dart subscribes, because onListen both registers the sink and
        // issues the request.
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
                eventSinkMap[requestId] = events
                try {
                    request(requestMap, events)
                } catch (e: Exception) {
                    try {
                        events.success(mapOf("event" to "unknown", "reason" to e.message))
                        eventSinkMap.remove(requestId)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }

            override fun onCancel(arguments: Any?) {
                // Unregistering the handler as well lets a later start reuse this channel name.
                eventSinkMap.remove(requestId)
                eventChannel.setStreamHandler(null)
            }
        })
        return true
    }

    private fun request(requestMap: Map<String, Any?>, events: EventChannel.EventSink) {
        val requestId = requestMap["requestId"].toString()

        val method = requestMap["method"] as? String ?: "GET"
        @Suppress("UNCHECKED_CAST")
        val headers =
            (requestMap["headers"] as? Map<String, String>?) ?: emptyMap()

        val path = requestMap["path"]?.toString() ?: ""
        // An empty or missing baseUrl falls back to the default host from HljHttp.
        val baseUrl = requestMap["baseUrl"]?.toString().takeIf { !it.isNullOrEmpty() }
            ?: HljHttp.getHOST()

        val fullPath = if (path.startsWith("/") && baseUrl.endsWith("/")) {
            baseUrl + path.substring(1)
        } else if (!path.startsWith("/") && !baseUrl.endsWith("/")) {
            "$baseUrl/$path"
        } else {
            baseUrl + path
        }

        val urlBuilder = fullPath.toHttpUrl().newBuilder()
        @Suppress("UNCHECKED_CAST")
        val queries =
            (requestMap["queries"] as? Map<String, Any>)
                ?: emptyMap()
        for (query in queries) {
            // Values are stringified, so a query value of 1 becomes "1"; addQueryParameter
            // percent-encodes keys and values.
            urlBuilder.addQueryParameter(query.key, query.value.toString())
        }

        val requestBody: RequestBody? = when {
            // The match is case-sensitive, since ignoreCase is false. For "POST", a missing or
            // empty body is sent as "{}".
            method.equals("POST", false) -> {
                val bytes = (requestMap["body"] as? ByteArray)
                    ?.takeIf { it.isNotEmpty() }
                    ?: "{}".toByteArray()
                RequestBody.create("application/json; charset=utf-8".toMediaType(), bytes)
            }
            else -> {
                // Other methods send a body only when bytes are given. OkHttp's builder rejects a
                // body on GET and a missing body on methods such as PUT, and that error reaches
                // onListen's catch.
                val bytes = requestMap["body"] as? ByteArray
                if (bytes == null) {
                    null
                } else {
                    RequestBody.create(
                        "application/json; charset=utf-8".toMediaType(),
                        bytes
                    )
                }
            }
        }

        val request = Request.Builder()
            .method(method, requestBody)
            .headers(headers.toHeaders())
            .url(urlBuilder.build())
            .build()

        HljHttp.getOkHttpClient().newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                // Connect, DNS and interrupted-I/O failures (SocketTimeoutException is a subclass
                // of InterruptedIOException) are all reported as "timeout"; other I/O errors are
                // reported as "unknown".
                val event =
                    if (e is SocketTimeoutException || e is ConnectException || e is UnknownHostException || e is InterruptedIOException) {
                        "timeout"
                    } else {
                        "unknown"
                    }
                mainThreadHandler.post {
                    try {
                        events.success(mapOf("event" to event, "reason" to e.message))
                        eventSinkMap.remove(requestId)
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on the OkHttp thread before posting. A non-2xx status is still
                // delivered with its code and body, under "error_response".
                val body = response.body?.string()
                val code = response.code
                val event = if (response.isSuccessful) {
                    "success"
                } else {
                    "error_response"
                }
                mainThreadHandler.post {
                    events.success(mapOf("event" to event, "responseCode" to code, "body" to body))
                    // Only the tracking entry is dropped here; the stream itself is not ended.
                    eventSinkMap.remove(requestId)
                }
            }
        })
    }
}
