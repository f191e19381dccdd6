package com.dratenia.hljcorewraplibrary.mvvm.core

import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent

/**
 * ### LiveBus中心环境
 *
 * 单Activity下适用，
 * 页面LiveBus列表注册
 * 因为通常情况下页面发送的请求事件如接口业务等，和需要通知LiveData状态共享的事件状态不同基本，只有少量逻辑重复(启动的方法逻辑)
 * 例如数据库准备的MessageBox，与UI生命周期的要求略有成都的浪费
 *
 */
interface ILiveEvent {

    /**
     * 是支持LiveBus页面事件
     *
     *默认不支持（false）
     */
    fun isSupportLiveBus() = false

    /**
     * ### 注册LiveBus
     *
     * 在执行`ready`方法前执行，
     * 注册LiveBus，并将其注册到注册列表中
     * 在`Activity`中onDestroy销毁前，
     * 执行对所有`LiveBus`进行解绑操作
     */
    fun setUpLiveBus() {}

    /**
     * ### 接收LiveEvent
     *
     * 执行LiveBus的事件监听的逻辑实现
     */
    fun onReceiveLiveEvent(liveBusEvent: LiveBusEvent) {}


    /**
     * ### 发送事件
     *
     * @see note [LiveBusMgr.postLiveBusEvent]
     */
    fun postLiveEvent(type: LiveBusEvent.LiveBusEventType, any: Any? = null) {}

}
