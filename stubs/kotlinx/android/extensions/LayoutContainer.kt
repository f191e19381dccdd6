// Stand-in for kotlin-android-extensions' runtime interface (the synthetic-views plugin is not
// used in this JVM build): written from the app's callers.
package kotlinx.android.extensions

import android.view.View

/** A holder of views that synthetic view properties are looked up in. */
interface LayoutContainer {
    val containerView: View?
}
