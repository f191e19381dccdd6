/*
 * Module contract: AppDelegate injects these by ascending priority and terminates them unsorted.
 */
package com.dratenia.integration_mw

import android.app.Application

interface ConfigModule {

    fun getPriority(): Int

    fun injectApp(application: Application)

    fun terminateApp(application: Application)
}
