/*
 * Forwards application create and terminate events to the ConfigModule list parsed from the
 * manifest when the delegate is built.
 */
package com.dratenia.integration_mw

import android.app.Application
import android.content.Context

internal class AppDelegate(context: Context) : AppLifeCycles {

    private var mModules: List<ConfigModule>? = null

    init {
        mModules = ManifestParser(context).parse()
    }

    override fun onCreate(application: Application) {
        // Modules inject in ascending priority, and equal priorities keep their parsed order.
        mModules?.sortedBy { it.getPriority() }?.forEach {
            it.injectApp(application)
        }
    }

    override fun onTerminate(application: Application) {
        // Termination ignores priority and follows parsed order.
        mModules?.forEach {
            it.terminateApp(application)
        }
    }

}
