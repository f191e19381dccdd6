/*
 * Contract for receiving application create and terminate callbacks, which AppDelegate implements.
 */
package com.dratenia.integration_mw

import android.app.Application

interface AppLifeCycles {
    fun onCreate(application: Application)

    fun onTerminate(application: Application)
}
