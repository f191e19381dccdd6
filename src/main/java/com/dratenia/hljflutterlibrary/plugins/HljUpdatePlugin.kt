/*
 * A Flutter plugin on channel com.dratenia.flutter.update. Its update method turns the argument
 * into an UpdateInfo through Gson, stores it in HljUpdate and starts DownloadService with it,
 * answering 1. Without a link it answers 0 and starts nothing.
 */
package com.dratenia.hljflutterlibrary.plugins

import android.content.Context
import android.content.Intent
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljhttplibrary.models.UpdateInfo
import com.dratenia.hljhttplibrary.update.HljUpdate
import com.dratenia.hljhttplibrary.update.service.DownloadService
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Takes the update Flutter's check found and has DownloadService download (and then install) it.
 */
class HljUpdatePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var methodChannel: MethodChannel? = null
    private var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        methodChannel = MethodChannel(binding.binaryMessenger, "com.dratenia.flutter.update")
            .also { it.setMethodCallHandler(this) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // After detach the context is gone, so calls are answered notImplemented.
        val context = context ?: return result.notImplemented()
        when (call.method) {
            // The update as a map or its JSON text, with at least "link" and "md5"; answers 0 when
            // there is no link to download.
            "update" -> {
                // A map is serialised to JSON first, so both argument forms go through the same
                // fromJson; any other argument is used as its string form.
                val json = (call.arguments as? Map<*, *>)?.let { GsonUtil.getGsonInstance().toJson(it) }
                    ?: call.arguments?.toString()
                val info = json?.let { GsonUtil.getGsonInstance().fromJson(it, UpdateInfo::class.java) }
                // Also covers a missing argument, since a null info counts here as having no link.
                if (info?.link.isNullOrEmpty()) {
                    result.success(0)
                    return
                }
                // Stored before the service starts, so the shared HljUpdate holds the same info
                // that the intent carries.
                HljUpdate.getInstance().updateInfo = info
                context.startService(
                    Intent(context, DownloadService::class.java).putExtra("updateInfo", info)
                )
                result.success(1)
            }
            else -> result.notImplemented()
        }
    }
}
