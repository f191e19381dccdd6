/*
 * Tracks live activities by acting as Application lifecycle callbacks: creating an activity pushes
 * it to the list front, destroying it removes it, and every query reads that one shared list. It
 * must be registered before the first activity is created, or earlier activities never appear.
 */
package com.dratenia.hljcommonlibrary.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

object ActivityLifecycleHelper: Application.ActivityLifecycleCallbacks{
    private val activityList: LinkedList<Activity> by lazy {
        LinkedList<Activity>()
    }

    /**
     * Newest created, not the resumed one; returning to an older activity leaves this unchanged.
     */
    val currentActivity: Activity? get() = activityList.firstOrNull()

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityList.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityList.addFirst(activity)
    }

    override fun onActivityResumed(activity: Activity) {
    }
    fun hasFlutterPage(): Boolean {
        return activityList.any { it.javaClass.simpleName == "HljFlutterActivity" }
    }

    fun hasStartPage(): Boolean {
        // With only SplashActivity and PushActivity tracked this is false; any other activity
        // class makes it true.
        return activityList.any {
            it.javaClass.simpleName != "PushActivity" &&
                    it.javaClass.simpleName != "SplashActivity"
        }
    }
    // activity栈中Activity数量
    val activityCount: Int
        get() = activityList.size
    val isRootActivity: Boolean
        get() = activityList.size == 1
    fun hasActivity(clazz: Class<out Activity>): Boolean {
        return activityList.any { it.javaClass == clazz }
    }
}
