/*
 * A base ViewModel that runs background requests, tracks page loading and list-paging outcomes,
 * and sends one-off events to the page. requestMix configures a RequestBuilder, may post the
 * loading state before launching, and runs the block on the IO dispatcher. When the block returns,
 * it hides loading, calls success, and passes a RefreshAndLoadModel's type to the list state. When
 * the block throws, it calls ExceptionHandler and then the error callback. Page state flows
 * through stateModel, list results through listState, and events through emitLiveData and
 * loadingTrackState. A concurrent map holds one queryId per key, reused while paging and replaced
 * on refresh.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dratenia.hljcorewraplibrary.mvvm.core.Emit
import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.ExceptionHandler
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.LoadingType
import com.dratenia.hljcorewraplibrary.mvvm.net.model.RefreshAndLoadModel
import com.dratenia.hljcorewraplibrary.mvvm.net.model.RequestBuilder
import com.dratenia.hljhttplibrary.HljHttp
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseVm(
        app: Application,
        map: Map<String, Any>,
        // 用于存储页面状态
        val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * These codes go into Emit.type. FETCH and SCROLL_TO_TOP travel through emitLiveData, and the
     * two track codes travel through loadingTrackState.
     */
    companion object {
        // 发送给页面的事件类型
        const val SCROLL_TO_TOP = 9999
        const val FETCH = 8888
        const val START_LOADING_TRACK = 10000
        const val END_LOADING_TRACK = 11111

    }

    /**
     * Maps a key (the ViewModel itself by default) to its current queryId. ConcurrentHashMap
     * rejects null keys and values, so only non-null Longs can be stored.
     */
    protected val mQueryIdMap = ConcurrentHashMap<Any, Long>()

    // 页码、每页数量
    var page = 1
    val PER_PAGE = 20
    val loadingTrackState = MutableLiveData<Emit>()

    // 是否首次加载数据
    var isFirstLoadData: Boolean = true
    /**
     * List outcome codes: 0 empty refresh, -1 refresh done, -2 no more, -3 load done, -4 load
     * error.
     */
    private val listState = MutableLiveData<Int>()
    /**
     * Page state codes: -2 loading, -1 loading hidden, -3 empty, -4 error. It starts at -1, so an
     * early observer first sees the not-loading state.
     */
    private val stateModel = MutableLiveData<Int>(-1)

    //该枚举除了得知当前loading等状态,也可应用与对应ui处理如MODAL_PROGRESS等
    var loadStyle = LoadStyle.NORMAL

    // 并不需要保存信息至 [savedStateHandle] 的 Emit LiveData
    val emitLiveData = MutableLiveData<Emit>()

    /**启动协程*/
    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
            // viewModelScope 由 Lifecycle 管理，ViewModel 销毁时自动取消，DSL使用者不用担心
            viewModelScope.launch {
                block()
            }

    /**
     * 在IO线程执行请求，按RequestBuilder的配置显示/隐藏loading并回调结果
     */
    fun <T : Any> requestMix(
            block: suspend CoroutineScope.() -> T,
            build: RequestBuilder<T>.() -> Unit = {}
    ): Job {
        // The builder is applied before launch so that loading can be posted at once, before the
        // coroutine is dispatched.
        val requestBuilder = RequestBuilder<T>().apply(build)
        if (requestBuilder.normal) {
            val loadingType = requestBuilder.loadingType
            if (loadingType == LoadingType.SIMPLE || loadingType == LoadingType.STATUS) {
                showLoading()
            }
        }
        return viewModelScope.launch {
            val normal = requestBuilder.normal
            val refresh = requestBuilder.refresh
            val loadingType = requestBuilder.loadingType
            try {
                // Only the block runs on IO. The code after it, including success and error,
                // resumes on viewModelScope's main dispatcher.
                val result: T = withContext(Dispatchers.IO) {
                    block()
                }
                // Loading is hidden under exactly the same condition that showed it, and before
                // success runs, so the success callback can still post its own state afterwards.
                if (normal && (loadingType == LoadingType.SIMPLE || loadingType == LoadingType.STATUS)) {
                    hideLoading()
                }
                requestBuilder.success?.invoke(result)
                (result as? RefreshAndLoadModel<*>)?.let {
                    listStateUpdate(it.type)
                }
            } catch (e: Exception) {
                // 协程被取消时不作错误处理
                if (e is CancellationException) {
                    return@launch
                }
                // The handler gets the same normal, refresh and loadingType flags plus this
                // ViewModel, so it can post page or list state. The caller's error callback runs
                // after it.
                ExceptionHandler.onError(normal, refresh, loadingType, this@BaseVm, e)
                e.printStackTrace()
                requestBuilder.error?.invoke(e)
            }
        }
    }

    /**
     * 通过Jetpack事件总线发送事件的api
     */
    fun postLiveEvent(type: LiveBusEvent.LiveBusEventType, any: Any? = null) {
        // All events share the one channel keyed by the LiveBusEvent class, so receivers must
        // filter by type.
        LiveEventBus.get(LiveBusEvent::class.java).post(LiveBusEvent(type, any))
    }

    /**
     * 延迟执行方法
     */
    fun postDelay(time: Long, method: () -> Unit) {
        // The method runs on the main thread after time milliseconds, whichever thread called
        // postDelay.
        Handler(Looper.getMainLooper()).postDelayed({
            method()
        }, time)
    }

    /**
     * 列表刷新、加载状态观测、可以是外部的也可以是内部的
     * @param owner this或者viewLifecycleOwner
     * @param observer 状态的观测
     */
    fun observeListLoadState(owner: LifecycleOwner, observer: Observer<Int>) {
        listState.observe(owner, observer)
    }

    /**
     * 外部其实不太应该关心listState的各个值,提供这个方法是因为现在已经有这种写法
     */
    @Deprecated(
        message = "外部其实不太应该关心listState的各个值,提供这个方法是因为现在已经有这种写法",
        replaceWith = ReplaceWith(
            "#listRefreshFinish()、#listNoMore()、#listLoadFinish()、#listLoadError()"
        )
    )
    fun listStateUpdate(state: Int) {
        // postValue can be called from any thread, but several posts made before the main thread
        // runs deliver only the last value.
        listState.postValue(state)
    }

    /**
     * 列表刷新结果-空
     */
    fun listRefreshEmpty() {
        listState.postValue(0)
    }

    /**
     * 列表刷新结果-完成（内容不是空的）
     */
    fun listRefreshFinish() {
        listState.postValue(-1)
    }

    /**
     * 列表刷新加载结果-满员、无更多内容
     */
    fun listNoMore() {
        listState.postValue(-2)
    }

    /**
     * 列表加载结果-完成
     */
    fun listLoadFinish() {
        listState.postValue(-3)
    }

    /**
     * 列表加载结果-失败
     */
    fun listLoadError() {
        listState.postValue(-4)
    }

    /**
     * 状态观测、内部的观测
     */
    fun observeState(owner: LifecycleOwner, observer: Observer<Int>) {
        stateModel.observe(owner, observer)
    }

    @Deprecated("废弃两个布尔值维护", replaceWith = ReplaceWith("use loadStyle"))
    fun hideWhenLoading(hide: Boolean) {
        // Both deprecated setters write the same loadStyle, so the later call wins, and passing
        // false resets it to NORMAL even if the other style was set.
        loadStyle = if (hide) LoadStyle.HIDE_WHEN_LOADING else LoadStyle.NORMAL
    }

    @Deprecated("废弃两个布尔值维护", replaceWith = ReplaceWith("use loadStyle"))
    fun showModalProgress(modalProgress: Boolean) {
        loadStyle = if (modalProgress) LoadStyle.MODAL_PROGRESS else LoadStyle.NORMAL
    }

    fun showLoading() {
        stateModel.postValue(-2)
    }

    fun hideLoading() {
        stateModel.postValue(-1)
    }

    fun showEmpty() {
        stateModel.postValue(-3)
    }

    fun showError() {
        stateModel.postValue(-4)
    }

    // 发送给页面的事件
    fun postEmit(type: Int, value: Any? = null) {
        emitLiveData.postValue(Emit(type, value))
    }

    // 发送给页面的事件
    fun emit(type: Int, value: Any? = null) {
        // setValue delivers synchronously and must be called on the main thread. postEmit is the
        // variant that works from other threads.
        emitLiveData.value = Emit(type, value)
    }

    fun fetch() {
        emitLiveData.value = Emit(FETCH, true)
    }

    fun postsScrollTop() {
        emitLiveData.postValue(Emit(SCROLL_TO_TOP, true))
    }

    fun postFetch() {
        emitLiveData.postValue(Emit(FETCH, true))
    }

    fun startLoadingTrack(pageNameCN: String? = null) {
        // This uses setValue, so it must be called on the main thread, as must endLoadingTrack.
        loadingTrackState.value = Emit(START_LOADING_TRACK, pageNameCN)
    }

    fun endLoadingTrack() {
        loadingTrackState.value = Emit(END_LOADING_TRACK, null)
    }

    // region 因为支持对页面单次加载queryId的维护，所以存了一个页面与对应queryId的映射map

    fun getQueryId(isRefresh: Boolean): Long {
        return getQueryId(this, isRefresh)
    }

    /**
     * Example: the first call for a key finds nothing, so localQueryId is -1 and a new id (time
     * plus random) is stored. Later calls with isRefresh false return that stored id. A call with
     * isRefresh true always replaces it.
     */
    fun getQueryId(key: Any, isRefresh: Boolean): Long {
        // queryId 可能是null
        // ConcurrentHashMap 不支持空值
        val localQueryId = if (mQueryIdMap.containsKey(key) && mQueryIdMap[key] != null) {
            mQueryIdMap[key]!!
        } else {
            -1L
        }
        // Only a positive stored id is reused.
        if (localQueryId > 0 && !isRefresh) {
            return mQueryIdMap[key]!!
        }
        val queryId = randomQueryId(key)
        if (queryId > 0) {
            mQueryIdMap[key] = queryId
        }
        return queryId
    }

    fun setQueryIdMap(map: Map<Any, Long>?) {
        // A null map is ignored, and entries with null or non-positive values are skipped.
        if (null != map) {
            for (key in map.keys) {
                val value = map[key]
                // queryId value > 0
                if (null != value && value > 0) {
                    setQueryId(key, value)
                }
            }
        }
    }

    fun setQueryId(key: Any, value: Long) {
        // No positive check here. A value of 0 or less is never reused by getQueryId and is
        // replaced on the next call.
        mQueryIdMap[key] = value
    }

    private fun randomQueryId(key: Any): Long {
        // key is unused. The result is the current time in milliseconds plus a random int in [0,
        // 1000000).
        return System.currentTimeMillis() + Random.nextInt(0, 1000000)
    }

    /**
     * The Retrofit service for T is created on first access. LazyThreadSafetyMode.NONE adds no
     * locking, so first access should come from one thread.
     */
    protected inline fun <reified T : Any> lazyRetrofit() = lazy(LazyThreadSafetyMode.NONE) {
        HljHttp.getRetrofit().create(T::class.java)
    }

    // endregion

}
