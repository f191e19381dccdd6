package com.dratenia.hljflutterlibrary.plugins

import androidx.lifecycle.Observer
import com.dratenia.hljcommonlibrary.models.payment.HljLiveBusEvent
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljkefulib.HljKeFu
import com.dratenia.hljkefulib.models.HxUser
import com.dratenia.hljkefulib.utils.KeFuSession
import com.jeremyliao.liveeventbus.LiveEventBus

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class HljHXPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var methodChannel: MethodChannel? = null
    private var messageObserver: Observer<HljLiveBusEvent>? = null
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel = MethodChannel(
                binding.binaryMessenger,
                "com.dratenia.flutter.user.hx"
        )
        methodChannel?.setMethodCallHandler(this)
        LiveEventBus.get(HljLiveBusEvent::class.java)
                .observeForever(Observer<HljLiveBusEvent> {
                    if (it.type == HljLiveBusEvent.Type.EM_MESSAGE || it.type == HljLiveBusEvent
                                    .Type.LOAD_MESSAGE) {
                        updateUnreadCount()
                    }
                }.also { messageObserver = it })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        messageObserver?.let { LiveEventBus.get(HljLiveBusEvent::class.java).removeObserver(it) }
        messageObserver = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "updateHXUser" -> {
                val json = call.arguments?.toString() ?: ""
                KeFuSession.getInstance()
                        .saveUser(
                                ActivityLifecycleHelper.currentActivity,
                                GsonUtil.getGsonInstance()
                                        .fromJson(
                                                json,
                                                HxUser::class.java
                                        ),
                                json
                        )
                result.success(1)
            }
            "getUnreadCount" -> {
                result.success(getUnreadCount())
            }
            else -> {
                result.notImplemented()
            }
        }

    }

    private fun getUnreadCount(): Int {
        return HljKeFu.getUnreadCount()
    }

    fun updateUnreadCount() {
        methodChannel?.invokeMethod("updateUnreadCount", getUnreadCount())
    }
}
