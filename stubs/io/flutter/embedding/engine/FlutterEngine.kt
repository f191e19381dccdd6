// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartSide
import io.flutter.embedding.engine.dart.EngineMessenger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.PluginRegistry

/**
 * An engine without Dart: it holds its plugins and one messenger between them and [dartSide],
 * through which a test plays the Dart code.
 */
class FlutterEngine(context: Context) {
    private val messenger = EngineMessenger()

    /** The Dart end of this engine's messenger, for tests. */
    val dartSide = DartSide(messenger)

    val plugins =
        PluginRegistry(FlutterPlugin.FlutterPluginBinding(context.applicationContext, messenger))
}
