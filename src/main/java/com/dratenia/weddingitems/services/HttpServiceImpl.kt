/*
 * Route-registered HTTP configuration service that maps each environment type to a fixed table of
 * base URLs. getHttpConfig selects the DEV, PRE or PRO map. HljApplication also passes PRO
 * directly to HljHostKey.updateDynamicHost at startup.
 */
package com.dratenia.weddingitems.services

import android.content.Context
import com.dratenia.hljhttplibrary.services.HljHttpConfigType
import com.dratenia.hljhttplibrary.services.IHttpService
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = AppRouter.ServicePath.HTTP)
class HttpServiceImpl : IHttpService {
    /**
     * All three maps share the same five keys: host, data, hms, hps and p. A key added to one map
     * should be added to the others, so lookups work in every environment.
     */
    companion object {
        val DEV = mapOf(
            "host" to "http://dev-api.shop.example/",
            "data" to "http://log7.shop.example/",
            "hms" to "http://dev-api.shop.example/",
            "hps" to "http://dev-phpapi.shop.example/",
            "p" to "http://dev.shop.example/"
        )
        val PRE = mapOf(
            "host" to "https://pre-api.shop.example/",
            "data" to "http://log7.shop.example/",
            "hms" to "http://pre-api.shop.example/",
            "hps" to "http://pre-phpapi.shop.example/",
            "p" to "http://www7.shop.example/"
        )
        val PRO = mapOf(
            "host" to "https://api.shop.example/",
            "data" to "https://logs.shop.example/",
            "hms" to "https://api.shop.example/",
            "hps" to "https://phpapi.shop.example/",
            "p" to "https://www.shop.example/"
        )
    }

    override fun init(context: Context?) {
    }

    override fun getHttpConfig(type: HljHttpConfigType): Map<String, String> {
        // The when has no else branch, so a new HljHttpConfigType value will not compile until it
        // is mapped here.
        return when (type) {
            HljHttpConfigType.DEV -> DEV
            HljHttpConfigType.PRE -> PRE
            HljHttpConfigType.PRO -> PRO
        }
    }
}
