package com.dratenia.hljcorewraplibrary.mvvm.core

import android.view.View

/**
 * ### UI事件触发控制
 *
 * #### 该接口可以用作以下管理
 * + [View.setOnClickListener]
 *
 * 可以在其椎间基础上，实现对监听事件的连续绑定，以及监听事件的回调。
 */
interface IViewEvent {

    /**
     * ## 单独监听Vm返回值的UI实现回调
     *
     * 所有的[ViewModel]对象的结果返回，都认可为，该页面是完整的，需要合理的显示当前结果。
     *
     * 该UI控制，可以单独对返回的报错信息实现UI的保护
     */
    fun observe() {}

    /**
     * ### 添加控件的点击方法
     *
     * 保证事件的点击能够在具备防止连续点击的前提下，重写控件触发方法，实现控件的事件防抖动。
     *
     * @param views 可以直接传递[View]的集合对象，对其进行连续定义
     *
     */
    fun addClickView(vararg views: View?)
}
