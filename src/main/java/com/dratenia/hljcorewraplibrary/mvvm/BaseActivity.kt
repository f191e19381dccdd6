/*
 * Builds a screen around a ViewModel whose class is read by reflection from the subclass's type
 * argument, then wires that ViewModel's state streams into page switching, pull-to-refresh,
 * one-shot emit events and a shared live bus. onCreate fixes the order: getData runs before
 * createVM, so values stored with setValue reach VmFactory through paramsMap, and baseVm is
 * assigned before the refresh and loading observers read it. The loading-state codes drive
 * switchLoading, which picks LoadSir pages through loadService. The list-state codes drive
 * switchRefresh, which drives the refresh layout and the load-more adapter. An optional timer and
 * keyboard handling hang off the same lifecycle, each gated by an overridable isSupport flag.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.dratenia.ext_master.color
import com.dratenia.ext_master.forceHideSoftInput
import com.dratenia.ext_master.toGone
import com.dratenia.hlj_loading.R
import com.dratenia.hlj_loading.loading.page.ILoadSirPage
import com.dratenia.hlj_loading.loading.page.LoadSirPageWrapper
import com.dratenia.hlj_loading.loading.page.impl.DefaultPage
import com.dratenia.hlj_refresh.RefreshPresenter
import com.dratenia.hljcommonlibrary.utils.key_board.SoftKeyBoardListener
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import com.dratenia.hljcommonlibrary.views.activity.HljBaseActivity
import com.dratenia.hljcommonlibrary.views.widgets.systemui.SystemUiCompat
import com.dratenia.hljcorewraplibrary.mvvm.core.IEmit
import com.dratenia.hljcorewraplibrary.mvvm.core.ILiveEvent
import com.dratenia.hljcorewraplibrary.mvvm.core.ILoading
import com.dratenia.hljcorewraplibrary.mvvm.core.IRefresh
import com.dratenia.hljcorewraplibrary.mvvm.core.ITimer
import com.dratenia.hljcorewraplibrary.mvvm.core.IView
import com.dratenia.hljcorewraplibrary.mvvm.core.IViewEvent
import com.dratenia.hljcorewraplibrary.mvvm.ext.adapter.listener.LoadMoreAble
import com.dratenia.hljcorewraplibrary.mvvm.ext.observeData
import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.LinkedHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Subclasses pick features by overriding the open isXxx flags, which are all read inside onCreate,
 * and fill in the empty hooks such as loadData, onRequestReload, onTimer and scrollToTop.
 */
abstract class BaseActivity<VM : BaseVm> : HljBaseActivity(), IView, ILoading, IViewEvent, ITimer,
        RefreshPresenter, IRefresh, ILiveEvent, IEmit, View.OnClickListener {
    /**
     * VM
     */
    lateinit var viewModel: VM

    /**
     * Stays null until onCreate copies viewModel into it right after createVM, so the observer
     * calls on it use safe calls.
     */
    var baseVm: BaseVm? = null

    /**
     * Only set by setUpLoading, which onCreate calls when isSupportLoading is true; otherwise
     * every show method leaves it null and does nothing.
     */
    var loadService: LoadService<*>? = null

    private var timer: ScheduledExecutorService? = null

    /**
     * 存放BaseVm构造的map
     */
    val map: MutableMap<String, Any?>
        get() = paramsMap

    /**
     * Keeps insertion order and is handed to VmFactory inside createVM, so entries must be stored
     * before then, for example from getData.
     */
    private val paramsMap: MutableMap<String, Any?> = LinkedHashMap()

    /**
     * 列表可用 每页请求加载数量
     */
    var perPage: Int = 20

    /**
     * 列表可用 加载页数
     */
    var page: Int = 1

    /**
     * 列表可用
     * 实现类不用每次都进行new对象
     * LinearLayoutManager
     */
    val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }

    /**
     * MagicIndicator  CommonNavigator
     */
    val commonNavigator: CommonNavigator by lazy { CommonNavigator(this) }

    /**
     * 是否已经构造封装viewModel
     */
    val isViewModelInitialized: Boolean
        get() = ::viewModel.isInitialized


    override val loadSirPage: ILoadSirPage = DefaultPage()

    /**
     * The transport runs on the empty page's view. A blank hint, or a negative colour or image
     * value, leaves that part of the layout as it is; each nullable colour is applied after its
     * int colour, so it wins when both are given.
     */
    override var emptyPage: LoadSirPageWrapper<out Callback> =
            loadSirPage.emptyPage.apply {
                setTransport { context, view ->
                    emptyHint()
                            .takeIf { it.isNotEmpty() }
                            ?.let { hint ->
                                view.findViewById<TextView>(R.id.widget_view_tv_empty_hint)
                                        .text = hint
                            }
                    // Only values of zero or more are applied; a negative value means keep the
                    // layout's own background.
                    emptyColor()
                            .takeIf { it >= 0 }
                            ?.let { color ->
                                view.findViewById<View>(R.id.widget_view_empty_hint_layout)
                                        .setBackgroundColor(color)
                            }
                    emptyColorNullable()?.let { color ->
                        view.findViewById<View>(R.id.widget_view_empty_hint_layout)
                                .setBackgroundColor(color)
                    }

                    // A negative resource id skips the call, so the layout's default image stays.
                    emptyImage()
                            .takeIf { it >= 0 }
                            ?.let { img ->
                                view.findViewById<ImageView>(R.id.widget_view_img_empty_hint)
                                        .setImageResource(img)
                            }


                    (emptyHintColor().takeIf { it >= 0 })?.let { color ->
                        view.findViewById<TextView>(R.id.widget_view_tv_empty_hint)
                                .setTextColor(color)
                    }

                    emptyHintColorNullable()?.let { color ->
                        view.findViewById<TextView>(R.id.widget_view_tv_empty_hint)
                                .setTextColor(color)
                    }
                }
            }
    /**
     * Works the same way as the empty page's transport, but against the error layout's ids, and it
     * also hides the button the error layout shares with the empty one.
     */
    override var errorPage: LoadSirPageWrapper<out Callback> =
            loadSirPage.errorPage.apply {
                setTransport { context, view ->
                    errorHint()
                            .takeIf { it.isNotEmpty() }
                            ?.let { hint ->
                                view.findViewById<TextView>(R.id.widget_view_tv_error)
                                        .text = hint
                            }

                    errorColor()
                            .takeIf { it >= 0 }
                            ?.let { color ->
                                view.findViewById<View>(R.id.widget_view_error_hint_layout)
                                        .setBackgroundColor(color)
                            }

                    errorColorNullable()?.let { color ->
                        view.findViewById<View>(R.id.widget_view_error_hint_layout)
                                .setBackgroundColor(color)
                    }

                    (errorHintColor().takeIf { it >= 0 })?.let { color ->
                        view.findViewById<TextView>(R.id.widget_view_tv_error)
                                .setTextColor(color)
                    }

                    errorHintColorNullable()?.let { color ->
                        view.findViewById<TextView>(R.id.widget_view_tv_error)
                                .setTextColor(color)
                    }

                    // Hidden each time the error page is shown, so that page offers no button even
                    // though its layout holds one.
                    view.findViewById<View>(R.id.widget_view_btn_empty_hint)
                            .toGone()
                }
            }
    override var progressPage: LoadSirPageWrapper<out Callback> = loadSirPage.progressPage
    override var loadingShowPage: LoadSirPageWrapper<out Callback> = loadSirPage.loadingShowPage
    override var loadingHidePage: LoadSirPageWrapper<out Callback> = loadSirPage.loadingHidePage


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app bar is hidden and no action bar is set before the content is inflated.
        if (!isSupportAppBar()) {
            customRootView.appBarLayout.visibility = View.GONE
            setSupportActionBar(null)
        }
        setContentView(getLayoutId())
        setSwipeBackEnable(isSupportSwipeBack())
        // Runs before createVM so that setValue calls made here land in the map the factory
        // receives.
        getData(intent)
        createVM()
        baseVm = viewModel
        // Must follow the baseVm assignment, because observeListLoadState is reached through
        // baseVm and would be skipped while it is null.
        setUpRefreshLayout()
        if (isSupportLoading()) {
            setUpLoading()
            // Each loading-state code from the ViewModel is passed to switchLoading, which needs
            // loadService from the setUpLoading call just before.
            baseVm?.observeState(this) {
                switchLoading(it)
            }
        }
        if (isStatusBarTextWhite()) {
            SystemUiCompat.setLightStatusBar(this, false)
        }

        if (isNavigationBarBlack()) {
            SystemUiCompat.setNavigationBarColor(this, com.dratenia.hljcommonlibrary.R.color.colorBlack.color())
        }

        // initView and ready run before the bus and emit observers are attached, so views exist by
        // the time any event is delivered.
        initView()
        ready()
        fitScreen()
        if (isSupportLiveBus()) {
            setUpLiveBus()
        }
        observe()
        setUpEmit()
        setInputSoftListener()
    }

    /**
     * 隐藏输入
     * @param v
     * @param ev
     * @return
     */
    fun isHideInput(v: View?, ev: MotionEvent): Boolean {
        // Returns true only when the focused view is an EditText and the touch lies outside it in
        // window coordinates. For example, an EditText at (100,200) sized 300x80 spans x 100..400
        // and y 200..280, so a touch at (50,250) returns true; a touch exactly on an edge also
        // counts as outside.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return ev.x <= left || ev.x >= right || ev.y <= top || ev.y >= bottom
        }
        return false
    }

    /**
     * 隐藏输入
     * @param ev MotionEvent
     * @return Boolean
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the first touch of a gesture is checked, and the event is always passed on to super
        // afterwards.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (isSupportMotionEventHideInput()) {
                if (isHideInput(currentFocus, ev)) {
                    forceHideSoftInput()
                    currentFocus?.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Later pairs with the same key overwrite earlier ones; a null value is stored as is.
     */
    fun setValue(vararg pairs: Pair<String, Any?>) {
        if (pairs.isNotEmpty()) pairs.forEach {
            paramsMap[it.first] = it.second
        }
    }

    open fun getData(intent: Intent?) {}

    /**
     * 初始化软键盘监听事件
     */
    private fun setInputSoftListener() {
        // Shares the isSupportMotionEventHideInput flag with dispatchTouchEvent. When the keyboard
        // closes, focus is cleared so no field keeps a cursor.
        if (isSupportMotionEventHideInput()) {
            SoftKeyBoardListener.setListener(
                    this,
                    object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                        override fun keyBoardShow(height: Int) {

                        }

                        override fun keyBoardHide(height: Int) {
                            currentFocus?.clearFocus()
                        }
                    }
            )
        }
    }

    open fun isNavigationBarBlack() = false

    open fun isSupportMotionEventHideInput() = false

    open fun isSupportSwipeBack() = true

    open fun isSupportAppBar() = true

    open fun isStatusBarTextWhite() = false

    /** createVM
     */
    @Suppress("UNCHECKED_CAST")
    private fun createVM() {
        // Walks up the superclass chain. For `class A : BaseActivity<MyVm>()`, the first type is
        // the parameterized BaseActivity<MyVm>, MyVm passes the BaseVm check, and it is built. A
        // type argument that is still a type variable fails the Class check, so the walk moves on
        // to the raw type's own superclass. If no match is found, viewModel stays uninitialized
        // and the read at onCreate's baseVm assignment throws.
        var type: Type? = javaClass.genericSuperclass
        while (type != null) {
            if (type is Class<*>) {
                type = type.genericSuperclass
                continue
            }
            if (type is ParameterizedType) {
                val vmType = type.actualTypeArguments.firstOrNull {
                    it is Class<*> && BaseVm::class.java.isAssignableFrom(it)
                }
                if (vmType == null) {
                    type = (type.rawType as Class<*>).genericSuperclass
                    continue
                }
                val vmClass = vmType as Class<BaseVm>
                val factory = VmFactory(application, map, this)
                // Going through viewModelStore makes the provider return the same instance for
                // this class across configuration changes.
                viewModel = ViewModelProvider(viewModelStore, factory)[vmClass] as VM
            }
            break
        }
    }

    /** - IRefresh ---------------------------------------------------------------------------------------------------
     */
    override fun setUpRefreshLayout() {
        // Refresh and load-more share loadData: a refresh clears the no-more-data flag first and
        // passes isRefresh = true, while load-more passes false.
        refreshLayout?.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData(false, false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    resetNoMoreData()
                    loadData(false, true)
                }
            })
        }

        // The adapter's own load-more trigger goes through the same loadData call as the layout's
        // load-more.
        getLoadMoreAble()?.apply {
            setOnLoadMoreListener { loadData(false, false) }
        }
        baseVm?.observeListLoadState(this) {
            switchRefresh(refreshLayout, it)
        }
    }

    override fun loadData(isNormal: Boolean, isRefresh: Boolean) {}

    /**
     * Codes from observeListLoadState: 0 tells the adapter the list is empty, -1 ends a refresh,
     * -3 ends a load-more page, -4 marks load-more as failed, -2 marks no more data. Any other
     * value is ignored.
     */
    override fun switchRefresh(refreshLayout: SmartRefreshLayout?, refreshType: Int) {
        when (refreshType) {
            0 -> {
                getLoadMoreAble()?.refreshEmpty()
            }
            -1 -> {
                refreshLayout?.resetNoMoreData()
                getLoadMoreAble()?.finishLoadMore()
                refreshLayout?.finishRefresh()
            }
            -3 -> {
                // The argument is a delay in milliseconds before the footer finishes.
                refreshLayout?.finishLoadMore(100)
                getLoadMoreAble()?.finishLoadMore()

            }
            -4 -> {
                refreshLayout?.finishLoadMore(false)
                getLoadMoreAble()?.finishLoadError()
            }
            -2 -> {
                refreshLayout?.finishLoadMoreWithNoMoreData()
                getLoadMoreAble()?.finishLoadMoreWithNoMoreData()
            }
        }
    }

    open fun getLoadMoreAble(): LoadMoreAble? = null

    override fun onRequestReload(view: View) {}

    /** - ILoadService ---------------------------------------------------------------------------------------------------
     */
    override fun getRegisterLoading(): Any = this

    override fun extraLoading(callback: LoadSir.Builder) {}

    /**
     * Every page callback is registered up front, and extraLoading lets a subclass add more before
     * build. The default callback is loadingHidePage, so that is what shows right after
     * registration. The empty and error transports are attached only after register returns a
     * LoadService.
     */
    override fun setUpLoading() {
        val builder: LoadSir.Builder = LoadSir.Builder()
                .addCallback(loadingShowPage.callback)
                .addCallback(loadingHidePage.callback)
                .addCallback(emptyPage.callback)
                .addCallback(progressPage.callback)
                .addCallback(errorPage.callback)
        extraLoading(builder)
        loadService = builder
                .setDefaultCallback(loadingHidePage.callbackClass)
                .build()
                .register(getRegisterLoading(), this::onRequestReload)
                .apply {
                    setCallBack(emptyPage.callbackClass, emptyPage.transport)
                    setCallBack(errorPage.callbackClass, errorPage.transport)
                }
    }

    /**
     * Any code other than these four is ignored.
     */
    override fun switchLoading(value: Int) {
        // -2 loading, -1 done, -3 empty, -4 error
        when (value) {
            -2 -> {
                showLoading()
            }
            -1 -> {
                hideLoading()
            }
            -3 -> {
                showEmpty()
            }
            -4 -> {
                showError()
            }
        }
    }

    override fun showLoading() {
        if (isSupportLoading()) {
            loadService?.apply {
                // MODAL_PROGRESS and HIDE_WHEN_LOADING each apply to one load only. After their
                // page is shown the style resets to NORMAL, so the next showLoading uses
                // loadingShowPage unless the ViewModel sets the style again.
                when (viewModel.loadStyle) {
                    LoadStyle.MODAL_PROGRESS -> {
                        showCallback(progressPage.callbackClass)
                        viewModel.loadStyle = LoadStyle.NORMAL
                    }
                    LoadStyle.NORMAL -> {
                        showCallback(loadingShowPage.callbackClass)
                    }
                    LoadStyle.HIDE_WHEN_LOADING -> {
                        showCallback(loadingHidePage.callbackClass)
                        viewModel.loadStyle = LoadStyle.NORMAL
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun hideLoading() {
        if (isSupportLoading()) {
            // showSuccess removes any LoadSir page and reveals the registered content.
            loadService?.showSuccess()
        }
    }

    override fun showEmpty() {
        if (isSupportLoading()) {
            loadService?.showCallback(emptyPage.callbackClass)
        }
    }

    override fun showError() {
        if (isSupportLoading()) {
            loadService?.showCallback(errorPage.callbackClass)
        }
    }

    /** - ITimer ---------------------------------------------------------------------------------------------------
     */
    override fun onFinish() {
        // The timer is cancelled before super.onFinish, so ticks stop when the screen finishes.
        if (isSupportTimer()) {
            cancelTimer()
        }
        super.onFinish()
    }

    /**
     * Cancelling first keeps at most one executor alive. Delay and interval are both in seconds,
     * and each tick hops to the UI thread. For example, a delay of 0 and an interval of 5 call
     * onTimer at once and then every 5 seconds.
     */
    override fun startTimer() {
        if (isSupportTimer()) {
            cancelTimer()
            timer = Executors.newScheduledThreadPool(4)
            timer?.scheduleAtFixedRate(
                    {
                        runOnUiThread(::onTimer)
                    }
                    , timerDelay()
                    , timerInterval()
                    , TimeUnit.SECONDS
            )
        }
    }

    override fun cancelTimer() {
        timer?.apply {
            // shutdown stops further periodic runs, and clearing the field lets startTimer create
            // a fresh executor.
            shutdown()
            timer = null
        }
    }

    override fun onTimer() {}

    /** - IViewEvent ---------------------------------------------------------------------------------------------------
     */
    override fun onClick(v: View?) {
        HljViewTracker.fireViewClickEvent(v)
    }

    override fun addClickView(vararg views: View?) {
        // Null entries are skipped. Each remaining view routes its clicks to onClick, which
        // reports them to HljViewTracker.
        if (views.isNotEmpty()) views.forEach {
            it?.setOnClickListener(this)
        }
    }

    /** - ILiveEvent ---------------------------------------------------------------------------------------------------
     */
    override fun setUpLiveBus() {
        // Bound to this activity as lifecycle owner, so events reach onReceiveLiveEvent only while
        // the observer is active, and the observer is removed on destroy.
        LiveEventBus
                .get(LiveBusEvent::class.java)
                .observe(this) {
                    onReceiveLiveEvent(it)
                }
    }

    /**
     * Every observer of LiveBusEvent receives this, including other screens.
     */
    override fun postLiveEvent(type: LiveBusEvent.LiveBusEventType, any: Any?) {
        LiveEventBus
                .get(LiveBusEvent::class.java)
                .post(LiveBusEvent(type, any))
    }

    /** - IEmit ---------------------------------------------------------------------------------------------------
     */
    override fun setUpEmit() {
        // Any type other than the two reserved codes is forwarded to onReceiveEmit with the whole
        // event.
        observeData(viewModel.emitLiveData) {
            // 8888 fetch, 9999 scroll to top
            when (it.type) {
                BaseVm.FETCH -> onFetch()
                BaseVm.SCROLL_TO_TOP -> scrollToTop()
                else -> onReceiveEmit(it)
            }
        }
    }

    open fun scrollToTop() {}

    fun postDelay(time: Long, method: () -> Unit) {
        // Runs method on the main thread after time milliseconds, using a new Handler for each
        // call.
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    method()
                }, time
        )
    }
}
