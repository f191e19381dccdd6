/*
 * Gives the libraries the activity in front and the application context. The context lives in a
 * companion field, so the instance ARouter creates and the one from getInstance() read and write
 * the same value. init() sets it when ARouter passes a non-null context. onActivityCreated() sets
 * it again for each new activity, once this object is registered as lifecycle callbacks. The front
 * activity is not tracked here; it is read from ActivityLifecycleHelper on each call.
 */
package com.dratenia.weddingitems

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.hljcommonlibrary.modules.services.ActivityLifeService
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper

/**
 * The app's ActivityLifeService, found through ARouter by the libraries: the activity in front and
 * the application context. As activity callbacks it keeps the application context once the first
 * activity is created.
 */
@Route(path = AppRouter.ServicePath.ActivityLife)
class HljActivityLifeCycleImpl : ActivityLifeService, Application.ActivityLifecycleCallbacks {

    override fun init(context: Context?) {
        context?.let { appContext = it.applicationContext }
    }

    override fun getCurrentActivity(): Activity? = ActivityLifecycleHelper.currentActivity

    /**
     * Throws NullPointerException through !! if it is read before init() got a context and before
     * any activity was created while this was registered.
     */
    override fun getApplicationContent(): Context = appContext!!

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        appContext = activity.applicationContext
    }

    /**
     * The other callbacks have nothing to record.
     */
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * In the companion so that init() on the routed instance and callbacks on getInstance()
         * fill one shared field.
         */
        private var appContext: Context? = null
        private val sInstance by lazy { HljActivityLifeCycleImpl() }

        @JvmStatic
        fun getInstance(): HljActivityLifeCycleImpl = sInstance
    }
}
