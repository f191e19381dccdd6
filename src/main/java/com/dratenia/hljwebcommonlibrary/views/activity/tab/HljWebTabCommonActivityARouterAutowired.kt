/*
 * Copies the configPath and id string extras into HljWebTabCommonActivity, and each field keeps
 * its current value when the extras bundle is missing or has no such key.
 */
package com.dratenia.hljwebcommonlibrary.views.activity.tab

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * HljWebTabCommonActivity 自动装配 Autowired$$ARouter
 */
class `HljWebTabCommonActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    /**
     * 自动装配
     */
    override fun inject(target:Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not HljWebTabCommonActivity makes this cast throw ClassCastException.
        val substitute = target as HljWebTabCommonActivity
        //可在外部设置参数的字段名
        substitute.configPath = substitute.intent.extras?.getString("configPath", substitute.configPath)
            ?: substitute.configPath
        substitute.id = substitute.intent.extras?.getString("id", substitute.id)
            ?: substitute.id
    }
}
