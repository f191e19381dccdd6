/*
 * Shows a part-shadow popup whose sliding block picks a price range on a scale that
 * PriceSlidingBlockScopeAdapter builds from minValue, step and count. The adapter callback keeps
 * startPrice and endPrice in step with the block. Confirm reports them through onScopeResult, and
 * reset first moves to the whole scale. show turns the given prices into indices before showing,
 * and onCreate applies those stored indices when the view is first built.
 */
package com.ixtefen.customer.uikit.pricerange

import android.content.Context
import android.view.View
import com.ixtefen.customer.uikit.R
import com.dratenia.hlj_dialog.createDialogPartShadow
import com.dratenia.hlj_dialog.xpopup.core.PartShadowPopupView
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class PriceSlidingBlockPopup(
    context: Context,
    private val minValue: Int,
    step: Int,
    count: Int,
    uncapped:Boolean=true,
    private var onScopeResult: (minPrice: Int, maxPrice: Int?) -> Unit
) : PartShadowPopupView(context) {

    private var priceRangeEditView: SlidingBlockScopeView? = null
    private var startPrice = minValue
    private val adapter =
        PriceSlidingBlockScopeAdapter(minValue = minValue, step = step, count = count, uncapped=uncapped) { s, e ->
            startPrice = s
            endPrice = e
        }
    private var endPrice: Int? = null
    private var startIndex = 0
    private var endIndex = 0

    var onDismiss: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.modult_uikit_price_sliding_block_popup

    override fun onCreate() {
        super.onCreate()

        priceRangeEditView = findViewById(R.id.vPriceSlidingBlock)
        // Applies the indices that show computed, because the view did not exist when show ran.
        priceRangeEditView!!.setAdapter(adapter, startIndex, endIndex)
        findViewById<View>(R.id.tvReset).setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            // Selects the whole scale, from index 0 to the last position, and then reports the
            // current prices.
            priceRangeEditView!!.setIndex(0, adapter.size - 1)
            onScopeResult(startPrice, endPrice)
        }
        findViewById<View>(R.id.tvConfirm).setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            onScopeResult(startPrice, endPrice)
        }
    }

    fun show(view: View, min: Int?, max: Int?) {
        // A missing min falls back to the lowest value on the scale, while a null max is kept as
        // is. getIndex then maps both values to slider positions.
        startPrice = min ?: minValue
        endPrice = max
        val indexResult = adapter.getIndex(startPrice, endPrice)
        startIndex = indexResult.startIndex
        endIndex = indexResult.endIndex
        // the view only exists once the popup has been created
        priceRangeEditView?.setIndex(startIndex, endIndex)

        createDialogPartShadow(view.context, this, anchorView = view, maxHeight = null).show()
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismiss?.invoke()
    }


}
