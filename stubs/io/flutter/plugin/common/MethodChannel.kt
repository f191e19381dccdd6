// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.plugin.common

/**
 * A named channel of method calls between native code and Dart. Calls from Dart reach the handler
 * set with [setMethodCallHandler]; [invokeMethod] sends a call to the Dart side.
 */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    /**
     * Registers [handler] on the messenger for this channel's name (null unregisters). A
     * RuntimeException thrown by the handler is sent back as error "error".
     */
    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.MessageHandler { message, reply ->
                try {
                    h.onMethodCall(message as MethodCall, ReplyResult(reply))
                } catch (e: RuntimeException) {
                    reply.reply(ErrorEnvelope("error", e.message, e.stackTraceToString()))
                }
            }
        })
    }

    /** Sends a call to the Dart side; [callback] gets Dart's answer (notImplemented if none). */
    @JvmOverloads
    fun invokeMethod(method: String, arguments: Any?, callback: Result? = null) {
        messenger.send(
            name,
            MethodCall(method, arguments),
            callback?.let { cb -> BinaryMessenger.Reply { deliverReply(it, cb) } })
    }

    private class ReplyResult(private val reply: BinaryMessenger.Reply) : Result {
        override fun success(result: Any?) = reply.reply(SuccessEnvelope(result))

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            reply.reply(ErrorEnvelope(errorCode, errorMessage, errorDetails))

        override fun notImplemented() = reply.reply(null)
    }
}
