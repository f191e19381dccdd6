/*
 * Resolves the launcher class by name from the launch intent's component and builds it through
 * resume with that intent. It prints the visible texts of the showing dialog, if any, and then of
 * the activity's window, and asserts nothing.
 */
package com.dratenia.weddingitems

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as the launcher does (HljApplication from the manifest, then the launcher activity)
 * and prints what its first screen shows: `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        println("Screen: ${activity.javaClass.name} (application ${app.javaClass.name})")
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Dialog: ${dialog.javaClass.simpleName}")
            dialog.window!!.decorView.texts().forEach { println("  $it") }
        }
        activity.window.decorView.texts().forEach { println("  $it") }
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE hides its whole
     * subtree, blank texts are dropped, and views that are neither TextView nor ViewGroup give
     * nothing. For a visible layout holding a gone TextView and a visible one showing Hi, the
     * result is just Hi.
     */
    private fun View.texts(): List<String> = when {
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }
}
