/*
 * Starts payments for Flutter and reports their outcome later over the
 * "com.dratenia.weddingItems.pay" channel. onMethodCall records the called method name and hands
 * the order id and that name to PayHelper. When a PayLiveBusEvent arrives, the observer invokes
 * the same method name back on the channel with the event payload, then clears it. The observer is
 * registered on attach and removed on detach.
 */
package com.dratenia.hljflutterlibrary.plugins

import androidx.lifecycle.Observer
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.payment.PayHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class HljPayPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var methodChannel: MethodChannel? = null
    private var method: String? = null
    private var payObserver: Observer<PayLiveBusEvent>? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel =
            MethodChannel(binding.binaryMessenger, "com.dratenia.weddingItems.pay")
                .also { it.setMethodCallHandler(this) }
        // Registered while attached; removed again when the engine detaches the plugin.
        LiveEventBus.get(PayLiveBusEvent::class.java).observeForever(Observer<PayLiveBusEvent> {
            // Events arriving with no pending call are dropped, and a second call before a result
            // arrives overwrites the pending name.
            if (!method.isNullOrEmpty()) {
                methodChannel?.invokeMethod(method!!, it.any)
                method = null
            }
        }.also { payObserver = it })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        payObserver?.let { LiveEventBus.get(PayLiveBusEvent::class.java).removeObserver(it) }
        payObserver = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        method = call.method
        val activity = ActivityLifecycleHelper.currentActivity ?: return
        // A null argument becomes an empty order id.
        val orderId = call.arguments?.toString() ?: ""
        PayHelper.toPay(activity, call.method, orderId)
    }
}
