package com.dratenia.hljcorewraplibrary.mvvm.core

/**
 * ### 定时器中心环境
 *
 * 绑定的回调逻辑为接受定时执行动作，
 * 需要重写[onTimer]方法来完成定时器事件模型
 */
interface ITimer {

    /**
     * ### 是否支持计时器
     *
     * 默认不支持
     */
    fun isSupportTimer() = false

    /**
     * ### 绑定计时器
     *
     * 初始化计时器对象
     */
    fun startTimer()

    /**
     * ### 释放计时器
     */
    fun cancelTimer()

    /**
     * ### 延迟
     *
     * 执行第一次延迟
     */
    fun timerDelay() = 2L

    /**
     * 轮询间隔
     */
    fun timerInterval() = 1L

    /**
     * 执行周期动作
     */
    fun onTimer()

}
