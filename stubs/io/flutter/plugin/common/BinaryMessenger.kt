// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.plugin.common

/**
 * Carries messages between the native side and the Dart side of one engine. There is no codec:
 * a message is a plain object (a [MethodCall], or a reply / event envelope), delivered
 * synchronously on the calling thread. The Dart end is [io.flutter.embedding.engine.dart.DartSide].
 */
interface BinaryMessenger {
    fun interface MessageHandler {
        fun onMessage(message: Any?, reply: Reply)
    }

    fun interface Reply {
        fun reply(reply: Any?)
    }

    /** Native side: handles what Dart sends on [channel]; null removes the handler. */
    fun setMessageHandler(channel: String, handler: MessageHandler?)

    /**
     * Native side: sends [message] to Dart on [channel]. [callback] gets Dart's reply, which is
     * null when nothing on the Dart side handles the channel.
     */
    fun send(channel: String, message: Any?, callback: Reply?)
}

/** Reply / event envelope for a successful result or event. */
internal class SuccessEnvelope(val value: Any?)

/** Reply / event envelope for an error. A null envelope means notImplemented / end of stream. */
internal class ErrorEnvelope(val code: String, val message: String?, val details: Any?)

/** Hands a method-call reply envelope to [result]. */
internal fun deliverReply(envelope: Any?, result: MethodChannel.Result) {
    when (envelope) {
        is SuccessEnvelope -> result.success(envelope.value)
        is ErrorEnvelope -> result.error(envelope.code, envelope.message, envelope.details)
        else -> result.notImplemented()
    }
}
