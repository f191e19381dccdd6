package com.dratenia.hljcommonlibrary.modules.services

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Implemented by the app, found through ARouter: the Activity in front and the application
 * context.
 */
interface ActivityLifeService : IProvider {

    /**
     * May be null, so callers must handle having no Activity in front.
     */
    fun getCurrentActivity(): Activity?

    fun getApplicationContent(): Context
}
