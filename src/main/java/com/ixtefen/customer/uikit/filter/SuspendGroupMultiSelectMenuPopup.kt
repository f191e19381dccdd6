/*
 * A popup lists groups of selectable menu items in a vertical RecyclerView and keeps choices only
 * once they are confirmed. initGroupsData loads the groups and records the items already selected
 * as the confirmed cache. Reset clears every flag in place. Confirm re-records the cache, calls
 * onSelectChange and dismisses, unless confirmIntercept returns true. Every dismissal rewrites
 * each flag from the cache, so closing the popup without confirming drops the unconfirmed edits.
 */
package com.ixtefen.customer.uikit.filter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.filter.viewholder.MultiSelectMixGroupViewHolder
import com.ixtefen.customer.uikit.filter.viewholder.SelectGroup
import com.ixtefen.customer.uikit.recycleview.SingleAdapter
import com.dratenia.hlj_dialog.createDialogPartShadow
import com.dratenia.hlj_dialog.xpopup.core.PartShadowPopupView
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

class SuspendGroupMultiSelectMenuPopup(
    context: Context,
    private val spanCount: Int = 4,
    private val confirmIntercept: (() -> Boolean)? = null,
    private val onSelectChange: () -> Unit
) : PartShadowPopupView(context) {
    var onDismiss: (() -> Unit)? = null
    /**
     * Holds the items that were selected at the last confirm or data load; restoring the flags
     * checks each item against this list with contains, so the item's equals decides membership.
     */
    private val cacheSelectMenuList: ArrayList<BaseSelectMenuItem> = ArrayList()
    /**
     * Each group row gets its own view holder, built with spanCount.
     */
    private val groupAdapter: SingleAdapter<SelectGroup> = SingleAdapter({
        MultiSelectMixGroupViewHolder(
            it,
            spanCount
        )
    })

    override fun getImplLayoutId(): Int {
        return R.layout.module_uikit_group_multi_select_menu
    }

    override fun onCreate() {
        super.onCreate()
        initGroups()
        // Reset only clears flags in the adapter's items; nothing is reported to the caller, and
        // dismissing without confirm brings the cached selection back.
        findViewById<View>(R.id.tvReset).setOnClickListener { v: View ->
            HljViewTracker.fireViewClickEvent(v)
            groupAdapter.listSnapshot.forEach { group ->
                group.selectList.forEach { item ->
                    item.select = false
                }
            }
            groupAdapter.notifyDataSetChanged()
        }
        findViewById<View>(R.id.tvConfirm).setOnClickListener { v: View ->
            HljViewTracker.fireViewClickEvent(v)
            // If confirmIntercept returns true, the popup stays open and the cache and callback
            // are untouched.
            if (confirmIntercept?.invoke() == true) {
                return@setOnClickListener
            }
            // The cache must be saved before dismiss, because onDismiss restores the flags from
            // the cache; in the other order the new choice would be reverted.
            saveSelectMenuListCache()
            onSelectChange()
            dismiss()
        }
    }


    /**
     * Rebuilds the cache from scratch across all groups; for example, groups with two selected
     * items and one selected item give a cache of three.
     */
    private fun saveSelectMenuListCache() {
        cacheSelectMenuList.clear()
        groupAdapter.listSnapshot.forEach { group ->
            cacheSelectMenuList.addAll(group.selectList.filter {
                it.select
            })
        }
    }

    // Reverts any unconfirmed selection changes to the last confirmed state
    private fun restoreSelectMenuListCache() {
        groupAdapter.listSnapshot.forEach { group ->
            group.selectList.forEach { item ->
                item.select = cacheSelectMenuList.contains(item)
            }
        }
    }

    private fun initGroups() {
        val rvGroup = findViewById<RecyclerView>(R.id.rvGroup)
        rvGroup.adapter = groupAdapter
        rvGroup.layoutManager = LinearLayoutManager(rvGroup.context)
    }

    fun initGroupsData(data: List<SelectGroup>) {
        groupAdapter.setList(data)
        // Taking the snapshot right after loading makes the data's preselected items count as
        // confirmed.
        saveSelectMenuListCache()
    }

    /**
     * Wraps a flat item list into a single group that uses the given title and single-select mode.
     */
    fun initData(title: String?, singleSelect: Boolean, data: List<BaseSelectMenuItem>) {
        initGroupsData(
            arrayListOf(
                SelectGroup(
                    title,
                    singleSelect,
                    data
                )
            )
        )
    }

    fun show(view: View) {
        // Refreshes the rows so that flags restored at the last dismissal are shown.
        groupAdapter.notifyDataSetChanged()
        view.context.createDialogPartShadow(this, view).show()
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs on every dismissal, including after confirm, where the cache already matches
        // the flags.
        restoreSelectMenuListCache()
        onDismiss?.invoke()
    }
}
