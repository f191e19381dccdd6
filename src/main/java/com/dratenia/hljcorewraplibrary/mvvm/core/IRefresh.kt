package com.dratenia.hljcorewraplibrary.mvvm.core

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * ### 刷新中心环境
 *
 */
interface IRefresh {

    /**
     * ### 刷新图
     *
     * 如果属于子页面，请使用这个进行获取，
     * 通常情况下有Fragment传递启动参数，来获取ViewModel赋值
     */
    val refreshLayout: SmartRefreshLayout? get() = null

    /**
     * ### UI注册
     *
     * 如果删除的话，则刷新组件需要自行定义API方法
     */
    fun setUpRefreshLayout()

    /**
     * ### UI切换状态
     */
    fun switchRefresh(refreshLayout: SmartRefreshLayout?, @FLAG_REFRESH_FLAGS refreshType: Int)
}
