package com.dratenia.hljcorewraplibrary.mvvm.ext.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.dratenia.hljcommonlibrary.views.adapter.BaseViewHolder
import com.dratenia.hljcorewraplibrary.mvvm.ext.createItemView
import kotlinx.android.extensions.LayoutContainer

/**
 * 基础的 ViewHolder，为了继承 LayoutContainer
 */
abstract class BaseVH4KAE<T> : BaseViewHolder<T>, LayoutContainer {
    /**
     * LayoutContainer reads synthetic view references from this property, so it must be the
     * inflated item view.
     */
    final override val containerView: View
    constructor(itemView: View) : super(itemView) {
        this.containerView = itemView
    }

    /**
     * Inflates layoutId into parent through createItemView, then hands the view to the primary
     * constructor.
     */
    constructor(parent: ViewGroup, layoutId: Int) : this(parent.createItemView(layoutId))
}
