/*
 * Anchor button for a pull-down filter menu that shows the hint, the single chosen label or a
 * count. After init, a click rotates the arrow, marks the view selected and disables it. It then
 * passes the current selection and two callbacks to openFilter: the first applies a new selection
 * through updateSelect, and the second closes through doClose. curSelectList is the shared state
 * that sets the text, the count badge, the arrow's visibility and whether the view stays selected
 * after closing.
 */
package com.ixtefen.customer.uikit.filter

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.color
import com.dratenia.ext_master.getDp

class PullDownMenuAnchorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var hint = ""
    /**
     * Tint overrides from setIconColor; while null, the resource colors are used.
     */
    private var mIconSelectedColor: Int? = null
    private var mIconUnSelectedColor: Int? = null
    private lateinit var textView: TextView
    private lateinit var ivIcon: ImageView
    private lateinit var tvCount: TextView
    var curSelectList: List<IFilterBean>? = null
        private set

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.module_uikit_pull_down_menu_filter, this, true)
        val padding = 12.getDp()
        setPadding(padding, 0, padding, 0)
        textView = findViewById(R.id.tvText)
        ivIcon = findViewById(R.id.ivIcon)
        tvCount = findViewById(R.id.tvCount)
        tvCount.visibility = View.GONE
    }


    /**
     * Must be called before the view reacts to clicks.
     */
    fun init(
        hint: String,
        openFilter: (List<IFilterBean>, (List<IFilterBean>?) -> Unit, () -> Unit) -> Unit
    ) {
        this.hint = hint
        textView.text = hint
        setOnClickListener {
            doOpen()
            // Clicks are disabled before the menu opens, so repeated taps can't open it again
            // until the close callback runs doClose.
            openFilter(curSelectList ?: emptyList(), { list -> updateSelect(list) }, { doClose() })
        }
    }


    internal fun doOpen() {
        ivIcon.animate().rotation(180f).start()
        updateSelectState(true)
        clickEnable(false)
    }

    /**
     * Unlike doOpen and doClose, onShow and onClose leave the enabled state alone, and onClose
     * always marks the view unselected.
     */
    fun onShow() {
        ivIcon.animate().rotation(180f).start()
        updateSelectState(true)
    }

    fun onClose() {
        ivIcon.animate().rotation(0f).start()
        updateSelectState(false)
    }

    fun setTextColor(colorStateList: ColorStateList) {
        textView.setTextColor(colorStateList)
    }

    fun setIconColor(normalColor: Int, selectedColor: Int) {
        mIconSelectedColor = selectedColor
        mIconUnSelectedColor = normalColor
        updateSelectState(isSelected)
    }

    fun updateCountStyle(builder: (textV: TextView) -> Unit) {
        builder.invoke(tvCount)
    }


    internal fun doClose() {
        ivIcon.animate().rotation(0f).start()
        // After closing, the view stays selected only if the selection holds an item that is not
        // ignored.
        updateSelectState(isFilterUseFul(curSelectList))
        clickEnable(true)
    }

    private fun clickEnable(enabled: Boolean) {
        // Calls super so the view is not dimmed to 0.4 alpha while the menu is open.
        super.setEnabled(enabled)
    }

    /**
     * For example, one ignored item shows the hint and leaves the view unselected. One normal item
     * shows its filterText. Three items show the hint and a count of 3, and hide the arrow.
     */
    fun updateSelect(newFilterBeanList: List<IFilterBean>?) {
        curSelectList = newFilterBeanList
        val filterUseFul = isFilterUseFul(newFilterBeanList)
        updateSelectState(filterUseFul)
        val isSingle = (curSelectList?.size ?: 0) == 1
        textView.text =
            if (filterUseFul && isSingle) curSelectList?.first()?.filterText() else hint
        val isMulti = (curSelectList?.size ?: 0) > 1
        if (isMulti) {
            tvCount.visibility = View.VISIBLE
        } else {
            tvCount.visibility = View.GONE
        }
        // The count includes ignored items and is set even while the badge is hidden.
        tvCount.text = (newFilterBeanList?.size ?: 0).toString()
        if (!isMulti) {
            ivIcon.visibility = View.VISIBLE
        } else {
            ivIcon.visibility = View.GONE
        }
    }

    private fun isFilterUseFul(filterBean: List<IFilterBean>?): Boolean {
        val filterList = filterBean?.filter { !it.ignore() }
        return !filterList.isNullOrEmpty()
    }

    private fun updateSelectState(selected: Boolean) {
        isSelected = selected
        val iconColor = if (selected) {
            mIconSelectedColor ?: color(R.color.hljBrandNormal)
        } else {
            mIconUnSelectedColor ?: color(R.color.hljGray1)
        }
        ivIcon.imageTintList = ColorStateList.valueOf(iconColor)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A height limited only by AT_MOST is replaced by a fixed 36.getDp() height; exact and
        // unspecified heights pass through.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(36.getDp(), MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1.0f else 0.4f
    }
}
