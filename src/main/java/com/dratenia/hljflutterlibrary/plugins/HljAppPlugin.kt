/*
 * A Flutter plugin on channel com.dratenia.flutter.app. It answers getAppVersion with the version
 * from CommonUtils. It answers getAppInfo with a map of that version, the package name, the fixed
 * platform "android", the OS release and the device model. The application context is kept from
 * attach to detach.
 */
package com.dratenia.hljflutterlibrary.plugins

import android.content.Context
import android.os.Build
import com.dratenia.hljcommonlibrary.utils.CommonUtils
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Gives Flutter the app's version and the package and device it runs on.
 */
class HljAppPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var methodChannel: MethodChannel? = null
    private var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        methodChannel = MethodChannel(binding.binaryMessenger, "com.dratenia.flutter.app")
            .also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Removes the handler before dropping the channel, so the engine no longer calls into this
        // plugin.
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // After detach the context is null, so every call is answered notImplemented instead of
        // failing.
        val context = context ?: return result.notImplemented()
        when (call.method) {
            "getAppVersion" -> result.success(CommonUtils.getAppVersion(context))
            "getAppInfo" -> result.success(
                mapOf(
                    "version" to CommonUtils.getAppVersion(context),
                    "packageName" to context.packageName,
                    "platform" to "android",
                    "systemVersion" to Build.VERSION.RELEASE,
                    "model" to Build.MODEL
                )
            )
            else -> result.notImplemented()
        }
    }
}
