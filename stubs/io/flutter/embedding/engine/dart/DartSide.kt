// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.embedding.engine.dart

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.ErrorEnvelope
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.SuccessEnvelope
import io.flutter.plugin.common.deliverReply

/**
 * The Dart side of one engine, played by tests (there is no Dart here). Get it from
 * `FlutterEngine.dartSide`. Everything is delivered synchronously on the calling thread.
 */
class DartSide internal constructor(private val messenger: EngineMessenger) {

    /**
     * Sends a method call to [channel] as Dart's MethodChannel.invokeMethod would. The returned
     * reply is filled in when the native handler answers (possibly later); a channel with no
     * native handler answers notImplemented.
     */
    @JvmOverloads
    fun invokeMethod(channel: String, method: String, arguments: Any? = null): DartReply {
        val reply = DartReply()
        // Where Dart's invokeMethod throws PlatformException on an error and
        // MissingPluginException on notImplemented, this reply records them in error and
        // notImplemented.
        messenger.sendFromDart(channel, MethodCall(method, arguments)) { deliverReply(it, reply.asResult) }
        return reply
    }

    /**
     * Installs the Dart handler for calls that native code sends on [channel] with
     * MethodChannel.invokeMethod; null removes it. Without one, native callers get notImplemented.
     */
    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        messenger.setDartHandler(channel, handler?.let { h ->
            BinaryMessenger.MessageHandler { message, reply ->
                h.onMethodCall(message as MethodCall, object : MethodChannel.Result {
                    override fun success(result: Any?) = reply.reply(SuccessEnvelope(result))
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply.reply(ErrorEnvelope(errorCode, errorMessage, errorDetails))
                    override fun notImplemented() = reply.reply(null)
                })
            }
        })
    }

    /** The method calls native code has sent to Dart on [channel], in order, handled or not. */
    fun outboundCalls(channel: String): List<MethodCall> =
        messenger.sentToDart.filter { it.first == channel }.mapNotNull { it.second as? MethodCall }

    /**
     * Listens to the event channel [channel] as Dart's receiveBroadcastStream(arguments).listen
     * would: sends "listen" and collects what the native EventSink sends. Throws
     * IllegalStateException if the native side does not accept the listen.
     */
    @JvmOverloads
    fun listen(channel: String, arguments: Any? = null): DartEventStream {
        val stream = DartEventStream(channel)
        messenger.setDartHandler(channel) { message, reply ->
            when (message) {
                is SuccessEnvelope -> stream.received += message.value
                is ErrorEnvelope -> stream.received += DartError(message.code, message.message, message.details)
                null -> stream.isDone = true
            }
            reply.reply(null)
        }
        val reply = invokeMethod(channel, "listen", arguments)
        if (reply.error != null || reply.notImplemented) {
            messenger.setDartHandler(channel, null)
            // Dart reports a failed listen through FlutterError instead of throwing to the
            // listener.
            throw IllegalStateException(
                "listen on $channel failed: " + (reply.error ?: "no stream handler"))
        }
        return stream
    }

    /** Events received on one event channel. */
    inner class DartEventStream internal constructor(val channel: String) {
        internal val received = java.util.concurrent.CopyOnWriteArrayList<Any?>()

        /** Success events, and a [DartError] for each error event, in arrival order. */
        val events: List<Any?> get() = received

        /** True once the native side sent end of stream. */
        @Volatile
        var isDone = false
            internal set

        /** Sends "cancel" as Dart does when the subscription is cancelled; stops collecting. */
        @JvmOverloads
        fun cancel(arguments: Any? = null): DartReply {
            messenger.setDartHandler(channel, null)
            return invokeMethod(channel, "cancel", arguments)
        }
    }
}

/** An error sent to Dart: a method-call error reply or an error event. */
data class DartError(val code: String, val message: String?, val details: Any?)

/** Dart's view of the answer to one method call; filled in when native code replies. */
class DartReply internal constructor() {
    /** False until the native side answered. */
    @Volatile
    var isDone = false
        private set
    /** The success value (null if not answered with success). */
    var value: Any? = null
        private set
    /** Set when answered with an error. */
    var error: DartError? = null
        private set
    /** True when answered notImplemented, or when no native handler is set for the channel. */
    var notImplemented = false
        private set

    internal val asResult = object : MethodChannel.Result {
        override fun success(result: Any?) {
            value = result
            isDone = true
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            error = DartError(errorCode, errorMessage, errorDetails)
            isDone = true
        }

        override fun notImplemented() {
            notImplemented = true
            isDone = true
        }
    }

    override fun toString() = when {
        !isDone -> "DartReply(pending)"
        error != null -> "DartReply($error)"
        notImplemented -> "DartReply(notImplemented)"
        else -> "DartReply(success: $value)"
    }
}
