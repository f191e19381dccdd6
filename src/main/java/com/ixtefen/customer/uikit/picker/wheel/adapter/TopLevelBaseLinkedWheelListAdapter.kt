/*
 * Builds a linked wheel level whose items do not depend on the upper level's selection. The
 * parent-aware getList is final and forwards to the argument-free getList that subclasses supply.
 */
package com.ixtefen.customer.uikit.picker.wheel.adapter

import com.ixtefen.customer.uikit.picker.wheel.IMultiPickerBean

/**
 * @Description   二级适配器基类
 *
 */
abstract class TopLevelBaseLinkedWheelListAdapter<SON : IMultiPickerBean> :
    BaseLinkedWheelListAdapter<IMultiPickerBean, SON>() {
    final override fun getList(upLevelSelect: IMultiPickerBean): List<SON> {
        return getList()
    }

    /**
     * 获取顶层滚动列表数组，与上一级的选择无关
     */
    abstract fun getList(): List<SON>

}
