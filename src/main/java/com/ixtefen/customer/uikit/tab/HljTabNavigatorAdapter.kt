/*
 * Supplies tab title views to a MagicIndicator CommonNavigator. The tab count comes from the
 * mutable bean list, and each title view is built by pageViewFactory from the bean and the
 * HljTabConfig at the same index. When the produced title is an Android View, it is reported to
 * the track listener and gets a click handler. That handler fires a view-tracker click event,
 * passes the index to the select listener and asks the parent to lay out again. The nested Builder
 * gathers colors, sizes, listeners, configs and the factory, then hands them to the constructor.
 */
package com.ixtefen.customer.uikit.tab

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.tab.factory.DefaultPageViewFactory
import com.ixtefen.customer.uikit.tab.factory.IPageViewFactory
import com.ixtefen.customer.uikit.tab.model.HljTabBean
import com.dratenia.hlj_widget.tab.listener.OnTabSelectListener
import com.dratenia.hlj_widget.tab.listener.OnTrackTabListener
import com.dratenia.hlj_widget.utils.WidgetApp
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class HljTabNavigatorAdapter(
    var list: MutableList<HljTabBean>,
    var selectColor: Int,
    var normalColor: Int,
    var indicatorColor: Int,
    var marginLeftAndRight: Int,
    var indicatorWidth: Int,
    var indicatorHeight: Int,
    var textSize: Int,
    var selectTextSize: Int,
    var isBold: Boolean,
    var isBoldNormal: Boolean,
    var configs: List<HljTabConfig>? = null,
    var listener: OnTabSelectListener?,
    var trackTabListener: OnTrackTabListener?,
    var pageViewFactory: IPageViewFactory<HljTabBean>
) : CommonNavigatorAdapter() {
    /**
     * Null until setContainerHelper is called; it is only stored here and read back through
     * getHelper.
     */
    private var helper: FragmentContainerHelper? = null
    /**
     * The list is cleared and refilled in place, so the same list object stays shared with the
     * Builder. configs is not touched, so it must still have an entry for every new index.
     */
    fun setData(list: List<HljTabBean>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appended tabs need matching configs too: getTitleView indexes configs by the same position.
     */
    fun addData(list: List<HljTabBean>) {
        this.list.addAll(list)
        notifyDataSetChanged()
    }


    fun setContainerHelper(
        helper: FragmentContainerHelper
    ) {
        this.helper = helper
    }

    fun getHelper(): FragmentContainerHelper? {
        return helper
    }

    override fun getCount(): Int {
        return list.size
    }


    /**
     * Returns null when context or configs is missing. configs!![index] throws if configs is
     * shorter than the list: for example, 3 tabs with 2 configs fails at index 2. A factory result
     * that is not a View is still returned, but it gets no tracking and no click handler.
     */
    override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
        if (context == null || configs == null) return null
        val config = configs!![index]
        val tabView = pageViewFactory.getTabView(context, index, config, list[index])
        val view = tabView as? View
        if (view != null) {
            // Runs each time the navigator asks for this title, for example after
            // notifyDataSetChanged.
            trackTabListener?.onTrack(view, index)
            // The click reports the index captured when the view was made. The requestLayout call
            // is wrapped so that a parent that is null or not a ViewGroup throws inside the try
            // and is silently ignored.
            view.setOnClickListener {
                HljViewTracker.fireViewClickEvent(it)
                listener?.onSelect(index)
                // re-measure the tab strip after a click
                try {
                    (view.parent as ViewGroup).requestLayout()
                } catch (e: Exception) {
                }
            }
        }
        return tabView
    }

    /**
     * No pager indicator is supplied, so the navigator draws none.
     */
    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }


    /**
     * The color defaults read resources through WidgetApp.getApp() when a Builder is created, so
     * that app must be available by then.
     */
    class Builder() {
        private var selectedColor: Int = ContextCompat.getColor(WidgetApp.getApp(), R.color.hljBrandNormal)
        private var normalColor: Int = Color.parseColor("#000000")
        private var indicatorColor: Int = ContextCompat.getColor(WidgetApp.getApp(), R.color.hljBrandNormal)
        private var marginLeftAndRight: Int = 12
        private var textSize: Int = 16
        private var selectTextSize: Int = 16
        private var indicatorWidth: Int = 20
        private var indicatorHeight: Int = 3
        private var listener: OnTabSelectListener? = null
        private var trackTabListener: OnTrackTabListener? = null
        private var isBold: Boolean = true
        private var isBoldNormal: Boolean = false
        /**
         * The builder owns this list and build() passes the same object on. Later setData/addData
         * calls change it, and two adapters built from one Builder share one list.
         */
        private var list: MutableList<HljTabBean> = mutableListOf()
        private var configs: List<HljTabConfig>? = null
        private var pageViewFactory: IPageViewFactory<HljTabBean> = DefaultPageViewFactory()

        /**
         * The given items are copied into the builder's own list, and a null list leaves it empty.
         * configs stays null, so getTitleView returns null for every tab until configs is assigned
         * on the adapter.
         */
        constructor(list: List<HljTabBean>?) : this() {
            list?.let { this.list.addAll(it) }
        }

        constructor(list: List<HljTabBean>?, configs: List<HljTabConfig>?) : this() {
            list?.let { this.list.addAll(it) }
            this.configs = configs
        }

        /**
         * The in-projection accepts a factory for HljTabBean or any supertype, and the cast
         * narrows it to the field's type. This method returns Unit, so it cannot be chained like
         * the other setters.
         */
        fun setPageViewAdapter(pageViewFactory: IPageViewFactory<in HljTabBean>) {
            @Suppress("UNCHECKED_CAST")
            this.pageViewFactory = pageViewFactory as IPageViewFactory<HljTabBean>
        }

        fun marginLeftAndRight(marginLeftAndRight: Int): Builder {
            this.marginLeftAndRight = marginLeftAndRight
            return this
        }

        fun selectColor(selectedColor: Int): Builder {
            this.selectedColor = selectedColor
            return this
        }

        fun bold(bold: Boolean): Builder {
            this.isBold = bold
            return this
        }

        fun boldNormal(boldNormal: Boolean): Builder {
            this.isBoldNormal = boldNormal
            return this
        }

        fun normalColor(normalColor: Int): Builder {
            this.normalColor = normalColor
            return this
        }

        fun indicatorColor(indicatorColor: Int): Builder {
            this.indicatorColor = indicatorColor
            return this
        }

        fun textSize(textSize: Int): Builder {
            this.textSize = textSize
            return this
        }

        fun selectTextSize(selectTextSize: Int): Builder {
            this.selectTextSize = selectTextSize
            return this
        }

        fun tabSelectListener(listener: OnTabSelectListener?): Builder {
            this.listener = listener
            return this
        }

        fun indicatorWidth(indicatorWidth: Int): Builder {
            this.indicatorWidth = indicatorWidth
            return this
        }

        fun indicatorHeight(indicatorHeight: Int): Builder {
            this.indicatorHeight = indicatorHeight
            return this
        }

        fun trackTabListener(listener: OnTrackTabListener?): Builder {
            this.trackTabListener = listener
            return this
        }

        /**
         * Values are passed by position, so they must follow the constructor's parameter order.
         */
        fun build(): HljTabNavigatorAdapter {
            return HljTabNavigatorAdapter(
                list,
                selectedColor,
                normalColor,
                indicatorColor,
                marginLeftAndRight,
                indicatorWidth,
                indicatorHeight,
                textSize,
                selectTextSize,
                isBold, isBoldNormal, configs, listener, trackTabListener, pageViewFactory
            )
        }

    }


}
