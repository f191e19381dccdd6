/*
 * Stores server host keys in Cache and pushes them into HljHttp as the base host and named dynamic
 * hosts. injectConfig checks whether host, p and data are all cached. If any is missing, it first
 * writes the DEV config from IHttpService into the cache, then applies the cache to HljHttp.
 * updateDynamicHost applies a given map directly without caching it.
 */
package com.dratenia.hljhttplibrary

import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljhttplibrary.services.HljHttpConfigType
import com.dratenia.hljhttplibrary.services.IHttpService

object HljHostKey {
    const val PHP = "p"

    const val DATA = "data"

    const val HMS = "hms"

    const val HPS = "hps"

    const val HOST = "host"

    /**注入配置*/
    fun injectConfig() {
        // takeIf treats an empty cached string as missing. Only host, p and data are checked; hms
        // and hps are not.
        var host = Cache.getString(HOST)
            .takeIf { it.isNotEmpty() }
        var p = Cache.getString(PHP)
            .takeIf { it.isNotEmpty() }
        val data = Cache.getString(DATA)
            .takeIf { it.isNotEmpty() }
        if (host == null || p == null || data == null) {
            updateDynamicHostMap(
                ARouter.getInstance()
                    .navigation(IHttpService::class.java)
                    .getHttpConfig(HljHttpConfigType.DEV)
            )
        }
        // Runs on both paths, so HljHttp always ends up matching the cache, whether or not
        // defaults were just written.
        updateDynamicHostMap()
    }

    /**获取缓存中的keyMap*/
    fun getKeyMap(): Map<String, Any> {
        // Always holds all five keys, even ones injectConfig never checks.
        val map = HashMap<String, Any>()
        map[HOST] = Cache.getString(HOST)
        map[DATA] = Cache.getString(DATA)
        map[HMS] = Cache.getString(HMS)
        map[HPS] = Cache.getString(HPS)
        map[PHP] = Cache.getString(PHP)
        return map
    }

    /**放入缓存*/
    private fun putKeyMap(keyMap: Map<String, Any?>) {
        // Every entry is written, so a DEV map overwrites any key it contains, including ones that
        // were already cached.
        keyMap.forEach {
            Cache.put(it.key, it.value)
        }
    }

    /**更新缓存与动态域名*/
    fun updateDynamicHostMap(map: Map<String, Any?>? = null) {
        map?.let {
            putKeyMap(it)
        }
        HljHttp.setHOST(Cache.getString(HOST))
        HljHttp.addDynamicHostMap(DATA, Cache.getString(DATA))
        HljHttp.addDynamicHostMap(HMS, Cache.getString(HOST))
        HljHttp.addDynamicHostMap(HPS, Cache.getString(HPS))
        HljHttp.addDynamicHostMap(PHP, Cache.getString(PHP))
    }

    /**更新动态域名*/
    fun updateDynamicHost(map: Map<String, String>) {
        // Reads straight from the given map, so a key missing there is passed on as null and the
        // cache is left unchanged.
        HljHttp.setHOST(map[HOST])
        HljHttp.addDynamicHostMap(DATA, map[DATA])
        HljHttp.addDynamicHostMap(HMS, map[HOST])
        HljHttp.addDynamicHostMap(HPS, map[HPS])
        HljHttp.addDynamicHostMap(PHP, map[PHP])
    }
}
