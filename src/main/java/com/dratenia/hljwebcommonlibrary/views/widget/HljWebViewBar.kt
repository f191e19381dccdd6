/*
 * Top navigation bar for a web page screen: it shows a back button, a close label, a title and a
 * row of custom buttons built from a NavigationConfig, and colors all of them. setWebBarData
 * builds the buttons first, then either applies fixed colors or enters transparent mode. In
 * transparent mode, setScrollDistance blends background and tint from start to end colors as the
 * page scrolls. Every color change goes through setColorFilter, which reaches each custom button
 * through the holder stored in its view tag. isTrans, barTransfer, lastAlpha and lightStatusBar
 * carry state between scroll calls.
 */
package com.dratenia.hljwebcommonlibrary.views.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.ixtefen.customer.uikit.navbar.HljNavBackButton
import com.dratenia.ext_master.color
import com.dratenia.ext_master.getDp
import com.dratenia.hljcommonlibrary.utils.CommonUtil
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import com.dratenia.hljcommonlibrary.views.widgets.systemui.SystemUiCompat
import com.dratenia.hljcorewraplibrary.mvvm.ext.adapter.viewholder.BaseVH4KAE
import com.dratenia.hljcorewraplibrary.mvvm.ext.loadImage
import com.dratenia.hljwebcommonlibrary.R
import com.dratenia.hljwebcommonlibrary.model.BarTransfer
import com.dratenia.hljwebcommonlibrary.model.CustomButton
import com.dratenia.hljwebcommonlibrary.model.NavigationConfig

class HljWebViewBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    private val btnBack: HljNavBackButton by lazy {
        findViewById(R.id.btnBack)
    }
    private val llCustomItems: LinearLayout by lazy {
        findViewById(R.id.llCustomItems)
    }
    private val tvClose: TextView by lazy {
        findViewById(R.id.tvClose)
    }
    private val tvTitle: TextView by lazy {
        findViewById(R.id.tvTitle)
    }
    /**
     * Last blend fraction applied; setScrollDistance skips work when the new fraction equals it,
     * so scrolling further past the end stays at 1 without redrawing.
     */
    private var lastAlpha = 0f

    /**
     * True only after a config with barTransfer is applied; it gates setScrollDistance and hides a
     * light title in setColorFilter.
     */
    private var isTrans = false
    private var barTransfer: BarTransfer? = null
    private var handler: HljCompletionHandler? = null
    private var distance = 0
    /**
     * Mirrors the last value passed to SystemUiCompat.setLightStatusBar, so scroll updates call it
     * only when the mode actually changes.
     */
    private var lightStatusBar = false

    init {
        // Inflates the bar's children into this layout; the lazy view lookups above depend on this
        // having run first.
        RelativeLayout.inflate(context, R.layout.module_common_webview_bar, this)
        setBackgroundResource(com.dratenia.hljcommonlibrary.R.color.colorWhite)
    }


    fun setWebBarData(navigationConfig: NavigationConfig?, handler: HljCompletionHandler?) {
        // A null config leaves everything unchanged, including the stored handler and the existing
        // buttons.
        if (navigationConfig == null) {
            return
        }
        this.handler = handler
        // Buttons are rebuilt before any coloring, so the new children receive the tint applied
        // below.
        setCustomItemList(navigationConfig.customButtonList)
        if (navigationConfig.barTransfer == null) {
            //透明开关没有打开
            isTrans = false
            val backgroundColor = parseColor(navigationConfig.backgroundColor, Color.WHITE)
            val themeColor = parseColor(navigationConfig.themeColor, color(com.ixtefen.customer.uikit.R.color.hljBlack2))
            // Set when the theme color is not light; for example, the default dark tint yields
            // true.
            lightStatusBar = !CommonUtil.isLightColor(themeColor)
            SystemUiCompat.setLightStatusBar(context, lightStatusBar)
            setColorFilter(backgroundColor, themeColor)
        } else {
            isTrans = true
            //选取固定的颜色
            setCustomBarTransfer(navigationConfig.barTransfer)
        }

    }


    private fun setCustomItemList(list: List<CustomButton>?) {
        // Clearing first keeps repeated setWebBarData calls from stacking old buttons.
        llCustomItems.removeAllViews()
        if (list.isNullOrEmpty()) {
            return
        }

        // An image URL wins over text; an entry with neither adds no view, so index counts list
        // positions, not children.
        for ((index, info) in list.withIndex()) {
            var convertView: View? = null
            var vh: WebCustomItemVh? = null

            if (!TextUtils.isEmpty(info.imgUrl)) {
                View.inflate(context, R.layout.module_common_webbar_image_item, llCustomItems)
                // View.inflate with a parent appends the child and returns the parent, so the new
                // item is fetched as the last child.
                convertView = llCustomItems.getChildAt(llCustomItems.childCount - 1)
                vh = WebCustomImageVh(convertView)

            } else if (!TextUtils.isEmpty(info.text)) {
                View.inflate(context, R.layout.module_common_webbar_text_item, llCustomItems)
                convertView = llCustomItems.getChildAt(llCustomItems.childCount - 1)
                vh = WebCustomTextVh(convertView)

            }
            // Buttons tagged msg get no click listener; the others report their list index and tag
            // to the handler as JSON.
            if (!TextUtils.equals(info.tag, "msg")) {
                convertView?.setOnClickListener {
                    HljViewTracker.fireViewClickEvent(it)
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("index", index)
                    jsonObject.addProperty("tag", info.tag)
                    handler?.complete(jsonObject, false)
                }
            }

            // The holder is kept in the view tag so setColorFilter can later retint this item.
            convertView?.tag = vh
            vh?.setView(info)
        }
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }


    private fun setCustomBarTransfer(transfer: BarTransfer) {
        barTransfer = transfer
        val backgroundColor = parseColor(transfer.startBackgroundColor, Color.TRANSPARENT)
        val themeColor = parseColor(transfer.startThemeColor, Color.WHITE)
        lightStatusBar = !CommonUtil.isLightColor(themeColor)
        SystemUiCompat.setLightStatusBar(context, lightStatusBar)
        setColorFilter(backgroundColor, themeColor)

    }

    /**
     * Does nothing unless a transparent config is active. Example: a distance of 0 falls back to
     * 400, so offset 200 gives fraction 0.5 and colors halfway between start and end; offset 600
     * clamps to 1 and uses the end colors directly.
     */
    fun setScrollDistance(offset: Int) {
        if (!isTrans) {
            return
        }
        barTransfer?.let {
            // A zero distance uses 400 as is, while a configured distance passes through getDp.
            distance = if (it.distance == 0) 400 else it.distance.getDp()
            var newAlpha = (offset * 1.0f) / distance
            if (newAlpha >= 1f) {
                newAlpha = 1f
            }
            if (lastAlpha == newAlpha) {
                return
            }
            val backgroundColor: Int
            val themeColor: Int
            if (newAlpha >= 1f) {
                //完全不透明
                backgroundColor = parseColor(it.endBackgroundColor, Color.WHITE)
                themeColor = parseColor(it.endThemeColor, color(com.ixtefen.customer.uikit.R.color.hljBlack2))
            } else {
                //线性变化时
                backgroundColor = CommonUtil.getFractionColor(
                    newAlpha, parseColor(
                        it.startBackgroundColor,
                        Color.TRANSPARENT
                    ), parseColor(it.endBackgroundColor, Color.WHITE)
                )
                themeColor = CommonUtil.getFractionColor(
                    newAlpha, parseColor(
                        it.startThemeColor,
                        Color.WHITE
                    ), parseColor(it.endThemeColor, color(com.ixtefen.customer.uikit.R.color.hljBlack2))
                )
            }
            lastAlpha = newAlpha
            setColorFilter(backgroundColor, themeColor)

            // The status bar mode flips at fraction 0.6 in either direction, only on a change, and
            // regardless of the end theme color.
            if (lightStatusBar && newAlpha < 0.6f) {
                lightStatusBar = false
                SystemUiCompat.setLightStatusBar(context, lightStatusBar)
            } else if (!lightStatusBar && newAlpha >= 0.6f) {
                lightStatusBar = true
                SystemUiCompat.setLightStatusBar(context, lightStatusBar)
            }
        }
    }

    /**
     * Wrapped in try, so a failing view lookup or tint only prints a stack trace instead of
     * interrupting color updates.
     */
    private fun setColorFilter(backgroundColor: Int, tintColor: Int) {
        try {
            setBackgroundColor(backgroundColor)
            btnBack.iconView.setColorFilter(tintColor)
            val isLight = CommonUtil.isLightColor(tintColor)
            // Text color 0 is fully transparent, so in transparent mode the title stays hidden
            // while the tint is light, such as the default white start tint, and appears once
            // blending darkens it.
            if (isLight && isTrans) {//然后存在透明的部分时title 颜色设为透明
                tvTitle.setTextColor(0)
            } else {
                tvTitle.setTextColor(tintColor)
            }
            tvClose.setTextColor(tintColor)
            if (llCustomItems != null && llCustomItems.childCount > 0) {
                for (index in 0 until llCustomItems.childCount) {
                    val view = llCustomItems.getChildAt(index)
                    // Children without a holder in their tag are skipped by the safe cast.
                    val vh = view.tag as? WebCustomItemVh
                    vh?.setTintColor(tintColor)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Base holder for custom buttons; it adds the hook that setColorFilter uses to retint each
     * item.
     */
    abstract class WebCustomItemVh(view: View) : BaseVH4KAE<CustomButton>(view) {
        abstract fun setTintColor(tintColor: Int)
    }

    class WebCustomImageVh(view: View) : WebCustomItemVh(view) {
        override fun setTintColor(tintColor: Int) {
            try {
                // Only items that opt in through useCustomTint follow the bar tint; the others
                // keep their own look.
                if (item?.useCustomTint == true) {
                    itemView.findViewById<ImageView>(R.id.imgCustomItem)
                        ?.setColorFilter(tintColor)
                }
            } catch (e: Exception) {

            }

        }

        override fun setViewData(mContext: Context, t: CustomButton?, position: Int, fromType: Int) {
            t ?: return
            // A missing width or height defaults to 24 before dp conversion, and the same size is
            // passed to the image loader.
            val width = (t.width ?: 24).getDp()
            val height = (t.height ?: 24).getDp()
            val imageView: ImageView = itemView.findViewById(R.id.imgCustomItem)
            val lp = imageView.layoutParams
            lp.width = width
            lp.height = height
            imageView.layoutParams = lp
            imageView.loadImage(
                url = t.imgUrl,
                width = width,
                height = height
            )
        }
    }

    class WebCustomTextVh(view: View) : WebCustomItemVh(view) {
        override fun setTintColor(tintColor: Int) {
            try {
                if (item?.useCustomTint == true) {
                    itemView.findViewById<TextView>(R.id.tvText)
                        ?.setTextColor(tintColor)
                }
            } catch (e: Exception) {

            }

        }

        override fun setViewData(mContext: Context, t: CustomButton?, position: Int, fromType: Int) {
            t ?: return
            val tvText = itemView.findViewById<TextView>(R.id.tvText)
            tvText.text = t.text
            // Font size defaults to 14; the initial color comes from the item's own
            // getTintColorInt, and setTintColor overrides it later only for items with
            // useCustomTint.
            tvText.textSize = t.fontSize ?: 14f
            tvText.setTextColor(t.getTintColorInt())
        }
    }

    /**
     * Any parse failure, including a null or malformed string, returns the given default rather
     * than throwing.
     */
    private fun parseColor(colorString: String?, default: Int): Int {
        return try {
            Color.parseColor(colorString)
        } catch (e: Exception) {
            default
        }
    }

}
