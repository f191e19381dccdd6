/*
 * Base fragment that ties a typed ViewModel, LoadSir status pages, a SmartRefreshLayout and two
 * event channels into one view-creation sequence. onViewCreated runs the steps in a fixed order:
 * arguments are copied into paramsMap, the ViewModel is built from the subclass's generic argument
 * with that map handed to VmFactory, then refresh, loading pages, views, the live bus and emit
 * observers are set up. The ViewModel's state and list-load-state streams drive switchLoading and
 * switchRefresh through small integer codes. onResume calls onLazyLoad at most once until
 * onDestroy resets the flag. Extra ViewModels reached through getParentVM or getSharedVM are
 * cached in viewModelMap by caller label and class.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dratenia.ext_master.color
import com.dratenia.ext_master.toGone
import com.dratenia.hlj_loading.R
import com.dratenia.hlj_loading.loading.page.ILoadSirPage
import com.dratenia.hlj_loading.loading.page.LoadSirPageWrapper
import com.dratenia.hlj_loading.loading.page.impl.DefaultPage
import com.dratenia.hlj_refresh.RefreshPresenter
import com.dratenia.hljcommonlibrary.fragmnents.RefreshFragment
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import com.dratenia.hljcommonlibrary.views.widgets.systemui.SystemUiCompat
import com.dratenia.hljcorewraplibrary.mvvm.core.IEmit
import com.dratenia.hljcorewraplibrary.mvvm.core.ILiveEvent
import com.dratenia.hljcorewraplibrary.mvvm.core.ILoading
import com.dratenia.hljcorewraplibrary.mvvm.core.IRefresh
import com.dratenia.hljcorewraplibrary.mvvm.core.IView
import com.dratenia.hljcorewraplibrary.mvvm.core.IViewEvent
import com.dratenia.hljcorewraplibrary.mvvm.ext.threadUnsafeLazy
import com.dratenia.hljcorewraplibrary.mvvm.ext.observeData
import com.dratenia.hljcorewraplibrary.mvvm.ext.adapter.listener.LoadMoreAble
import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kingja.loadsir.core.Transport
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * VM is read from the subclass's generic argument at runtime, so a subclass must name a concrete
 * ViewModel class there, directly or through a non-generic intermediate class.
 */
abstract class BaseFragment<VM : BaseVm> : RefreshFragment(),
    IView,
    IViewEvent,
    RefreshPresenter,
    ILoading,
    ILiveEvent,
    IEmit,
    IRefresh, View.OnClickListener {

    /**
     * Set from viewModel in initVm; refresh and loading observers read it with ?., so an initVm
     * override that skips super leaves it null and silently drops those observers.
     */
    var baseVm: BaseVm? = null
    /**
     * Only onResume and onDestroy change this flag, because the setter is private.
     */
    protected var isLoaded = false
        private set
    /**
     * Reading this before initVm has run throws, and setUpEmit reads it unconditionally.
     */
    lateinit var viewModel: VM
    /**
     * Prefix for the cache keys built in fetchViewModel.
     */
    private val DEFAULT_KEY = "com.dratenia.hljcorewraplibrary.mvvm.BaseFragment"

    /**
     * requireContext throws if this is first read while the fragment is not attached.
     */
    val commonNavigator: CommonNavigator by lazy { CommonNavigator(requireContext()) }

    /**
     * 系统触发
     */
    private val onBackPressedCallback by threadUnsafeLazy {
        // The enabled state is taken from supportBackPressed() on first access; onAttach only
        // touches the callback when that is true, so a registered callback starts enabled.
        object : OnBackPressedCallback(supportBackPressed()) {
            override fun handleOnBackPressed() {
                this@BaseFragment.handleOnBackPressed()
            }
        }
    }

    /**
     * Return true to intercept back presses; onAttach and onDetach also check it to decide whether
     * to register and remove the callback.
     */
    open fun supportBackPressed(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (supportBackPressed()) {
            activity?.apply {
                // Registered with this fragment as lifecycle owner, so the dispatcher only routes
                // to it while the fragment is at least started.
                onBackPressedDispatcher?.addCallback(this@BaseFragment, onBackPressedCallback)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (supportBackPressed()) {
            // Removal is explicit here in addition to the lifecycle-bound removal.
            onBackPressedCallback.remove()
            viewModelMap.clear()
        }
    }

    open fun handleOnBackPressed() {
        // Disabling first stops the re-dispatch below from landing in this same callback again, so
        // the press falls through to the next callback or the activity default; the callback stays
        // disabled afterwards.
        onBackPressedCallback.isEnabled = false
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

//    ***********************paramsMap 相关***********************

    private val paramsMap: MutableMap<String, Any?> = mutableMapOf()

    /**
     * A null bundle adds nothing. Runs in onViewCreated before initVm, so every argument is
     * already in the map that VmFactory receives.
     */
    open fun getData(bundle: Bundle?) {
        bundle?.keySet()?.forEach {
            setValue(it to bundle.get(it))
        }
    }

    /**
     * On duplicate keys the last pair wins, also against earlier argument values.
     */
    fun setValue(vararg pairs: Pair<String, Any?>) {
        pairs.forEach {
            paramsMap[it.first] = it.second
        }
    }

    /**
     * Returns the live map itself, typed read-only, not a snapshot.
     */
    val map: Map<String, Any?>
        get() = paramsMap

//    ***********************ViewModel 相关***********************

    /**
     * 保证 ViewModel 的唯一性
     */
    protected val viewModelMap: HashMap<String, ViewModel> = HashMap(2)

    fun isViewModelInitialized(): Boolean = this::viewModel.isInitialized

    /**
     * 按调用来源 vmFrom 与 ViewModel 类型缓存，已存在则直接复用
     */
    fun <T : ViewModel> fetchViewModel(
        vmFrom: String,
        vmClazz: Class<T>,
        defaultImpl: () -> T
    ): T {

        // Example key for getSharedVM with class FooVm: DEFAULT_KEY + "[getSharedVM()]:" + FooVm's
        // canonical name, so the same class fetched via different callers is cached separately.
        val vmKey = "$DEFAULT_KEY[$vmFrom]:${vmClazz.canonicalName}"
        var vm = viewModelMap[vmKey]
        // isInstance is false for null, so a missing entry falls through to creation.
        if (vmClazz.isInstance(vm)) {
            return vm as T
        }

        // The factory runs only on a cache miss; after that this fragment keeps returning the
        // stored instance.
        vm = defaultImpl.invoke()
        viewModelMap[vmKey] = vm
        return vm
    }

    /**
     * Returns null when there is no parent or it is not a BaseFragment; the ViewModel lives in the
     * parent's store and is built with the parent's params map.
     */
    inline fun <reified T : ViewModel> getParentVM(): T? = (parentFragment as? BaseFragment<*>)?.let { parent ->
        fetchViewModel("getParentVM()", T::class.java) {
            ViewModelProvider(
                parent.viewModelStore,
                VmFactory(
                    requireActivity().application,
                    parent.map,
                    this@BaseFragment
                )
            ).get(T::class.java)
        }
    }

    /**
     * Scoped to the activity's store; if the activity is not a BaseActivity, VmFactory gets an
     * empty map.
     */
    inline fun <reified T : ViewModel> getSharedVM(): T {
        return fetchViewModel("getSharedVM()", T::class.java) {
            ViewModelProvider(
                requireActivity().viewModelStore,
                VmFactory(
                    requireActivity().application,
                    (requireActivity() as? BaseActivity<*>)?.map ?: mutableMapOf(),
                    this
                )
            ).get(T::class.java)
        }
    }

    /**
     * Subclasses overriding this should call super, otherwise viewModel and baseVm stay unset.
     */
    open fun initVm() {
        createVM()
        baseVm = viewModel
    }

    private fun createVM() {
        if (!isViewModelInitialized()) {
            // Example: for class HomeFragment : BaseFragment<HomeVm>(), the generic superclass is
            // BaseFragment<HomeVm> and index 0 yields HomeVm.
            val genericSuperclass = javaClass.genericSuperclass
            if (genericSuperclass is ParameterizedType) {
                // If the first argument is not a plain Class (a type variable, for instance),
                // BaseVm is used and then cast to VM.
                val vmClass = (genericSuperclass.actualTypeArguments[0] as? Class<out ViewModel>) ?: BaseVm::class.java
                viewModel = ViewModelProvider(
                    viewModelStore,
                    VmFactory(requireActivity().application, map, this)
                ).get(vmClass) as VM
            } else {
                // Example: for B : A() with A : BaseFragment<HomeVm>, B's superclass is the raw
                // class A, so the walk moves to A's generic superclass and finds HomeVm. If
                // nothing is found, viewModel stays uninitialized.
                findParentParameterizedType(genericSuperclass)?.let { parameterizedType ->
                    val vmClass = (parameterizedType.actualTypeArguments[0] as? Class<out ViewModel>) ?: BaseVm::class.java
                    viewModel = ViewModelProvider(
                        viewModelStore,
                        VmFactory(requireActivity().application, map, this)
                    ).get(vmClass) as VM
                }
            }
        }
    }

    /**
     * 沿父类链查找第一个带泛型参数的父类
     */
    private fun findParentParameterizedType(type: Type?): ParameterizedType? {
        // Stops at the first parameterized supertype, whatever its first type argument is.
        if (type == null) {
            return null
        }
        if (type is ParameterizedType) {
            return type
        }
        if (type is Class<*>) {
            return findParentParameterizedType(type.genericSuperclass)
        }
        // Any other Type kind ends the search with null.
        return null
    }

//    ***********************lifecycle 相关***********************

    override fun onResume() {
        super.onResume()
        // While hidden the load is skipped and retried on a later onResume.
        if (!isLoaded && !isHidden) {
            onLazyLoad()
            isLoaded = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets onLazyLoad run again if this instance is resumed after being destroyed.
        isLoaded = false
    }

    /**
     * 懒加载 ，只会走一次
     */
    abstract fun onLazyLoad()

    /**
     * 需要注意 ;
     * true 指定颜色生效；
     * false 不能反注册回去；
     */
    open fun isStatusBarTextWhite(): Boolean = false

    open fun isNavigationBarBlack(): Boolean = false

    /**
     * Does nothing when the fragment has no activity.
     */
    fun runOnUiThread(runnable: () -> Unit) {
        activity?.runOnUiThread(runnable)
    }

    fun postDelay(time: Long, method: () -> Unit) {
        // The posted action is not cancelled on destroy, so method must cope with running after
        // the fragment is detached.
        Handler(Looper.getMainLooper()).postDelayed({ method.invoke() }, time)
    }

//    ***********************liveData 相关***********************

    override fun setUpLiveBus() {
        // Bound to the view lifecycle, so it must be called after onCreateView and stops
        // delivering when the view is destroyed.
        LiveEventBus.get(LiveBusEvent::class.java)
            .observe(viewLifecycleOwner, {
                onReceiveLiveEvent(it)
            })
    }

    override fun setUpEmit() {
        // Needs viewModel initialized; onViewCreated calls this after initVm.
        observeData(viewModel.emitLiveData) {
            // 8888 为 fetch 类型的 Emit
            if (it.type == BaseVm.FETCH) {
                onFetch()
            } else {
                onReceiveEmit(it)
            }
        }
    }

    override fun postLiveEvent(type: LiveBusEvent.LiveBusEventType, any: Any?) {
        // Every observer of LiveBusEvent receives the post, this fragment's own setUpLiveBus
        // observer included.
        LiveEventBus
            .get(LiveBusEvent::class.java)
            .post(LiveBusEvent(type, any))
    }

//    ***********************loading 相关***********************

    var loadService: LoadService<*>? = null

    /**
     *  默认页面
     */
    override val loadSirPage: ILoadSirPage = DefaultPage()

    /**
     * Each hook is applied only when set: a non-empty hint, an int of at least 0, or a non-null
     * value. An opaque ARGB colour is negative as an Int, so it is skipped by emptyColor and
     * emptyHintColor but accepted by the Nullable variants, which run later and so take
     * precedence.
     */
    override var emptyPage: LoadSirPageWrapper<out Callback> = loadSirPage.emptyPage.apply {
        transport = Transport { _, view ->
            emptyHint().takeIf { it.isNotEmpty() }?.let {
                view.findViewById<TextView>(R.id.widget_view_tv_empty_hint).text = it
            }
            emptyColor().takeIf { it >= 0 }?.let {
                view.findViewById<View>(R.id.widget_view_empty_hint_layout).setBackgroundColor(it)
            }
            emptyColorNullable()?.let {
                view.findViewById<View>(R.id.widget_view_empty_hint_layout).setBackgroundColor(it)
            }
            emptyImage().takeIf { it >= 0 }?.let {
                view.findViewById<ImageView>(R.id.widget_view_img_empty_hint).setImageResource(it)
            }
            emptyHintColor().takeIf { it >= 0 }?.let {
                view.findViewById<TextView>(R.id.widget_view_tv_empty_hint).setTextColor(it)
            }
            emptyHintColorNullable()?.let {
                view.findViewById<TextView>(R.id.widget_view_tv_empty_hint).setTextColor(it)
            }
        }
    }

    override var errorPage: LoadSirPageWrapper<out Callback> = loadSirPage.errorPage.apply {
        transport = Transport { _, view ->
            errorHint().takeIf { it.isNotEmpty() }?.let {
                view.findViewById<TextView>(R.id.widget_view_tv_error).text = it
            }
            errorColor().takeIf { it >= 0 }?.let {
                view.findViewById<View>(R.id.widget_view_error_hint_layout).setBackgroundColor(it)
            }
            errorColorNullable()?.let {
                view.findViewById<View>(R.id.widget_view_error_hint_layout).setBackgroundColor(it)
            }
            errorHintColor().takeIf { it >= 0 }?.let {
                view.findViewById<TextView>(R.id.widget_view_tv_error).setTextColor(it)
            }
            errorHintColorNullable()?.let {
                view.findViewById<TextView>(R.id.widget_view_tv_error).setTextColor(it)
            }
            // The error page hides the button that has the empty-hint id.
            view.findViewById<View>(R.id.widget_view_btn_empty_hint).toGone()
        }
    }

    override var progressPage: LoadSirPageWrapper<out Callback> = loadSirPage.progressPage

    override var loadingShowPage: LoadSirPageWrapper<out Callback> = loadSirPage.loadingShowPage

    override var loadingHidePage: LoadSirPageWrapper<out Callback> = loadSirPage.loadingHidePage

    /**
     * Hook for adding more callbacks after the five defaults and before build.
     */
    override fun extraLoading(callback: LoadSir.Builder) {}

    override fun onRequestReload(view: View) {}

    /**
     * 初始化 loading ，
     * 1.loading;
     * 2.hideLoading;
     * 3.empty;
     * 4.progress;
     * 5.error;
     */
    override fun setUpLoading() {
        // The five callbacks must be registered before any showCallback call with their classes.
        val builder = LoadSir
            .Builder()
            .addCallback(loadingShowPage.callback)
            .addCallback(loadingHidePage.callback)
            .addCallback(emptyPage.callback)
            .addCallback(progressPage.callback)
            .addCallback(errorPage.callback)

        extraLoading(builder)

        // loadingHidePage is shown on registration; onRequestReload is the reload listener for the
        // target returned by getRegisterLoading.
        loadService = builder
            .setDefaultCallback(loadingHidePage.callbackClass)
            .build()
            .register(getRegisterLoading(), this::onRequestReload)
            .apply {
                // Transports are attached after register so they apply to the callback views
                // created for this target.
                setCallBack(emptyPage.callbackClass, emptyPage.transport)
                setCallBack(errorPage.callbackClass, errorPage.transport)
            }
    }

    /**
     * 设置 loading 状态
     */
    override fun switchLoading(value: Int) {
        // Codes: -4 error, -3 empty, -2 loading, -1 content; any other value is ignored.
        when (value) {
            -4 -> showError()
            -3 -> showEmpty()
            -2 -> showLoading()
            -1 -> hideLoading()
        }
    }

    override fun showLoading() {
        if (isSupportLoading()) {
            loadService?.let { service ->
                when (viewModel.loadStyle) {
                    LoadStyle.HIDE_WHEN_LOADING -> {
                        service.showCallback(loadingHidePage.callbackClass)
                        viewModel.loadStyle = LoadStyle.NORMAL
                    }
                    LoadStyle.MODAL_PROGRESS -> {
                        service.showCallback(progressPage.callbackClass)
                        viewModel.loadStyle = LoadStyle.NORMAL
                    }
                    LoadStyle.NORMAL -> service.showCallback(loadingShowPage.callbackClass)
                    else -> {}
                }
            }
        }
    }

    override fun hideLoading() {
        if (isSupportLoading()) {
            // showSuccess swaps the status page out for the registered content.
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

//    ***********************refresh 相关***********************

    /**
     * 设置 refreshLayout 是否能刷新 或者 加载
     */
    override fun setUpRefreshLayout() {
        // No-op when refreshLayout is null; the adapter load-more and state observer below are
        // still wired.
        refreshLayout?.let { refresh ->
            refresh.setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        loadData(
                            false, false
                        )
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // Clears the no-more-data flag so load-more works again after a refresh.
                        refresh.resetNoMoreData()
                        loadData(
                            false, true
                        )
                    }
                })
        }
        // Adapter load-more and layout load-more both call loadData(false, false).
        getLoadMoreAble()?.setOnLoadMoreListener {
            loadData(
                false, false
            )
        }
        baseVm?.let {
            // Each list-load-state value is passed straight to switchRefresh.
            it.observeListLoadState(viewLifecycleOwner) { state ->
                this.switchRefresh(this.refreshLayout, state)
            }
        }
    }

    /**
     * 确定 refreshLayout 的状态 , 0 为 EmptyData
     */
    override fun switchRefresh(refreshLayout: SmartRefreshLayout?, refreshType: Int) {
        // Codes: -1 refresh finished and no-more reset, -3 load-more finished, -2 no more data, 0
        // empty list, -4 load failed; other values do nothing.
        when (refreshType) {
            -1 -> {
                refreshLayout?.resetNoMoreData()
                getLoadMoreAble()?.finishLoadMore()
                refreshLayout?.finishRefresh()
            }
            -3 -> {
                // The argument is a delay in milliseconds before finishing.
                refreshLayout?.finishLoadMore(100)
                getLoadMoreAble()?.finishLoadMore()
            }
            -2 -> {
                refreshLayout?.finishLoadMoreWithNoMoreData()
                getLoadMoreAble()?.finishLoadMoreWithNoMoreData()
            }
            // Code 0 only reaches the adapter; the refresh layout is left as is.
            0 -> getLoadMoreAble()?.refreshEmpty()
            -4 -> {
                refreshLayout?.finishLoadMore(false)
                getLoadMoreAble()?.finishLoadError()
            }
        }
    }

    /**
     * Return the adapter's load-more helper to have it driven by setUpRefreshLayout and
     * switchRefresh.
     */
    open fun getLoadMoreAble(): LoadMoreAble? {
        return null
    }

    /**
     * Default does nothing; pull-to-refresh and load-more only take effect once this is
     * overridden.
     */
    override fun loadData(isNormal: Boolean, isRefresh: Boolean) {}

    override fun refresh(vararg params: Any?) {}

//    ***********************点击事件相关***********************

    override fun addClickView(vararg views: View?) {
        // Null entries are skipped; every view routes to onClick below.
        views.forEach { view ->
            view?.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Overrides should call super to keep the click tracking event.
        HljViewTracker.fireViewClickEvent(v)
    }

    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (this.rootView?.parent as? ViewGroup)?.removeView(rootView)
        // attachToRoot is false because the fragment manager adds the returned view.
        this.rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: arguments before initVm so VmFactory sees them, initVm before the refresh
        // and loading setup that read baseVm, and setUpEmit last since it reads viewModel.
        getData(arguments)

        initVm()

        setUpRefreshLayout()
        // The show and hide methods recheck isSupportLoading, so they are no-ops when it is false.
        if (isSupportLoading()) {
            setUpLoading()
            baseVm?.observeState(viewLifecycleOwner) {
                this@BaseFragment.switchLoading(it)
            }
        }

        initView()

        fitScreen()

        if (isSupportLiveBus()) {
            setUpLiveBus()
        }
        observe()
        setUpEmit()
    }

    @Deprecated("unused")
    override fun ready() {
        super<IView>.ready()
    }

    override fun onShowScreen() {
        super.onShowScreen()
        // White status-bar text is set on show and undone on hide; per the note on
        // isStatusBarTextWhite, returning false never resets it.
        if (isStatusBarTextWhite()) {
            SystemUiCompat.setLightStatusBar(
                requireContext(),
                false
            )
        }
        if (isNavigationBarBlack()) {
            SystemUiCompat.setNavigationBarColor(
                requireContext(),
                color(com.dratenia.hljcommonlibrary.R.color.colorBlack)
            )
        }

    }

    override fun onHiddenScreen() {
        super.onHiddenScreen()
        if (isStatusBarTextWhite()) {
            SystemUiCompat.setLightStatusBar(
                requireContext(),
                true
            )
        }
        // On hide the navigation bar goes white whatever colour it had before it was shown.
        if (isNavigationBarBlack()) {
            SystemUiCompat.setNavigationBarColor(
                requireContext(),
                color(com.dratenia.hljcommonlibrary.R.color.colorWhite)
            )
        }

    }

}
