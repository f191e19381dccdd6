package com.ixtefen.customer.uikit.filter.viewholder

import com.ixtefen.customer.uikit.filter.BaseSelectMenuItem

/**
 * 选择组
 * @param title 选择组标题
 * @param singleSelect 是否只能选择其中之一
 * @param selectList [BaseSelectMenuItem]实现类的选择列表
 *
 */
class SelectGroup(
    /**
     * 选择组标题
     */
    val title: String?,
    /**
     * 是否只能选择其中之一
     */
    var singleSelect: Boolean,
    /**
     * 选择列表
     */
    val selectList: List<BaseSelectMenuItem>
)
