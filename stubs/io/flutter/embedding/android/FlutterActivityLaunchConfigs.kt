// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.embedding.android

class FlutterActivityLaunchConfigs {
    /** Only the mode the app uses. */
    enum class BackgroundMode { opaque }
}
