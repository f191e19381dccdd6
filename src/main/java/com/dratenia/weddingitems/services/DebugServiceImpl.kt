/*
 * Route-registered debug service whose init does nothing and whose isAppDebug always returns
 * false.
 */
package com.dratenia.weddingitems.services

import android.content.Context
import com.dratenia.hljcommonlibrary.services.IDebugService
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = AppRouter.ServicePath.DEBUG)
class DebugServiceImpl : IDebugService {
    override fun init(context: Context?) {
    }

    override fun isAppDebug(): Boolean {
        return false
    }
}
