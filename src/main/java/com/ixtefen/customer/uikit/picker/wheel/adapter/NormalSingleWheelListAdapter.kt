/*
 * Feeds a fixed single-level list to the wheel base adapter and returns the list and default index
 * given to the constructor, whatever list is passed in.
 */
package com.ixtefen.customer.uikit.picker.wheel.adapter

import com.ixtefen.customer.uikit.picker.wheel.IMultiPickerBean

/**
 * @Description  单级数据
 *
 */
class NormalSingleWheelListAdapter<T : IMultiPickerBean>(
    val data: List<T>,
    private val defIndex: Int
) :
    BaseWheelListAdapter<T>() {
    override fun initList(): List<T> {
        return data
    }

    override fun defIndex(curList: List<T>): Int {
        return defIndex
    }
}
