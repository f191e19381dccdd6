/*
 * Turns ARouter route extras into JSON and back with the app's single Gson instance. The two parse
 * methods work the same way; they differ only in whether the target is a Class or a generic Type.
 */
package com.dratenia.weddingitems.services

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import java.lang.reflect.Type

/**
 * JSON for ARouter's injectors (objects passed as route extras), through the app's Gson.
 */
@Route(path = AppRouter.ServicePath.SERIALIZATION)
class SerializationServiceImpl : SerializationService {

    override fun init(context: Context?) {
    }

    /**
     * Gson gives null for a null input string, which is why the result is nullable.
     */
    override fun <T> json2Object(input: String?, clazz: Class<T>?): T? =
        GsonUtil.getGsonInstance().fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = GsonUtil.getGsonInstance().toJson(instance)

    /**
     * A Type such as List<Foo> keeps the element type, which a Class cannot carry.
     */
    override fun <T> parseObject(input: String?, clazz: Type?): T? =
        GsonUtil.getGsonInstance().fromJson(input, clazz)
}
