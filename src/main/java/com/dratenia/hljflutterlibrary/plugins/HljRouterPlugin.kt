/*
 * Sends native navigation requests either to FlutterBoost or to the Dart side over a method
 * channel. Attaching to the engine creates the channel, and attaching to an activity records that
 * activity weakly. push reads the recorded activity to choose between the two paths.
 */
package com.dratenia.hljflutterlibrary.plugins

import android.app.Activity
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * As a singleton, its channel and activity are shared by every caller, and each new attachment
 * replaces the previous one.
 */
object HljRouterPlugin : FlutterPlugin, ActivityAware {
    private var methodChannel: MethodChannel? = null
    /**
     * The weak reference means get() can return null once the activity is collected, which sends
     * push to FlutterBoost.
     */
    private var activityRef: WeakReference<Activity>? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only native-to-Dart calls use this channel; no handler is registered on it here.
        methodChannel = MethodChannel(binding.binaryMessenger, "com.dratenia.flutter.router")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    fun push(route: String, arguments: Map<String, Any?>? = null ,callback: ((Any?) -> Unit)? = null) {
        val activity = activityRef?.get()
        val flutterActivity = activity as? HljFlutterActivity
        // The callback is ignored on the FlutterBoost path, and a null arguments becomes an empty
        // map there.
        if (flutterActivity == null || flutterActivity.isStop()) {
            // No running Flutter activity in the foreground: open the page through FlutterBoost
            FlutterBoost.instance().open(
                FlutterBoostRouteOptions.Builder().pageName(route)
                    .arguments(arguments ?: mapOf()).build()
            )
        } else {
            // If the engine has detached, the channel is null and the push is dropped silently.
            methodChannel?.invokeMethod(
                "push",
                mapOf("routeName" to route, "arguments" to arguments),
                callback?.let { PushResult(callback) })
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
    }

    override fun onDetachedFromActivity() {
        // From now on, push always takes the FlutterBoost path.
        activityRef = null
    }

    fun switchToCartTab() {
        return
    }

    /**
     * Of the three results, only success forwards Dart's reply to the callback.
     */
    private class PushResult(private val callback: (Any?) -> Unit) : MethodChannel.Result {

        override fun success(result: Any?) {
            callback.invoke(result)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        }

        override fun notImplemented() {

        }

    }
}
