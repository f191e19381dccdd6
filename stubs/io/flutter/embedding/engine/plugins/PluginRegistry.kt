// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.embedding.engine.plugins

import android.app.Activity
import android.util.Log
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * The plugins of one engine, at most one per class, and the activity the engine is attached to,
 * if any. ActivityAware plugins hear about that activity, including ones added while attached.
 */
class PluginRegistry internal constructor(private val binding: FlutterPlugin.FlutterPluginBinding) {
    private val plugins = LinkedHashMap<Class<*>, FlutterPlugin>()
    private var activityBinding: ActivityPluginBinding? = null

    /** Attaches [plugin] to the engine; a second plugin of an already added class is ignored. */
    fun add(plugin: FlutterPlugin) {
        if (plugins.containsKey(plugin.javaClass)) {
            Log.w("FlutterEngine", "Plugin ${plugin.javaClass.name} is already added; ignored.")
            return
        }
        plugins[plugin.javaClass] = plugin
        plugin.onAttachedToEngine(binding)
        val attached = activityBinding
        if (plugin is ActivityAware && attached != null) plugin.onAttachedToActivity(attached)
    }

    /**
     * Attaches the engine to [activity] (a Flutter container), detaching it from the previous one.
     */
    fun attachToActivity(activity: Activity) {
        if (activityBinding?.activity === activity) return
        // This is always a full detach. Unlike Flutter, this registry never calls the
        // config-change callbacks.
        activityBinding?.let { detachFromActivity(it.activity) }
        val newBinding = ActivityPluginBinding(activity)
        activityBinding = newBinding
        plugins.values.filterIsInstance<ActivityAware>().forEach { it.onAttachedToActivity(newBinding) }
    }

    /** Detaches the engine from [activity] if it is the attached one. */
    fun detachFromActivity(activity: Activity) {
        if (activityBinding?.activity !== activity) return
        activityBinding = null
        plugins.values.filterIsInstance<ActivityAware>().forEach { it.onDetachedFromActivity() }
    }
}
