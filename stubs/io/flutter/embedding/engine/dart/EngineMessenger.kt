// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The messenger of one engine: handlers on both ends keyed by channel name, and a log of every
 * message the native side sent. Delivery is synchronous; each reply may be submitted only once.
 */
internal class EngineMessenger : BinaryMessenger {
    private val nativeHandlers = ConcurrentHashMap<String, BinaryMessenger.MessageHandler>()
    private val dartHandlers = ConcurrentHashMap<String, BinaryMessenger.MessageHandler>()

    /** Everything the native side sent to Dart, in order: (channel, message). */
    val sentToDart = CopyOnWriteArrayList<Pair<String, Any?>>()

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.MessageHandler?) {
        if (handler == null) nativeHandlers.remove(channel) else nativeHandlers[channel] = handler
    }

    override fun send(channel: String, message: Any?, callback: BinaryMessenger.Reply?) {
        sentToDart += channel to message
        deliver(dartHandlers[channel], message, callback)
    }

    fun setDartHandler(channel: String, handler: BinaryMessenger.MessageHandler?) {
        if (handler == null) dartHandlers.remove(channel) else dartHandlers[channel] = handler
    }

    fun sendFromDart(channel: String, message: Any?, callback: BinaryMessenger.Reply) {
        deliver(nativeHandlers[channel], message, callback)
    }

    /** With no handler on the receiving end, the sender gets a null reply. */
    private fun deliver(
        handler: BinaryMessenger.MessageHandler?,
        message: Any?,
        callback: BinaryMessenger.Reply?
    ) {
        val submitted = AtomicBoolean(false)
        val once = BinaryMessenger.Reply { reply ->
            check(submitted.compareAndSet(false, true)) { "Reply already submitted" }
            callback?.reply(reply)
        }
        // The handler runs on the calling thread before this returns, unlike Flutter, which
        // delivers messages asynchronously.
        if (handler == null) once.reply(null) else handler.onMessage(message, once)
    }
}
