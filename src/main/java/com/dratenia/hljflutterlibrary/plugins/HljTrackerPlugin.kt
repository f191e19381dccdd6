/*
 * Answers calls on the Flutter tracker channel with app-side values. trackV2 forwards a string
 * payload to HljTrackerCollection, while the other methods return the locale country, the session
 * user's id, or fixed values. The handler is registered on engine attach and removed on detach.
 */
package com.dratenia.hljflutterlibrary.plugins

import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljtrackerlibrary.HljTrackerCollection
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale

class HljTrackerPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var methodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val channel =
            MethodChannel(binding.binaryMessenger, "com.dratenia.flutter/tracker")
        channel.setMethodCallHandler(this)
        methodChannel = channel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "trackV2" -> {
                // Replies 1 before the tracker is added, so the reply does not show whether a
                // payload was present; a null argument adds nothing.
                result.success(1)
                call.arguments<String>()
                    ?.let { HljTrackerCollection.addTracker(it) }
            }
            "getCountryCode" -> {
                result.success(Locale.getDefault().country)
            }
            "getUserCity" -> {
                // Fixed replies are given whatever the session state: 0 for the city here and "-1"
                // for the visitor id below.
                result.success(0)
            }
            "getVisitorId" -> {
                result.success("-1")
            }
            "getUserId" -> {
                // Replies with null when UserSession has no user.
                result.success(UserSession.getUser()?.id)
            }
            else -> {
                result.notImplemented()
            }
        }
    }
}
