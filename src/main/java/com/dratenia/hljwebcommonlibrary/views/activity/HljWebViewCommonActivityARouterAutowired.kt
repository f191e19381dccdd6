/*
 * Copies routing extras into HljWebViewCommonActivity's fields: path and title from string extras,
 * navigationBarStyle from an int extra. Each field keeps its current value when the extra is
 * absent.
 */
package com.dratenia.hljwebcommonlibrary.views.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * HljWebViewCommonActivity 自动装配 Autowired$$ARouter
 */
class `HljWebViewCommonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    /**
     * 自动装配
     */
    override fun inject(target:Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val substitute = target as HljWebViewCommonActivity
        //可在外部设置参数的字段名
        substitute.path = substitute.intent.extras?.getString("path", substitute.path)
            ?: substitute.path
        substitute.title = substitute.intent.extras?.getString("title", substitute.title)
            ?: substitute.title
        substitute.navigationBarStyle = substitute.intent.getIntExtra("navigationBarStyle", substitute.navigationBarStyle)
    }
}
