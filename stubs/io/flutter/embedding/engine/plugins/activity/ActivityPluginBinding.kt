// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

/** The activity an engine is attached to, as ActivityAware plugins see it. */
class ActivityPluginBinding(val activity: Activity)
