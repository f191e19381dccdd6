/*
 * Shows a part-shadow popup, anchored to a view, where the user types or picks a price range and
 * then confirms it. Reset only clears the inputs in PriceRangeEditView. Confirm stores that view's
 * result, passes its min and max to onResult, and dismisses. initData fills the preset items and
 * setPrice fills the inputs; both reach the view through a lazy lookup, so the layout must already
 * be inflated.
 */
package com.ixtefen.customer.uikit.pricerange

import android.content.Context
import android.view.View
import com.ixtefen.customer.uikit.R
import com.dratenia.hlj_dialog.createDialogPartShadow
import com.dratenia.hlj_dialog.xpopup.core.PartShadowPopupView
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class PriceRangeEditPopup(context: Context, private val onResult: (min: Int?, max: Int?) -> Unit) :
    PartShadowPopupView(context) {

    private val priceRangeEditView by lazy {
        findViewById<PriceRangeEditView>(R.id.priceRangeEditView)
    }
    /**
     * Holds the last confirmed range. It stays null until confirm is first pressed, and onDismiss
     * uses it to restore the inputs.
     */
    private var priceEdit: PriceEdit? = null

    var onDismiss: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.modult_uikit_price_range_edit_popup

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.tvReset).setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            // Nothing is reported to onResult here; the cleared range takes effect only if confirm
            // is pressed.
            setPrice(null, null)
        }
        findViewById<View>(R.id.tvConfirm).setOnClickListener {
            HljViewTracker.fireViewClickEvent(it)
            priceEdit = priceRangeEditView.getResult()
            onResult(priceEdit?.min, priceEdit?.max)
            dismiss()
        }
    }

    /**
     * 初始化底部的默认选择Item
     */
    fun initData(data: List<PriceSelectItem>) {
        priceRangeEditView.setData(data)
    }

    /**
     * 设置输入的price
     */
    fun setPrice(min: Int?, max: Int?) {
        priceRangeEditView.setPrice(min, max)
    }

    fun show(view: View) {
        createDialogPartShadow(view.context, this, anchorView = view, maxHeight = null).show()
    }

    override fun onDismiss() {
        super.onDismiss()
        val priceEdit = priceEdit
        // Puts the inputs back to the last confirmed range, which drops edits made without
        // confirming. Before the first confirm, whatever was typed stays in the inputs.
        if (priceEdit != null) {
            setPrice(priceEdit.min, priceEdit.max)
        }
        onDismiss?.invoke()
    }
}
