/*
 * Keeps local copies of web resource packages in two forms: zip archives bundled in assets,
 * unpacked into a default folder, and server-listed update packages, downloaded into folders by
 * symbol and version. Asset work runs on one lazily created single-thread dispatcher that drains a
 * shared queue, skips modules whose stored md5 matches and whose folder exists, then fires
 * per-symbol callbacks and one bus event. Remote updates start from initUpdate, which restores the
 * cached update info, fetches new info at most once a minute and schedules the next check itself.
 * getCurrentFile resolves a request path against the debug or versioned update folder first and
 * falls back to the default folder. onDestroy cancels the jobs, clears the queue and listeners,
 * and closes the dispatcher.
 */
package com.dratenia.hljwebcommonlibrary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import com.dratenia.ext_master.readAssets2String
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.HljCommon
import com.dratenia.hljcommonlibrary.ext.toJson
import com.dratenia.hljcommonlibrary.modules.services.getApplicationContent
import com.dratenia.hljcommonlibrary.utils.EncodeUtil
import com.dratenia.hljcommonlibrary.utils.FileUtil
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcorewraplibrary.mvvm.coroutines.MainScopeDelegate
import com.dratenia.hljcorewraplibrary.mvvm.coroutines.lazyRetrofit
import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.check
import com.dratenia.hljwebcommonlibrary.api.WebCommonServiceKt
import com.dratenia.hljwebcommonlibrary.model.WebUpdateInfo
import com.dratenia.hljwebcommonlibrary.model.WebUpdateModule
import com.dratenia.hljwebcommonlibrary.model.WebZipInfo
import com.dratenia.hljwebcommonlibrary.model.WebZipPackage
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.nio.charset.Charset
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HljWebCommon : MainScopeDelegate {
    private const val TAG: String = "HljWebCommon"

    const val WEB_COMMON_HOST = "web_common.app.example"

    /**
     * Folders under filesDir: unpacked asset zips go to the default one, the debug one is chosen
     * when a module's env is "debug", and downloads go to the update one as symbol/version.
     */
    private const val WEB_DEFAULT_FILE_PATH = "web_common"
    private const val WEB_DEBUG_FILE_PATH = "web_debug"
    private const val WEB_UPDATE_FILE_PATH = "web_update"

    /**
     * Prefix for per-module keys; for symbol "home" the key is "web_cache_md5_home", holding the
     * md5 of the last asset zip that unpacked successfully.
     */
    private const val WEB_CACHE_MD5 = "web_cache_md5"
    /**
     * Key under which the last fully applied server update info is stored as JSON; initUpdate
     * reads it back.
     */
    private const val CACHE_WEB_UPDATE_INFO = "web_update_cache_info2"

    /**
     * Pending delayed re-check; startCountDown cancels and replaces it, so at most one is
     * scheduled from here.
     */
    private var countDownJob: Job? = null

    private val api: WebCommonServiceKt by lazyRetrofit()
    private var isInit = false

    /**
     * Asset modules waiting to be unpacked; filled and drained by coroutines on the single-thread
     * dispatcher.
     */
    private val zipQueue: LinkedList<WebZipInfo> = LinkedList()
    /**
     * Symbol to callbacks waiting for that symbol's asset unpack; an entry is removed when the
     * symbol is processed or not found, so each registered callback fires once.
     */
    private val callbackMap: ConcurrentHashMap<String, MutableList<((Boolean) -> Unit)?>> =
        ConcurrentHashMap()
    /**
     * Parsed webzip.json, set only after a successful parse, so a failed read is tried again on
     * the next call.
     */
    private var zipPackage: WebZipPackage? = null

    /**
     * The running queue-drain coroutine; startZipQueue will not start a second one while this is
     * active.
     */
    @Volatile
    private var zipJob: Job? = null

    @Volatile
    private var singleThreadContext: ExecutorCoroutineDispatcher? = null

    /**
     * Creates the dispatcher on first use under the object's lock, so concurrent callers share one
     * thread; after closeSingleThreadContext the next call builds a new executor.
     */
    private fun getSingleThreadContext(): ExecutorCoroutineDispatcher {
        synchronized(this) {
            if (singleThreadContext == null) {
                val newSingleThreadExecutor = Executors.newSingleThreadExecutor { r ->
                    Thread(r, "unzip-single-thread")
                }
                singleThreadContext = newSingleThreadExecutor.asCoroutineDispatcher()
            }
            return singleThreadContext!!
        }
    }

    /**
     * Shuts down the executor and clears the field so the next getSingleThreadContext starts
     * fresh.
     */
    private fun closeSingleThreadContext() {
        synchronized(this) {
            singleThreadContext?.close()
            log("unzipAssetFolder", "singleThreadContext close")
            singleThreadContext = null
        }
    }

    /**
     * 开启更新webView资源
     * @param activity 启动的的activity
     */
    fun initUpdate(activity: Activity) {
        // Restores the last applied update info; a parse failure leaves it null, so every server
        // module is then treated as new.
        cacheWebUpdateInfo = Cache.getString(CACHE_WEB_UPDATE_INFO)?.let {
            try {
                GsonUtil.getGsonInstance().fromJson(it, WebUpdateInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        // Held weakly so the activity can be collected; update checks and the countdown stop once
        // it is gone.
        contextReference = WeakReference(activity)
        //请求服务器得到数据
        loadWebUpdateInfo()

        // Mode 1 unpacks only asset modules whose mode is at most 1.
        unzipAssetFolder(activity.application, 1)
    }

    fun init(application: Application) {
        // Mode 0 with isInit true: only mode-0 modules are unpacked, and if any module needs
        // unpacking the downloaded and debug folders are wiped first.
        unzipAssetFolder(application, 0, true)
    }

    private var updateJob: Job? = null
    private var lastUpdateTime: Long = 0

    /**
     * Does nothing without a live activity, while a request is running, or within 60 seconds of
     * the last attempt; a call at t=0 and another at t=30s makes only one request.
     */
    fun loadWebUpdateInfo() {
        if (contextReference?.get() == null) return

        if (updateJob?.isActive == true) return
        if (System.currentTimeMillis() - lastUpdateTime <= 60 * 1000) {
            return
        }
        lastUpdateTime = System.currentTimeMillis()
        // On success the new info is applied and the next check scheduled; on error the throttle
        // is reset to 0 so the scheduled retry is not blocked.
        updateJob = requestMix({
            api.getWebUpdateInfo().check()
        }) {
            loadingType = 0
            success { info ->
                contextReference?.get()?.let {
                    //替换缓存并请求web数据
                    updateWebZip(it, info)
                    startCountDown()
                }
            }
            error {
                lastUpdateTime = 0
                if (contextReference?.get() != null) {
                    startCountDown()
                }
            }
        }
    }

    /**
     * Waits 10 minutes in debug builds or one hour otherwise, then calls loadWebUpdateInfo, whose
     * completion schedules the next wait; the loop ends when the activity reference clears or
     * onDestroy cancels the job.
     */
    private fun startCountDown() {
        countDownJob?.cancel()
        countDownJob = MainScope().launch(Dispatchers.Main) {
            try {
                delay(if (HljCommon.debug) 600_000L else 3_600_000L)
                loadWebUpdateInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 解压assets目录下的html压缩文件到本地
     * 1.解压静态资源 2.比较资源包名+md5,跳过存在的包
     */
    fun unzipAssetFolder(application: Application, mode: Int?, isInit: Boolean? = false) {
        // Runs on the single-thread dispatcher, so scanning and queueing never interleave with
        // queue draining.
        MainScope().launch(getSingleThreadContext()) {
            val now = System.currentTimeMillis()
            val tag = "unzipAssetFolder${mode}"
            log(tag, "start->${now}")

            // A missing or unparseable webzip.json ends the scan without unpacking anything.
            val zipPackage = readAssets2ZipPackage() ?: return@launch
            zipPackage.packages?.let { modules ->
                val list = ArrayList<WebZipInfo>()
                modules.forEach { module ->
                    val assetFolderName = module.symbol
                    val md5Key = "${WEB_CACHE_MD5}_${assetFolderName}"
                    val file = File(getDefaultFilePath(assetFolderName))

                    // When the package lists no md5, it is computed from the bundled zip so the
                    // comparison with the stored key can still be made.
                    if (module.md5.isNullOrEmpty()) {
                        module.md5 = EncodeUtil.assertMd5sum(
                            application,
                            "${assetFolderName}.zip"
                        )
                    }
                    // A module is queued unless its stored md5 matches and its folder exists;
                    // deleting the folder alone forces a re-unpack.
                    if (!(Cache.getString(md5Key) == module.md5 && file.exists())) {
                        list.add(module)
                    }
                }

                if (list.isNotEmpty() && isInit == true) {
                    deleteDownloadFile()
                    deleteDebugFile()
                }
                // A null mode admits every module. Sorting by mode, then level, turns
                // (1,0),(0,2),(0,1) into (0,1),(0,2),(1,0).
                val waitForUnZip = list.filter {
                    it.mode <= (mode ?: Int.MAX_VALUE)
                }
                    .sortedWith(
                        compareBy({ it.mode }, { it.level })
                    )
                if (waitForUnZip.isNotEmpty()) {
                    // If a drain is already running, startZipQueue returns at once and the running
                    // loop picks up these entries.
                    zipQueue.addAll(waitForUnZip)
                    startZipQueue(application, now, tag)

                }

            }
        }
    }

    /**
     * now and tag are used only for log output.
     */
    private fun startZipQueue(context: Application, now: Long, tag: String) {
        if (zipJob?.isActive == true) return
        zipJob = MainScope().launch(getSingleThreadContext()) {
            var result: Boolean
            var needUpdate = false
            // Each module is checked again here because the same symbol can be queued twice, by a
            // mode scan and by symbol; the second pass takes the md5-match branch and reports true
            // without unpacking.
            while (zipQueue.isNotEmpty()) {
                val module = zipQueue.removeFirst()
                val assetFolderName = module.symbol
                val md5Key = "${WEB_CACHE_MD5}_${assetFolderName}"
                val file = File(getDefaultFilePath(assetFolderName))
                log(tag, "$assetFolderName start->")
                if (Cache.getString(md5Key) == module.md5 && file.exists()) {
                    result = true
                } else {
                    // The zip is copied to a temp file named from the symbol, then extracted into
                    // the default root, not the symbol folder, so the existence check on
                    // default/symbol passes only when the archive entries sit under a folder named
                    // after the symbol.
                    result = try {
                        //删除旧文件
                        deleteDefaultFile(assetFolderName)
                        //获取文件输入流和目标文件路径
                        val inputStream = context.assets.open("${assetFolderName}.zip")
                        val targetPath = context.filesDir.absolutePath + File.separator +
                                FileUtil.removeFileSeparator(assetFolderName)
                        File(targetPath).parentFile?.mkdirs()
                        inputStream.use { input ->
                            FileOutputStream(targetPath).use { output ->
                                input.copyTo(output)
                            }
                        }
                        //解压文件
                        unzipFile(FileInputStream(targetPath), getDefaultFilePath())
                        //md5存储起来,只有成功的才把md5存储起来
                        log("HljWebCommon", "md5->${module.md5}")
                        // The key is written only after extraction completes, so a module that
                        // fails is unpacked again on the next scan.
                        Cache.put(md5Key, module.md5)
                        File(targetPath).delete()
                        log(tag, "$assetFolderName end->")
                        true
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        false
                    }
                    // 已解压过的包不计入更新
                    needUpdate = needUpdate || result
                }
                // Waiting callbacks for this symbol are removed, then called with the result on
                // the unzip thread.
                callbackMap.remove(assetFolderName)?.forEach {
                    it?.invoke(result)
                }

            }
            log(tag, "end->${System.currentTimeMillis() - now}")
            // One bus event for the whole drain, posted only if at least one module was freshly
            // unpacked.
            if (needUpdate) {
                LiveEventBus.get(LiveBusEvent::class.java).post(
                    LiveBusEvent(LiveBusEvent.LiveBusEventType.WEB_RESOURCE_UPDATE, true)
                )
            }

        }
    }

    private var contextReference: WeakReference<Activity>? = null

    /**
     * 根据请求结果增量更新web资源
     * @param httpResult 请求结果
     */
    private fun updateWebZip(context: Context, httpResult: WebUpdateInfo) {
        // An empty module list wipes the downloaded folder and the cached info and tells listeners
        // false.
        val modules = httpResult.modules
        if (modules.isNullOrEmpty()) {
            deleteDownloadFile()
            return
        }
        // Pending info stays visible through getHttpModule until success clears it.
        httpWebUpdateInfo = httpResult
        val cacheModules = cacheWebUpdateInfo?.modules
        // Modules are processed in parallel; each yields true only when a download was attempted,
        // and any true becomes needRefresh.
        requestMix({
            modules.map { module ->
                async {
                    val cacheModule = cacheModules?.firstOrNull {
                        it.symbol == module.symbol
                    }
                    val downloadUrl = module.packageUrl
                    if (downloadUrl.isNullOrEmpty()) {
                        Log.d(
                            TAG,
                            "异常数据 name->${module.symbol} version->${module.version} url->${module.packageUrl}"
                        )
                        // Modules without a URL are dropped, so the info cached on success does
                        // not list them.
                        modules.remove(module)
                        false
                    } else {
                        // Skipped when version and URL both equal the cached entry and its folder
                        // exists.
                        if (module.version == cacheModule?.version
                            && downloadUrl == cacheModule?.packageUrl
                            && isCacheFileExit(cacheModule)
                        ) {
                            //已存在
                            Log.d(
                                TAG,
                                "文件已存在 name->${module.symbol} version->${module.version} url->${module.packageUrl}"
                            )
                            false
                        } else {
                            // A download or extraction failure deletes the half-built target
                            // folder.
                            try {
                                //判断网络资源文件是否有效的问题
                                downloadFileAndUnZip(context, downloadUrl, module)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                // 下载或解压失败,删除解压了一半的文件,不当作更新
                                FileUtil.deleteFolder(getCurrentFilePath(module))
                            }
                            // Success is judged only by whether the target folder exists; failed
                            // modules are dropped from the info that gets cached.
                            if (!isCacheFileExit(module)) {
                                //验证不通过,
                                modules.remove(module)
                                Log.d(
                                    TAG,
                                    "文件更新失败 name->${module.symbol} version->${module.version} url->${module.packageUrl}"
                                )
                            } else {
                                Log.d(
                                    TAG,
                                    "文件更新成功 name->${module.symbol} version->${module.version} url->${module.packageUrl}"
                                )
                            }
                            // When version or URL changed, the previously cached version folder is
                            // removed, whether or not the new download succeeded.
                            if (module.version != cacheModule?.version || downloadUrl != cacheModule?.packageUrl) {
                                //删除之前的版本文件
                                deleteCacheVersionFile(cacheModule)
                            }
                            // True means a download was attempted, not that it succeeded.
                            true
                        }
                    }
                }
            }.awaitAll().any { it }
        }) {
            loadingType = 0
            // The pruned server info becomes the cached info and is persisted, listeners get true,
            // and debug builds also post a refresh event if anything was attempted.
            success { needRefresh ->
                cacheWebUpdateInfo = httpResult
                httpWebUpdateInfo = null
                doWebUpdateCallBack(true)
                Cache.put(CACHE_WEB_UPDATE_INFO, httpResult.toJson())
                if (HljCommon.debug && needRefresh) {
                    LiveEventBus.get(LiveBusEvent::class.java).post(
                        LiveBusEvent(LiveBusEvent.LiveBusEventType.WEB_RESOURCE_UPDATE, true)
                    )
                }
            }
            // Any uncaught failure wipes all downloaded packages and the cached info.
            error {
                Log.d(TAG, "下载或解压出现异常 ${it.message}")
                deleteDownloadFile()
            }
        }
    }

    /**
     * 下载更新web资源
     */
    suspend fun downloadFileAndUnZip(
        context: Context,
        downloadUrl: String,
        module: WebUpdateModule
    ) {
        // Streams the URL into an app-private file named from the URL path with separators
        // removed, then extracts it into the module's folder; cancellation, checked every
        // 2048-byte chunk, returns before extraction and leaves a partial file.
        withContext(Dispatchers.IO) {
            val url = URL(downloadUrl)
            val connection = url.openConnection()
            connection.connect()
            val fileName = FileUtil.removeFileSeparator(url.path)
            BufferedInputStream(connection.getInputStream()).use { input ->
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use { fos ->
                    val buffer = ByteArray(2048)
                    var count = input.read(buffer)
                    while (count != -1) {
                        if (!isActive) return@withContext
                        fos.write(buffer, 0, count)
                        count = input.read(buffer)
                    }
                    fos.flush()
                }
            }
            //解压
            unzipFile(FileInputStream(context.getFileStreamPath(fileName)), getCurrentFilePath(module))
        }
    }

    /**
     * 解压资源文件
     * @param inputStream 文件输入流
     * @param outPath 解压的路径
     */
    private suspend fun unzipFile(inputStream: InputStream, outPath: String) {
        // Skips directory entries, empty names and names containing "../"; missing parent folders
        // are created. Cancellation, checked per 2048-byte chunk, leaves the use block, which
        // closes the zip stream and stops extraction with the current file partial.
        withContext(Dispatchers.IO) {
            ZipInputStream(inputStream).use { zipInput ->
                var entry = zipInput.nextEntry
                while (entry != null) {
                    if (!entry.isDirectory && !entry.name.isNullOrEmpty() && !entry.name.contains(
                            "../"
                        )
                    ) {
                        val entryFile = File(outPath, entry.name)
                        val parent = entryFile.parentFile
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs()
                        }
                        if (!entryFile.exists() && !entryFile.createNewFile()) continue
                        val fos = FileOutputStream(entryFile)
                        try {
                            val buffer = ByteArray(2048)
                            var count = zipInput.read(buffer)
                            while (count != -1) {
                                if (!isActive) return@use

                                fos.write(buffer, 0, count)
                                count = zipInput.read(buffer)
                            }
                        } finally {
                            fos.close()
                        }
                    }
                    entry = zipInput.nextEntry
                }
            }
        }
    }


    /**
     * 读取assets中的webzip.json,解析后缓存
     */
    private fun readAssets2ZipPackage(): WebZipPackage? {
        // Parses webzip.json from assets once and reuses the result.
        if (zipPackage == null) {
            val jsonData = readAssets2String("webzip.json", Charset.forName("UTF-8"))
            val gson = GsonUtil.getGsonInstance()
            val temp = if (jsonData == null) null else try {
                gson.fromJson(jsonData, WebZipPackage::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (temp != null) {
                zipPackage = temp
            }
        }
        return zipPackage
    }

    /**
     * 根据模块名获取解压的完整路径
     */
    fun getDefaultFilePath(assetFolderName: String? = null): String {
        // For symbol "home" this gives filesDir/web_common/home; without a symbol, the default
        // root itself.
        val path = "${getApplicationContent().filesDir.absolutePath}${File.separator}${WEB_DEFAULT_FILE_PATH}"
        return if (assetFolderName != null) path + File.separator + assetFolderName else path
    }

    /**
     * 根据Module获取本地资源包所在目录
     */
    private fun getCurrentFilePath(module: WebUpdateModule?): String {
        // Null gives the default root, env "debug" the debug folder, anything else
        // update/symbol/version; symbol "home", version "3" gives filesDir/web_update/home/3.
        val path = when {
            module == null -> {
                WEB_DEFAULT_FILE_PATH
            }

            module.env == "debug" -> {
                WEB_DEBUG_FILE_PATH
            }

            else -> "${WEB_UPDATE_FILE_PATH}${File.separator}${module.symbol}${File.separator}${module.version}"
        }
        return "${getApplicationContent().filesDir.absolutePath}${File.separator}$path"
    }

    private var cacheWebUpdateInfo: WebUpdateInfo? = null

    private var httpWebUpdateInfo: WebUpdateInfo? = null

    /**
     * 根据fileName 返回对应module
     */
    private fun getCacheModule(fileName: String, webUpdateInfo: WebUpdateInfo?): WebUpdateModule? {
        // The namespace is the first path segment, so "home/index.html" gives "home". In debug
        // builds an existing debug folder overrides every lookup.
        val nameSpace: String = fileName.substringBefore("/")
        if (HljCommon.debug && isWebDebugExit()) {
            return WebUpdateModule(env = "debug")
        }
        if (nameSpace.isEmpty() || webUpdateInfo == null) return null
        return webUpdateInfo.modules?.firstOrNull {
            it.symbol == nameSpace
        }
    }

    /**
     * 获取本地需要查找的文件
     * @param name 文件名 name
     */
    fun getCurrentFile(name: String): File {
        // "/home/index.html" with cached home v3 resolves to
        // filesDir/web_update/home/3/home/index.html; if that file is missing,
        // filesDir/web_common/home/index.html is returned. An unknown namespace already maps to
        // the default root.
        val fileName = if (name.startsWith("/")) name.substring(1) else name
        val filePath = "${getCurrentFilePath(getCacheModule(fileName, cacheWebUpdateInfo))}${File.separator}${fileName}"
        var file = File(filePath)
        if (!file.exists()) {
            file = File("${getDefaultFilePath()}${File.separator}${fileName}")
        }
        return file
    }

    /**
     * 检查下载后的文件更新是否成功
     */
    private fun isCacheFileExit(module: WebUpdateModule?): Boolean {
        // Only checks that the directory exists, not its contents.
        val file = File(getCurrentFilePath(module))
        return file.exists()
    }

    /**
     * 删除下载文件夹
     */
    fun deleteDownloadFile() {
        // Clears both update infos and the persisted copy, tells listeners false, and removes the
        // whole update tree.
        cacheWebUpdateInfo = null
        httpWebUpdateInfo = null
        doWebUpdateCallBack(false)
        Cache.removeValueForKey(CACHE_WEB_UPDATE_INFO)
        FileUtil.deleteFolder(
            "${getApplicationContent().filesDir.absolutePath}${File.separator}${WEB_UPDATE_FILE_PATH}"
        )
    }

    /**
     * 删除静态资源文件夹
     */
    private fun deleteDefaultFile(assetFolderName: String? = null) {
        FileUtil.deleteFolder(getDefaultFilePath(assetFolderName))
    }

    /**
     * 删除debug文件夹
     */
    fun deleteDebugFile() {
        FileUtil.deleteFolder(
            "${getApplicationContent().filesDir.absolutePath}${File.separator}${WEB_DEBUG_FILE_PATH}"
        )
    }

    /**
     * 删除已缓存版本不相同的文件
     * @param module 当前待更新的数据，以及之前的版本号
     */
    private fun deleteCacheVersionFile(module: WebUpdateModule?) {
        // A null module removes nothing.
        module?.let {
            FileUtil.deleteFolder(
                "${getApplicationContent().filesDir.absolutePath}${File.separator}${WEB_UPDATE_FILE_PATH}${File.separator}${it.symbol}${File.separator}${it.version}"
            )
        }
    }


    /**
     * CopyOnWriteArrayList lets a listener remove itself while doWebUpdateCallBack is iterating.
     */
    var webUpdateListeners: MutableList<((Boolean) -> Unit)> = CopyOnWriteArrayList()

    fun addUpdateListener(listener: ((Boolean) -> Unit)?) {
        if (listener != null) {
            webUpdateListeners.add(listener)
        }
    }

    fun removeUpdateListener(listener: ((Boolean) -> Unit)?) {
        if (listener != null) {
            webUpdateListeners.remove(listener)
        }
    }

    /**
     * Looks up against the applied (cached) update info.
     */
    fun getModule(fileName: String?): WebUpdateModule? {
        return if (fileName == null) null else getCacheModule(fileName, cacheWebUpdateInfo)
    }

    /**
     * Looks up against the server info still being applied; null once an update completes or is
     * wiped.
     */
    fun getHttpModule(fileName: String?): WebUpdateModule? {
        return if (fileName == null) null else getCacheModule(fileName, httpWebUpdateInfo)
    }

    /**
     * Listeners run synchronously on the calling thread.
     */
    private fun doWebUpdateCallBack(isUpdate: Boolean) {
        webUpdateListeners.forEach {
            it(isUpdate)
        }
    }

    /**
     * The dispatcher is closed last, after the queue job is cancelled and the queue emptied.
     */
    fun onDestroy() {
        isInit = false
        webUpdateListeners.clear()
        countDownJob?.cancel()
        updateJob?.cancel()
        contextReference?.clear()
        zipJob?.cancel()
        zipQueue.clear()
        closeSingleThreadContext()
    }

    fun unzipAssetFolder(
        application: Application,
        symbol: String,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The callback is registered before the launch, so it fires when this symbol is processed;
        // null callbacks are kept but skipped at invoke time.
        callbackMap.getOrPut(symbol) { Collections.synchronizedList(ArrayList()) }
            .add(callback)
        MainScope().launch(getSingleThreadContext()) {
            val now = System.currentTimeMillis()
            val tag = "unzipAssetFolder${symbol}"
            val module =
                readAssets2ZipPackage()?.packages?.firstOrNull { it.symbol == symbol }
            // An unknown symbol completes every waiting callback for it with false.
            if (module == null) {
                callbackMap.remove(symbol)?.forEach {
                    it?.invoke(false)
                }
            } else {
                log(tag, "start->${now}")
                // Inserted at the head so it is processed next, ahead of modules already waiting.
                zipQueue.add(0, module)
                startZipQueue(application, now, tag)
            }

        }
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    /**
     * True when filesDir/web_debug exists.
     */
    fun isWebDebugExit(): Boolean {
        return isCacheFileExit(WebUpdateModule(env = "debug"))
    }


}
