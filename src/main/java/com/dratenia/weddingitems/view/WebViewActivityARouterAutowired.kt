/*
 * Copies the "url" and "title" extras from the activity's launching intent into its fields when
 * ARouter.inject is called from onCreate. If there are no extras, or a key is missing, the field
 * keeps its current value.
 */
package com.dratenia.weddingitems.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        val substitute =
            `object` as WebViewActivity
        // getString returns the given default, here the current field value, when the key is
        // absent.
        substitute.url = if (substitute.intent.extras == null) substitute.url else substitute.intent.extras!!.getString(
            "url",
            substitute.url
        )
        substitute.title = if (substitute.intent.extras == null) substitute.title else substitute.intent.extras!!.getString(
            "title",
            substitute.title
        )
    }
}
