/*
 * Holds the app's one OkHttpClient and Retrofit, each built on first use and then cached. init
 * sets the header source and HOST. A later change of HOST drops the cached Retrofit, so the next
 * getRetrofit uses the new base url. The client's interceptor adds headers to every request. When
 * a request's first path segment has a dynamic host, the interceptor also rewrites its scheme,
 * host and port.
 */
package com.dratenia.hljhttplibrary

import android.content.Context
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljhttplibrary.entities.HljHttpHeader
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client. A request whose first path segment is a key of the dynamic host map
 * ("p", "data", "hms", "hps") goes to that key's host; any other goes to HOST.
 */
object HljHttp {
    @JvmField
    var HOST: String = ""

    private val dynamicHostMap = ConcurrentHashMap<String, String>()
    private var header: HljHttpHeader? = null
    private var okHttpClient: OkHttpClient? = null
    private var retrofit: Retrofit? = null

    fun init(context: Context, debug: Boolean, host: String) {
        header = HljHttpHeader(context.applicationContext)
        setHOST(host)
    }

    fun setHOST(host: String?) {
        // Empty or unchanged hosts are ignored, which keeps the cached Retrofit.
        if (!host.isNullOrEmpty() && host != HOST) {
            HOST = host
            retrofit = null
        }
    }

    fun getHOST(): String = HOST

    fun addDynamicHostMap(key: String, host: String?) {
        // A null or empty host removes the key, so those paths go back to HOST.
        if (host.isNullOrEmpty()) dynamicHostMap.remove(key) else dynamicHostMap[key] = host
    }

    /**
     * Built once and then reused. The client does not depend on HOST, so a HOST change leaves it
     * as is; only Retrofit's base url follows HOST.
     */
    fun getOkHttpClient(): OkHttpClient = okHttpClient ?: OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
            // header is null until init, and until then no headers are added.
            header?.getHeaderMap()?.forEach { (k, v) -> builder.header(k, v) }
            // Path, query and the rest of the request stay as they are, and only scheme, host and
            // port change. A mapped host that does not parse as an HttpUrl gives null, and then
            // the request keeps its own host.
            val base = dynamicHostMap[request.url.pathSegments.firstOrNull()]?.toHttpUrlOrNull()
            if (base != null) {
                builder.url(request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build())
            }
            chain.proceed(builder.build())
        })
        .build().also { okHttpClient = it }

    /**
     * Retrofit rejects an empty base url, so HOST must be set through init or setHOST before the
     * first call.
     */
    fun getRetrofit(): Retrofit = retrofit ?: Retrofit.Builder()
        .baseUrl(HOST)
        .client(getOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGsonInstance()))
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build().also { retrofit = it }
}
