package com.dratenia.hljcorewraplibrary.mvvm.core

/**
 * ### 不需要立即执行的意图中心环境
 */
interface IEmit {

    /**
     * ### Emit块初始化准备
     *
     * Emit的执行方法流注册
     * 若需要注册【不需要立即执行的意图】，请执行下面代码：
     * ```kotlin
     * override fun setUpEmit() {
     *     //基础注册
     *     emitViewModel.register<LiveData<Response<BaseDto>>>(ACTIVITY_LOGOUT, this)
     *     //需要加入防抖动执行流注册
     *     emitViewModel.applyRegister<LiveData<Response<BaseDto>>>(ACTIVITY_LOGOUT,this)
     * }
     * ```
     */
    fun setUpEmit() {}

    /**
     * ### Emit接收意图
     *
     * 接收【不需要立即执行的意图】执行意图，
     * 如果需要针对注册类型的ID来接收，直接在返回体调用方法即可
     * 例如:
     * ```kotlin
     * override fun onReceiveEmit(emit: Emit){
     *     val routerFinish = RouterPath.findRxFlag(ActivityResultTransfer.Emit.FLAG_ACTIVITY_RESULT_DATA)
     *     if(emit.type == routerFinish.first){
     *         //这里写你的实现
     *     }
     * }
     * ```
     * 否则只建议在这里写注册更新后的逻辑，如更新UI，执行接口等任务
     * @param emit 注册的意图数据body
     */
    fun onReceiveEmit(emit: Emit) {}

    /**
     * ### Emit正式入口
     *
     * 在页面初始化及其加载页面后执行。
     * 若有传递 数据请在这里加上
     */
    fun onFetch() {}

}
