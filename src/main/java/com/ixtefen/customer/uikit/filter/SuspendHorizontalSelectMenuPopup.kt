/*
 * A generic popup lists items for single selection in a vertical RecyclerView. A tap reported by
 * the view holder clears the select flag on every other item, then passes the tapped item to
 * selectChange, or null if its flag is off, and dismisses the popup. show can first overwrite
 * every flag from a caller's predicate, so the list reflects an outside current value.
 */
package com.ixtefen.customer.uikit.filter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.filter.viewholder.HorizontalSelectMenuItemViewHolder
import com.ixtefen.customer.uikit.recycleview.SingleAdapter
import com.dratenia.hlj_dialog.createDialogPartShadow
import com.dratenia.hlj_dialog.xpopup.core.PartShadowPopupView

class SuspendHorizontalSelectMenuPopup<T : BaseSelectMenuItem>(
    context: Context,
    private val canCancel: Boolean = false,
    private val selectChange: (T?) -> Unit,
    private val onVHActionDelegate: ((View, Int, T) -> Unit)? = null
) : PartShadowPopupView(context) {

    var onDismiss: (() -> Unit)? = null
    /**
     * The adapter is lazy because its item callback refers to the adapter itself to reach the
     * other items.
     */
    private val adapter: SingleAdapter<T> by lazy {
        SingleAdapter({
            HorizontalSelectMenuItemViewHolder(
                it,
                canCancel,
                { item ->
                    // Single selection: clear the others and report null when the item was deselected
                    adapter.listSnapshot.forEach { other ->
                        if (other != item) {
                            other.select = false
                        }
                    }
                    // The tapped item's flag is read as the view holder left it, so a tap that
                    // turns the flag off reports null.
                    selectChange(if (item.select) item else null)
                    adapter.notifyDataSetChanged()
                    dismiss()
                },
                onVHActionDelegate
            )
        })
    }
    /**
     * The view is looked up on first use, which is in onCreate after the layout exists.
     */
    private val rvMenu by lazy {
        findViewById<RecyclerView>(R.id.rvMenu)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.module_uikit_select_menu_style1
    }

    override fun onCreate() {
        super.onCreate()
        rvMenu.adapter = adapter
        rvMenu.layoutManager = LinearLayoutManager(context)
    }

    fun initData(data: List<T>) {
        adapter.setList(data)
    }

    /**
     * With a predicate, every flag is replaced by its result and the rows are refreshed; without
     * one, the flags from the last tap stay as they are.
     */
    fun show(view: View, isCurSelect: ((T) -> Boolean)? = null) {
        if (null != isCurSelect) {
            adapter.listSnapshot.forEach {
                it.select = isCurSelect(it)
            }
            adapter.notifyDataSetChanged()
        }
        view.context.createDialogPartShadow(this, view).show()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal handling; this popup has no cache to restore.
        onDismiss?.invoke()
    }
}
