/*
 * A Flutter plugin on channel com.dratenia.flutter.time. Its only method, getServerTime, returns
 * HljTimeUtil's current server time, and other methods get notImplemented.
 */
package com.dratenia.hljflutterlibrary.plugins

import com.dratenia.hljcommonlibrary.utils.HljTimeUtil
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Gives Flutter the server time the native side keeps (from the app's API responses).
 */
class HljTimePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var methodChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel = MethodChannel(binding.binaryMessenger, "com.dratenia.flutter.time")
            .also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removes the handler before dropping the channel, so a later attach sets up a fresh one.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getServerTime" -> result.success(HljTimeUtil.getCurrentSeverTime())
            else -> result.notImplemented()
        }
    }
}
