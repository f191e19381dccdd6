/*
 * Backs a web view page: it turns the route's path argument into an absolute URL, prefetches the
 * data that a prefetch.json resource declares for that page, and uploads media files for the page.
 * Prefetch state lives in cacheModeMap, keyed by request name. prefetchData fills it, either
 * through loadData or with responses handed over by HljWebPrefetchHelper. getPrefetchData later
 * drains each entry: it replies at once when the result is ready, or parks success/error callbacks
 * that onSuccess/onError fire when the request ends. Uploads run one after another inside one
 * requestMix call, and successful ones are remembered in uploadMedias so that a file path already
 * uploaded is not sent again.
 */
package com.dratenia.hljwebcommonlibrary.views.fragment

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dratenia.hljcommonlibrary.ext.newJsonObj
import com.dratenia.hljcommonlibrary.ext.toJsonTree
import com.dratenia.hljcommonlibrary.modules.route.WebCommonLibRouter
import com.dratenia.hljcommonlibrary.utils.CommonUtil
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcorewraplibrary.mvvm.BaseVm
import com.dratenia.hljcorewraplibrary.mvvm.dsl.getString
import com.dratenia.hljcorewraplibrary.mvvm.ext.user
import com.dratenia.hljcorewraplibrary.mvvm.net.model.BaseResponse
import com.dratenia.hljcorewraplibrary.mvvm.net.model.Status
import com.dratenia.hljhttplibrary.entities.HljUploadListener
import com.dratenia.hljhttplibrary.entities.HljUploadResult
import com.dratenia.hljhttplibrary.utils.HljFileUploadBuilder
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import com.dratenia.hljwebcommonlibrary.api.WebCommonServiceKt
import com.dratenia.hljwebcommonlibrary.model.PreFetchCacheData
import com.dratenia.hljwebcommonlibrary.model.PreFetchCacheMode
import com.dratenia.hljwebcommonlibrary.model.PreFetchInfo
import com.dratenia.hljwebcommonlibrary.model.PreFetchLogInfo
import com.dratenia.hljwebcommonlibrary.model.WebMedia
import com.dratenia.hljwebcommonlibrary.model.WebMedia.WebUploadStatus
import com.dratenia.hljwebcommonlibrary.model.WebMediaData
import com.dratenia.hljwebcommonlibrary.util.HljWebPrefetchHelper
import com.dratenia.hljwebcommonlibrary.util.HljWebResourceHelper
import com.dratenia.hljwebcommonlibrary.views.widget.HljCompletionHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Subscriber
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume

/**
 * Reads the route arguments "path", "title" and "navigationBarStyle" from map, which is also
 * passed on to BaseVm.
 */
class HljWebViewCommonVm(
    private val app: Application, map: Map<String, Any>, savedStateHandle: SavedStateHandle
) : BaseVm(app, map, savedStateHandle) {

    /**
     * Null when the argument is missing or is not a String.
     */
    private val originPath = map["path"] as? String
    /**
     * Applies every old-to-new pair of WebCommonLibRouter.PathReplace.map in iteration order, so
     * later pairs see the output of earlier ones. The result is also the key used with
     * HljWebPrefetchHelper.
     */
    private val replacePath: String? = originPath?.let {
        var p = it
        WebCommonLibRouter.PathReplace.map.forEach { (old, new) ->
            p = p.replace(old, new)
        }
        return@let p
    }
    /**
     * A path without a scheme gets the fixed base host: "shop/list" and "/shop/list" both become
     * base + "/shop/list". A path with a scheme is kept, and the value is null when no path
     * argument was given.
     */
    val path = replacePath?.let { s ->
        val scheme = Uri.parse(s).scheme
        if (scheme.isNullOrEmpty()) {
            (if (s.startsWith("/")) {
                "https://webview.example" + s
            } else {
                "https://webview.example/" + s
            })
        } else {
            s
        }
    }
    val title = map["title"] as? String
    /**
     * Falls back to 0 when the argument is missing or is not an Int.
     */
    var navigationBarStyle = map["navigationBarStyle"] as? Int ?: 0

    /**
     * Evaluated once when the view model is built, not on each read.
     */
    var mUser = user

    /**
     * One entry per prefetch name holds the running job, the request/response record and any
     * parked web callbacks. Entries are created by loadData or loadDataWithPrefetch and removed by
     * onPrefetchComplete after one getPrefetchData reply.
     */
    val cacheModeMap by lazy {
        ConcurrentHashMap<String, PreFetchCacheMode>()
    }

    val api: WebCommonServiceKt by lazyRetrofit()

    /**
     * Does nothing when no prefetch list is found for the path. For each declared request, a
     * response already handed over for this path and name is used directly; otherwise a network
     * request is started.
     */
    fun prefetchData() {
        getPrefetchInfoListByPath()?.let {
            val map = HljWebPrefetchHelper.popPrefetchInfo(replacePath ?: "")
            it.forEach { info ->
                if (map.containsKey(info.name)) {
                    loadDataWithPrefetch(info, map[info.name])
                } else {
                    loadData(info)
                }
            }
        }
    }

    /**
     * Replaces any existing entry and cancels its job. The new entry has no job, so
     * getPrefetchData treats it as ready. Both timestamps take the same moment because no network
     * time was spent.
     */
    private fun loadDataWithPrefetch(preFetchInfo: PreFetchInfo, response: Any?) {
        val name = preFetchInfo.name ?: return
        val cacheModeValue = cacheModeMap[name]
        cacheModeValue?.job?.cancel()
        cacheModeMap.remove(name)
        val logInfo = PreFetchLogInfo()
        logInfo.clientReceiveRequestTimestamp = System.currentTimeMillis()
        logInfo.clientRequestCompleteTimestamp = System.currentTimeMillis()
        cacheModeMap[name] = PreFetchCacheMode(cacheData = PreFetchCacheData(request = null, logInfo = logInfo))
        onSuccess(name, response)
    }

    /**
     * Returns early when name or url is missing, or when a web callback is already parked for this
     * name, because restarting would remove that entry and drop the waiting callback.
     */
    fun loadData(preFetchInfo: PreFetchInfo) {
        val name = preFetchInfo.name ?: return
        val url = preFetchInfo.url ?: return
        if (cacheModeMap.containsKey(name) && cacheModeMap[name]?.success != null) return
        val cacheModeValue = cacheModeMap[name]
        cacheModeValue?.job?.cancel()
        cacheModeMap.remove(name)

        // Request record returned to the web side with the response.
        val logInfo = PreFetchLogInfo()
        val request = JsonObject().apply {
            addProperty("url", preFetchInfo.url)
            addProperty("method", preFetchInfo.method)
            addProperty("name", preFetchInfo.name)
        }
        // Stored before the request starts so that onSuccess, onError and getPrefetchData can find
        // the entry while the request runs.
        cacheModeMap[name] = PreFetchCacheMode(
            cacheData = PreFetchCacheData(request = request, logInfo = logInfo)
        )
        logInfo.clientReceiveRequestTimestamp = System.currentTimeMillis()
        // Params are matched against the full path inside the coroutine and added to the request
        // record. "post" and "put" send a JSON body; "post_form", "delete" and any other method,
        // including null, which does a GET, send the params flattened by toMap. Null params become
        // an empty object or an empty map.
        val job = requestMix(block = {
            val params = preFetchInfo.getMatchParams(path)
            request.add("params", params)
            val cacheMode = cacheModeMap[name]
            cacheMode?.cacheData?.request = request
            logInfo.clientIssueRequestTimestamp = System.currentTimeMillis()
            when (preFetchInfo.method) {
                "post" -> api.postDynamic(url, params ?: JsonObject())
                "post_form" -> api.postFormUrlDynamic(
                    url, params.toMap()
                )

                "put" -> api.putDynamic(url, params ?: JsonObject())
                "delete" -> api.deleteDynamic(url, params.toMap())
                else -> api.getDynamic(
                    url = url, map = params.toMap()
                )
            }
        }, build = {
            loadingType = 0
            normal = false
            success {
                // Set before onSuccess so that a parked callback sees complete timing in logInfo.
                logInfo.clientRequestCompleteTimestamp = System.currentTimeMillis()
                onSuccess(name, it)
            }
            error {
                logInfo.clientRequestCompleteTimestamp = System.currentTimeMillis()
                onError(name, it)
            }
        })
        // The job is attached only after requestMix returns; if the entry has been removed by
        // then, this does nothing.
        cacheModeMap[name]?.job = job
    }

    /**
     * Returns null when the file is missing or empty, when the JSON cannot be parsed, when it has
     * no array under the section name, or when that array cannot be read as PreFetchInfo items.
     * The folder comes from the path segments and the section from the path fragment.
     */
    private fun getPrefetchInfoListByPath(): ArrayList<PreFetchInfo>? {
        val fileName = "prefetch.json"
        val sectionName = HljWebResourceHelper.getPathFragmentName(path)
        val folderName = HljWebResourceHelper.getPathSegmentsName(path)
        val prefetchJson = HljWebResourceHelper.getResourceDataByFile(folderName, fileName)
        if (prefetchJson.isNullOrEmpty()) {
            return null
        }
        val prefetchObj: JsonObject? = try {
            GsonUtil.getGsonInstance()
                .fromJson(prefetchJson, JsonObject::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val sectionArray = prefetchObj?.getAsJsonArray(sectionName)
        var prefetchInfoList: ArrayList<PreFetchInfo>? = null
        if (sectionArray != null) {
            try {
                prefetchInfoList = GsonUtil.getGsonInstance().fromJson(
                    sectionArray, object : TypeToken<ArrayList<PreFetchInfo>>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return prefetchInfoList
    }

    /**
     * Stores the response even when no callback is waiting, so a later getPrefetchData finds it
     * ready. A parked callback is invoked at once.
     */
    private fun onSuccess(key: String, data: Any?) {
        Log.d("getPrefetchData", "$key onSuccess")
        cacheModeMap[key]?.cacheData?.response = data
        if (cacheModeMap[key]?.success == null) {
            Log.d("getPrefetchData", "$key success before prefetch")
        }
        cacheModeMap[key]?.success?.invoke(data)
    }

    /**
     * The failure is stored as an error response built from the throwable's message, so the web
     * side always gets a BaseResponse.
     */
    private fun onError(key: String, throwable: Throwable) {
        Log.d("getPrefetchData", "$key onError")
        cacheModeMap[key]?.cacheData?.response = getErrorResponse(throwable.message)
        if (cacheModeMap[key]?.error == null) {
            Log.d("getPrefetchData", "$key error before prefetch")
        }
        cacheModeMap[key]?.error?.invoke(throwable)
    }

    /**
     * With no entry, replies at once with an empty-data error response. With a job still active,
     * it parks callbacks that reply when the request ends; otherwise it replies with the stored
     * data. Every reply path ends in onPrefetchComplete, so each entry answers only one call.
     */
    fun getPrefetchData(msg: JsonObject, onComplete: (cacheData: PreFetchCacheData) -> Unit) {
        val name = msg.getString("name")
        Log.d("getPrefetchData", "PREFETCH $name")
        val cacheMode = cacheModeMap[name]
        if (cacheMode == null) {
            val cacheData = PreFetchCacheData(request = null, logInfo = PreFetchLogInfo())
            cacheData.response = getErrorResponse("数据为空")
            onComplete(cacheData)
        }
        cacheMode?.let {
            val cacheData = cacheMode.cacheData
            try {
                // A null job (a handed-over response) or a finished job takes the ready branch.
                if (cacheMode.job?.isActive == true) {
                    //进行中，阻塞当前请求
                    cacheMode.success = {
                        Log.d("getPrefetchData", "$name get by success")
                        cacheData.response = it
                        onComplete(cacheData)
                        onPrefetchComplete(name)
                    }
                    // Mirrors the success callback, turning the throwable into an error response.
                    cacheMode.error = { t ->
                        Log.d("getPrefetchData", "$name get by error")
                        cacheData.response = getErrorResponse(t.message)
                        onComplete(cacheData)
                        onPrefetchComplete(name)
                    }
                } else {
                    //已经返回，丢给web
                    Log.d("getPrefetchData", "$name has ready")
                    onComplete(cacheData)
                    onPrefetchComplete(name)
                }
            } catch (e: Exception) {
                // Any exception while handling the entry still produces exactly one reply,
                // carrying the error response.
                cacheData.response = getErrorResponse(e.message)
                onComplete(cacheData)
                onPrefetchComplete(name)

            }
        }
    }

    /**
     * Drops the callbacks and the entry, so a later loadData for this name is not skipped and a
     * later getPrefetchData gets the empty-data reply.
     */
    private fun onPrefetchComplete(key: String) {
        cacheModeMap[key]?.error = null
        cacheModeMap[key]?.success = null
        cacheModeMap.remove(key)
    }

    /**
     * Builds a Status with code 404 and the message, or "" when it is null. The data is null and
     * both time fields are the current time.
     */
    private fun getErrorResponse(msg: String?): BaseResponse<JsonElement?> {
        return BaseResponse<JsonElement?>(
            Status(404, msg ?: "", System.currentTimeMillis()),
            null,
            System.currentTimeMillis()
        )
    }

    /**
     * A null receiver gives an empty map. Arrays go through CommonUtil.toList, nested objects
     * recurse, and other values become strings: {"a":1,"b":{"c":true}} becomes
     * {"a":"1","b":{"c":"true"}}.
     */
    private fun JsonObject?.toMap(): Map<String, Any?> {
        val retMap = HashMap<String, Any>()
        if (this == null) {
            return retMap
        }

        this.entrySet().forEach {
            when (val value = it.value) {
                is JsonArray -> {
                    retMap.put(it.key, CommonUtil.toList(value))
                }

                is JsonObject -> {
                    retMap.put(it.key, value.toMap())
                }

                else -> retMap.put(it.key, value.asString)
            }
        }
        return retMap
    }

    /**
     * Successful uploads, looked up by fileUrl to reuse their url; cleared in onCleared.
     */
    val uploadMedias = mutableListOf<WebMedia>() // 已上传的文件记录

    /**
     * handler.complete runs on each progress step with all of webMediaData serialized. Its flag is
     * true when no image is currently marked UPLOADING.
     */
    fun uploadMedias(webMediaData: WebMediaData, handler: HljCompletionHandler?) {
        uploadMedias(
            webMediaData.images,
            {
                handler?.let { h ->
                    val data = webMediaData.toJsonTree().asJsonObject
                    h.complete(
                        data,
                        webMediaData.images?.firstOrNull { it.success == WebUploadStatus.UPLOADING } == null
                    )
                }
            },
            { }
        )
    }

    /**
     * Sends the single media wrapped under "data"; the flag is true once this media is no longer
     * UPLOADING.
     */
    fun uploadMedia(webMedia: WebMedia, handler: HljCompletionHandler?) {
        uploadMedias(
            listOf(webMedia),
            {
                handler?.let {
                    val data = newJsonObj {
                        "data".bind(webMedia.toJsonTree().asJsonObject)
                    }
                    it.complete(data, webMedia.success != WebUploadStatus.UPLOADING)
                }
            },
            { }
        )
    }

    /**
     * A null or empty list calls completeCallback(false) with no request. Uploads are awaited in
     * list order. A failed upload resumes with null, so the loop continues and the result list
     * holds null in that slot.
     */
    private fun uploadMedias(
        medias: List<WebMedia>?, progressCallback: () -> Unit, completeCallback: ((Boolean) -> Unit)?
    ) {
        if (medias.isNullOrEmpty()) {
            completeCallback?.invoke(false)
            return
        }
        requestMix({
            val result = mutableListOf<HljUploadResult?>()
            medias.forEach {
                result.add(uploadMediaAwait(it) { progressCallback() })
            }
            result
        }, {
            loadingType = 0
            success {
                completeCallback?.invoke(true)
            }
            error {
                completeCallback?.invoke(false)
            }
        })
    }


    /**
     * Marks the media UPLOADING at 0% first. When an earlier upload of the same fileUrl has a url,
     * that url is reused and an empty HljUploadResult is returned without any network call.
     */
    private suspend fun uploadMediaAwait(
        webMedia: WebMedia,
        progressCallback: (() -> Unit)?
    ): HljUploadResult? = suspendCancellableCoroutine { continuation ->
        webMedia.success = WebUploadStatus.UPLOADING
        webMedia.progress = 0
        val from = webMedia.from ?: ""
        //上传的文件
        var mediaContentLength = 0L
        val uploadedMedia = uploadMedias.find {
            it.fileUrl == webMedia.fileUrl
        }
        if (!uploadedMedia?.url.isNullOrEmpty()) {
            webMedia.url = uploadedMedia?.url
            webMedia.success = WebUploadStatus.SUCCESS
            progressCallback?.invoke()
            continuation.resume(HljUploadResult())
        } else {
            val subscription = HljFileUploadBuilder(File(webMedia.fileUrl ?: ""))
                .from(from)
                .compress(app)
                .threadPool(true)
                .progressListener(object : HljUploadListener {
                    override fun transferred(transBytes: Long) {
                        Log.d("webUpload", "progress:$transBytes/${mediaContentLength}")
                        if (mediaContentLength > 0) {
                            val progress = (transBytes * 100 / mediaContentLength).toInt()
                            // Reports only after a rise of at least 10 points or on first reaching
                            // 100. With 30 reported last, 38 is skipped and 41 is reported.
                            if (progress - webMedia.progress >= 10 || (progress == 100 && webMedia.progress < 100)) {
                                webMedia.success = WebUploadStatus.UPLOADING
                                webMedia.progress = progress
                                progressCallback?.invoke()
                            }
                        }
                    }

                    override fun setContentLength(contentLength: Long) {
                        mediaContentLength = contentLength
                    }
                })
                .build()
                .subscribe(object : Subscriber<HljUploadResult>() {
                    override fun onCompleted() {

                    }

                    // Resumes with null instead of throwing, so the remaining uploads in the list
                    // still run.
                    override fun onError(e: Throwable) {
                        Log.d("webUpload", "error:${e.message}")
                        webMedia.success = WebUploadStatus.FAIL
                        webMedia.url = null
                        progressCallback?.invoke()
                        continuation.resume(null)
                    }

                    // Records the media in uploadMedias so the same fileUrl is not uploaded again.
                    override fun onNext(hljUploadResult: HljUploadResult?) {
                        hljUploadResult?.let {
                            Log.d("webUpload", "success:${it.url}")
                            webMedia.url = it.url
                            webMedia.persistentId = it.persistentId
                            webMedia.success = WebUploadStatus.SUCCESS
                            uploadMedias.add(webMedia)
                            progressCallback?.invoke()
                            continuation.resume(hljUploadResult)
                        }
                    }
                })

            // Cancelling the waiting coroutine unsubscribes the running upload.
            continuation.invokeOnCancellation {
                subscription.unsubscribe()
            }
        }
    }

    /**
     * Kept so onCleared can remove the same listener instance it registered.
     */
    var updateListener: ((Boolean) -> Unit)? = null

    /**
     * Returns without ever calling callback when path is null. When the module for the path's
     * folder is marked force, loading is shown and callback runs only when HljWebCommon invokes
     * the listener, whose Boolean is ignored; otherwise callback runs at once.
     */
    fun checkWebResource(callback: () -> Unit) {
        if (path == null) {
            return
        }
        val folderName = HljWebResourceHelper.getPathSegmentsName(path)
        val moduleInfo = HljWebCommon.getHttpModule(folderName)
        if (moduleInfo?.force == true) {
            showLoading()
            updateListener = {
                hideLoading()
                callback()
            }
            HljWebCommon.addUpdateListener(updateListener)
        } else {
            callback()
        }

    }

    /**
     * Clears the upload record and detaches the update listener, which is null if none was
     * registered.
     */
    override fun onCleared() {
        super.onCleared()
        uploadMedias.clear()
        HljWebCommon.removeUpdateListener(updateListener)
    }
}
