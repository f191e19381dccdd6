// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.plugin.common

/**
 * A named stream of events from native code to Dart. Dart starts and stops the stream with the
 * method calls "listen" and "cancel" on the channel; events go back to Dart on the same name.
 */
class EventChannel(private val messenger: BinaryMessenger, private val name: String) {

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink)
        fun onCancel(arguments: Any?)
    }

    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun endOfStream()
    }

    /** Registers [handler] on the messenger for this channel's name (null unregisters). */
    fun setStreamHandler(handler: StreamHandler?) {
        messenger.setMessageHandler(name, handler?.let { StreamMessageHandler(it) })
    }

    private inner class StreamMessageHandler(private val handler: StreamHandler) :
        BinaryMessenger.MessageHandler {
        /** The sink of the current listener; events from any other sink are dropped. */
        @Volatile
        private var activeSink: Sink? = null

        override fun onMessage(message: Any?, reply: BinaryMessenger.Reply) {
            val call = message as MethodCall
            when (call.method) {
                "listen" -> {
                    // A second listen replaces the first: the old stream is cancelled first.
                    if (activeSink != null) {
                        activeSink = null
                        try {
                            handler.onCancel(null)
                        } catch (e: RuntimeException) {
                            e.printStackTrace()
                        }
                    }
                    val sink = Sink()
                    activeSink = sink
                    try {
                        handler.onListen(call.arguments, sink)
                        reply.reply(SuccessEnvelope(null))
                    } catch (e: RuntimeException) {
                        activeSink = null
                        reply.reply(ErrorEnvelope("error", e.message, null))
                    }
                }
                "cancel" -> {
                    if (activeSink == null) {
                        reply.reply(ErrorEnvelope("error", "No active stream to cancel", null))
                        return
                    }
                    activeSink = null
                    try {
                        handler.onCancel(call.arguments)
                        reply.reply(SuccessEnvelope(null))
                    } catch (e: RuntimeException) {
                        reply.reply(ErrorEnvelope("error", e.message, null))
                    }
                }
                else -> reply.reply(null)
            }
        }

        private inner class Sink : EventSink {
            @Volatile
            private var ended = false

            private fun live() = !ended && activeSink === this

            override fun success(event: Any?) {
                if (live()) messenger.send(name, SuccessEnvelope(event), null)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                if (live()) messenger.send(name, ErrorEnvelope(errorCode, errorMessage, errorDetails), null)
            }

            override fun endOfStream() {
                if (live()) {
                    ended = true
                    messenger.send(name, null, null)
                }
            }
        }
    }
}
