/*
 * Extension functions bind a PullDownMenuAnchorView to one of several dropdown popups: single
 * choice, grouped multi choice, grouped choice with an optional single mode, a typed price range,
 * and a stepped price slider. Each binder keeps its popup in a local variable captured by the
 * lambda passed to init, so the popup is built and loaded with data only on the first invocation
 * and reused afterwards. On each invocation the popup is shown against this view, onShowChange
 * receives true, and rounding is applied when both corner arguments are positive. Selections flow
 * back through init's filter-result callback, and the dismiss listener calls init's finish
 * callback and then onShowChange with false.
 */
package com.ixtefen.customer.uikit.filter

import android.view.View
import com.ixtefen.customer.uikit.filter.viewholder.SelectGroup
import com.ixtefen.customer.uikit.pricerange.PriceRangeEditPopup
import com.ixtefen.customer.uikit.pricerange.PriceSelectItem
import com.ixtefen.customer.uikit.pricerange.PriceSlidingBlockPopup
import com.ixtefen.customer.uikit.util.format

fun <T : BaseSelectMenuItem> PullDownMenuAnchorView.bindSingle(
    hint: String, data: List<T>, cornerRadius: Float = 0f, cornerPosition: Int = 0,
    selectChange: (T?) -> Unit, onShowChange: ((Boolean) -> Unit)? = null,
    isCurSelect: ((T) -> Boolean)? = null, onVHActionDelegate: ((View, Int, T) -> Unit)? = null
) {
    // Held outside the init lambda so it survives between invocations; it stays null until the
    // first one.
    var selectMenuPopup: SuspendHorizontalSelectMenuPopup<T>? = null
    init(hint) { _, onFilterResult, onFinish ->
        if (selectMenuPopup == null) {
            // A cleared selection (null) reports null to the filter result, and any item reports a
            // one-element list; selectChange then receives the same value.
            selectMenuPopup = SuspendHorizontalSelectMenuPopup(this.context, onSelectChange = { v ->
                if (v == null) onFilterResult(null) else onFilterResult(arrayListOf(v))
                selectChange(v)
            }, onVHActionDelegate = onVHActionDelegate).apply {
                this.setOnDismiss {
                    onFinish()
                    onShowChange?.invoke(false)
                }
                // Data is loaded only here, when the popup is created, so later invocations reuse
                // whatever the popup already holds.
                initData(data)
            }
        }
        // isCurSelect is passed on every show, not only at creation.
        selectMenuPopup!!.show(this@bindSingle, isCurSelect)
        onShowChange?.invoke(true)

        // Both values must be positive, so cornerRadius 8f with the default cornerPosition 0
        // leaves the popup unrounded.
        if (cornerRadius > 0 && cornerPosition > 0) {
            selectMenuPopup?.setRound(cornerRadius, cornerPosition)
        }
    }
}

fun PullDownMenuAnchorView.bindGroupMulti(
    hint: String, data: List<SelectGroup>, spanCount: Int = 4, cornerRadius: Float = 0f, cornerPosition: Int = 0,
    onShowChange: ((Boolean) -> Unit)? = null, onSelectChange: () -> Unit
) {
    var selectMenuPopup: SuspendGroupMultiSelectMenuPopup? = null
    init(hint) { _, onFilterResult, onFinish ->
        if (selectMenuPopup == null) {
            // This binder reports null to the filter result on every change and leaves reading the
            // selection to the caller's onSelectChange.
            selectMenuPopup = SuspendGroupMultiSelectMenuPopup(this.context, spanCount, onSelectChange = {
                onSelectChange()
                onFilterResult(null)
            }).apply {
                this.setOnDismiss {
                    onFinish()
                    onShowChange?.invoke(false)
                }
                initGroupsData(data)
            }
        }
        selectMenuPopup!!.show(this@bindGroupMulti)
        onShowChange?.invoke(true)

        if (cornerRadius > 0 && cornerPosition > 0) {
            selectMenuPopup?.setRound(cornerRadius, cornerPosition)
        }
    }
}

fun PullDownMenuAnchorView.bindGroupSingle(
    hint: String, title: String? = null,
    singleSelect: Boolean,
    data: List<BaseSelectMenuItem>, spanCount: Int = 4,
    cornerRadius: Float = 0f, cornerPosition: Int = 0,
    onShowChange: ((Boolean) -> Unit)? = null,
    onSelectChange: (List<BaseSelectMenuItem>) -> Unit
) {
    var selectMenuPopup: SuspendGroupMultiSelectMenuPopup? = null
    init(hint) { _, onFilterResult, onFinish ->
        if (selectMenuPopup == null) {
            selectMenuPopup = SuspendGroupMultiSelectMenuPopup(this.context, spanCount, onSelectChange = {
                val selectResult = data.filter { it.select }
                onSelectChange(selectResult)
                onFilterResult(selectResult)
            }).apply {
                this.setOnDismiss {
                    onFinish()
                    onShowChange?.invoke(false)
                }
                initData(title, singleSelect, data)
            }
        }
        selectMenuPopup!!.show(this@bindGroupSingle)
        onShowChange?.invoke(true)

        if (cornerRadius > 0 && cornerPosition > 0) {
            selectMenuPopup?.setRound(cornerRadius, cornerPosition)
        }
    }
}

fun PullDownMenuAnchorView.bindPriceSelect(
    hint: String, data: List<PriceSelectItem>, cornerRadius: Float = 0f, cornerPosition: Int = 0,
    onShowChange: ((Boolean) -> Unit)? = null,
    onResult: (Int?, Int?) -> Unit
) {
    var priceRangeEditPopup: PriceRangeEditPopup? = null
    init(hint) { _, onFilterResult, onFinish ->
        if (priceRangeEditPopup == null) {
            // Builds at most one filter entry, with its text taken from the formatted min and max.
            priceRangeEditPopup = PriceRangeEditPopup(this.context) { min, max ->
                //自定义方式
                onFilterResult(ArrayList<IFilterBean>().apply {
                    val minValue = min?.format(10000, 2, "万")
                    val maxValue = max?.format(10000, 2, "万")
                    // When both bounds are null the list stays empty, but it is still reported,
                    // and onResult still receives both nulls.
                    if (minValue != null || maxValue != null) {
                        // Only max set gives '<max>以下', only min gives '<min>以上', and both set
                        // gives '<min>-<max>'.
                        val text = when {
                            minValue == null -> maxValue + "以下"
                            maxValue == null -> minValue + "以上"
                            else -> minValue + "-" + maxValue
                        }
                        add(object : IFilterBean {
                            override fun filterText() = text
                        })
                    }
                })
                onResult(min, max)
            }.apply {
                initData(data)
                setOnDismiss {
                    onFinish()
                    onShowChange?.invoke(false)
                }
            }
        }
        priceRangeEditPopup!!.show(this@bindPriceSelect)
        onShowChange?.invoke(true)

        if (cornerRadius > 0 && cornerPosition > 0) {
            priceRangeEditPopup?.setRound(cornerRadius, cornerPosition)
        }
    }
}

fun PullDownMenuAnchorView.bindPriceSlidingBlock(
    hint: String, minValue: Int, step: Int, count: Int, uncapped: Boolean = true,
    startPriceDef: Int = 0, endPriceDef: Int? = null,
    cornerRadius: Float = 0f, cornerPosition: Int = 0,
    onShowChange: ((Boolean) -> Unit)? = null,
    onScopeResult: (startPrice: Int?, endPrice: Int?) -> Unit
) {
    var priceSlidingBlockPopup: PriceSlidingBlockPopup? = null
    // Last chosen range, seeded from the defaults and updated on each result, so reopening the
    // popup shows the previous choice.
    var startPriceSelect = startPriceDef
    var endPriceSelect = endPriceDef
    init(hint) { _, onFilterResult, onFinish ->
        if (priceSlidingBlockPopup == null) {
            priceSlidingBlockPopup = PriceSlidingBlockPopup(this.context, minValue, step, count, uncapped) { start, end ->
                startPriceSelect = start
                endPriceSelect = end
                //自定义方式
                onFilterResult(ArrayList<IFilterBean>().apply {
                    // A start at or below zero counts as no lower bound: (0, null) adds no entry,
                    // (0, 500) gives '500以下', (100, null) gives '100以上', and (100, 500) gives
                    // '100-500'.
                    val text = if (end == null) {
                        if (start <= 0) {
                            null
                        } else "${start}以上"
                    } else {
                        if (start <= 0) {
                            "${end}以下"
                        } else {
                            "${start}-${end}"
                        }
                    }
                    if (text != null) {
                        add(object : IFilterBean {
                            override fun filterText() = text
                        })
                    }
                })
                onScopeResult(start, end)
                // Closes the popup once the result has been reported.
                priceSlidingBlockPopup!!.dismiss()
            }.apply {
                setOnDismiss {
                    onFinish()
                    onShowChange?.invoke(false)
                }
            }
        }
        priceSlidingBlockPopup!!.show(this@bindPriceSlidingBlock, startPriceSelect, endPriceSelect)
        onShowChange?.invoke(true)

        if (cornerRadius > 0 && cornerPosition > 0) {
            priceSlidingBlockPopup?.setRound(cornerRadius, cornerPosition)
        }
    }
}
