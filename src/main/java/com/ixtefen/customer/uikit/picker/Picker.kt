/*
 * Builds and shows MultiPickerView popups in four ways: as a linked tree picker over
 * MultilevelBean data, from a ready head adapter, from a list of independent wheel adapters, or
 * from a single list. Every entry point sets the title, remind text, adapter(s) and popup init
 * hook, wires the confirm button to the caller's lambda, calls show() and returns the view. For
 * the tree picker, looperSelectHeadNode first marks a selection path from a default leaf up to its
 * root through selectNext. The level loop then walks that path back down, so each new level's
 * adapter starts at the matching node. The list-based helpers return null and show nothing when
 * given an empty list.
 */
package com.ixtefen.customer.uikit.picker

import android.content.Context
import com.ixtefen.customer.uikit.picker.multilevel.MultilevelBean
import com.ixtefen.customer.uikit.picker.multilevel.MultilevelHeadLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.multilevel.MultilevelLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.wheel.IMultiPickerBean
import com.ixtefen.customer.uikit.picker.wheel.adapter.BaseLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.wheel.adapter.NormalSingleWheelListAdapter
import com.dratenia.hlj_dialog.model.XPopBuilder

/**
 * 显示选择浮窗（多层级）
 * @param onClick 当点击确定时 第一个参数为单击的 view
 *                第二个参数为经过 MultilevelHeadLinkedWheelListAdapter 处理后的节点队列的末端节点
 *                若为多级节点，最顶部节点通过往前向点进行获取
 *                当此 lambda还回 true 则 popup 会被 dismiss 掉，反之不会dismiss
 */
fun showLinkedPicker(
    context: Context,
    title: String,
    remind: String? = null,
    data: List<MultilevelBean>,
    levelCount :Int,//层级数
    defLastLevel :MultilevelBean? = null,
    onPopupInit: ((XPopBuilder) -> Unit)? = null,
    onClick: (MultiPickerView, MultilevelBean?) -> Boolean
): MultiPickerView {
    // Sets selectNext on every ancestor of defLastLevel as a side effect, and the returned root
    // becomes the default for the head wheel.
    var defNode: MultilevelBean? = looperSelectHeadNode(defLastLevel) //选中头节点（也可能为尾部末端节点）
    if(defNode == null){
        // With no default leaf, the first top-level item is used, so defNode is null here only
        // when data is empty.
        defNode = data.firstOrNull()
    }
    val headAdapter = MultilevelHeadLinkedWheelListAdapter<MultilevelBean>(data, defNode)
    var lastAdapter :BaseLinkedWheelListAdapter<MultilevelBean,MultilevelBean> = headAdapter

    // Runs levelCount-1 times: levelCount 3 gives i = 2, 1 and adds two adapters below the head,
    // while levelCount 1 or less adds none.
    for (i in (levelCount-1) downTo 1){
        val adapter :MultilevelLinkedWheelListAdapter<MultilevelBean,MultilevelBean> =
            MultilevelLinkedWheelListAdapter(defNode)
        lastAdapter.bindNextLevelAdapter(adapter)
        lastAdapter = adapter

        // Follows the path marked by looperSelectHeadNode, falls back to the first child where no
        // selectNext was set, and becomes null once past a leaf.
        defNode = defNode?.selectNext?: defNode?.childList?.firstOrNull()
    }


    // By now lastAdapter is the deepest adapter, so the confirm callback reports the bottom
    // level's selectItem.
    return showLinkedPicker(context, title, remind, headAdapter, onPopupInit) { v ->
        onClick(v, lastAdapter.selectItem)
    }
}

/**
 * 递归，形成选择链走向头部
 */
fun looperSelectHeadNode(level: MultilevelBean ?): MultilevelBean? {
    if(level == null){
        return null
    }
    val parent = level.parent
    if(parent != null){
        // Records the child as its parent's choice before recursing, so after the call each
        // ancestor points down along one path to the starting node.
        parent.selectNext = level
        return looperSelectHeadNode(parent)
    }else{
        // A node without a parent is the root and ends the recursion.
        return level
    }
}

/**
 * 显示选择浮窗（多层级）
 * @param adapter 联动选择器的头部 adapter
 * @param onClick 当点击确定时 Unit
 *                当此 lambda还回 true 则 popup 会被 dismiss 掉，反之不会dismiss
 */
fun showLinkedPicker(
    context: Context,
    title: String,
    remind: String? = null,
    adapter: BaseLinkedWheelListAdapter<*, *>,
    onPopupInit: ((XPopBuilder) -> Unit)? = null,
    onClick: (MultiPickerView) -> Boolean
): MultiPickerView {
    val pickerView = MultiPickerView(context)
    pickerView.title = title
    pickerView.remind = remind
    pickerView.adapter = adapter
    // The lambda's Boolean is handed back to configRightBtn; according to the docs above, true
    // dismisses the popup.
    pickerView.configRightBtn {
        onClick(it)
    }
    pickerView.onPopupInit = onPopupInit
    pickerView.show()
    return pickerView
}

/**
 * 显示选择浮窗（多级）
 * @param adapters 配置 NormalSingleWheelListAdapter 每一级的选择器
 * @param onClick 当点击确定时 Unit
 *                当此 lambda还回 true 则 popup 会被 dismiss 掉，反之不会dismiss
 */
fun showMultiPicker(
    context: Context,
    title: String,
    remind: String? = null,
    adapters: List<NormalSingleWheelListAdapter<*>>,
    onPopupInit: ((XPopBuilder) -> Unit)? = null,
    onClick: (MultiPickerView) -> Boolean
): MultiPickerView? {
    // An empty adapter list gives null without creating a view.
    if(adapters.isNullOrEmpty()){
        return null
    }
    val pickerView = MultiPickerView(context)
    pickerView.title = title
    pickerView.remind = remind
    pickerView.adapters = adapters
    pickerView.configRightBtn {
        onClick(it)
    }
    pickerView.onPopupInit = onPopupInit
    pickerView.show()
    return pickerView
}

/**
 *
 * @param onClick 当点击确定时 MultiPickerView 选择器，T 单击的元素
 *                返回 true：关闭当前选择器；false：不关闭
 *
 */
fun <T : IMultiPickerBean> showSinglePicker(
    context: Context,
    title: String,
    remind: String? = null,
    data: List<T>,
    defIndex: Int,
    onPopupInit: ((XPopBuilder) -> Unit)? = null,
    onClick: (MultiPickerView, T) -> Boolean
): MultiPickerView? {
    if(data.isNullOrEmpty()){
        return null
    }
    val pickerView = MultiPickerView(context)
    pickerView.title = title
    pickerView.remind = remind
    val adapter = NormalSingleWheelListAdapter<T>(data, defIndex)
    pickerView.adapter = adapter
    pickerView.configRightBtn {
        // This expects an item to be selected when confirm is pressed, because a null selectItem
        // throws here.
        onClick(it, adapter.selectItem!!)
    }
    pickerView.onPopupInit = onPopupInit
    pickerView.show()
    return pickerView
}
