// Stand-in for the Flutter engine in this JVM build (no Dart, no rendering): written from the
// app's callers, not from the real engine.
package io.flutter.plugin.common

/** A call of [method] with [arguments], sent over a [MethodChannel]. */
class MethodCall(val method: String, val arguments: Any?) {

    /** The arguments cast to the type the caller asks for (an unchecked cast, as in Flutter). */
    @Suppress("UNCHECKED_CAST")
    fun <T> arguments(): T? = arguments as T?

    override fun toString() = "MethodCall($method, $arguments)"
}
