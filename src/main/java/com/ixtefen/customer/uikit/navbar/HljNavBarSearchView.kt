/*
 * A search navigation bar that inflates its layout and configures the parts from XML attributes.
 * The text field drives the clear button's visibility, and the clear button empties the field. The
 * attributes decide whether the back button shows, the search box's left margin, and the initial
 * right icon and text. Callers read edText for the query and use the setters to change the right
 * side.
 */
package com.ixtefen.customer.uikit.navbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.dp2px
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker

/**
 * @description: 搜索的 NavBar
 */
class HljNavBarSearchView
@kotlin.jvm.JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attributeSet, defStyleAttr) {
    private val btnBack: HljNavBackButton
    private val btnRightIcon: HljNavReddotIconView
    private val tvRight: TextView
    private val vClear: View
    val edText: EditText
    private val layoutRight: View
    private val vBgSearch: View

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.module_uikit_v_navbar_search, this, true)
        btnBack = findViewById(R.id.v_back)
        btnRightIcon = findViewById(R.id.img_right_icon)
        tvRight = findViewById(R.id.tv_right)
        vClear = findViewById(R.id.v_clear)
        edText = findViewById(R.id.ed_text)
        layoutRight = findViewById(R.id.layout_right)
        vBgSearch = findViewById(R.id.v_bg_search)

        // Sets the keyboard's action key to search; reacting to that key is left to callers
        // through edText.
        edText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        edText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field rather than s, so the clear button shows only while there is
                // text; clearing with setText(null) hides it again.
                vClear.visibility = if (edText.text?.isNotEmpty() == true) View.VISIBLE else View.GONE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        vClear.setOnClickListener {
            // The click is reported to the tracker before the field is emptied.
            HljViewTracker.fireViewClickEvent(it)
            edText.setText(null as CharSequence?)
        }
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.HljNavbarSearchView)
        try {
            btnBack.visibility = if (array.getBoolean(
                    R.styleable.HljNavbarSearchView_nav_search_back,
                    true
                )
            ) View.VISIBLE else View.GONE
            (vBgSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = if (btnBack.visibility == View.VISIBLE) dp2px(8F) else dp2px(12F)
            val iconId = array.getResourceId(R.styleable.HljNavbarSearchView_nav_search_icon, 0)
            // A nonzero id of another resource type, such as a color, is ignored, and the icon
            // keeps the visibility set in its layout.
            if (iconId > 0 && arrayOf("drawable", "mipmap").contains(resources.getResourceTypeName(iconId))) {
                setIconRes(iconId)
            }
            val right = array.getString(R.styleable.HljNavbarSearchView_nav_search_right_txt)
            // A missing attribute gives null, which hides the right text.
            setRightTxt(right)
        } catch (e: Exception) {
            // An exception skips the remaining attribute steps, but the view is still built, and
            // recycle always runs.
            e.printStackTrace()
        } finally {
            array.recycle()
        }
    }

    // Both icon setters force the icon visible; neither of them ever hides it.
    fun setIconRes(resId: Int) {
        btnRightIcon.visibility = View.VISIBLE
        btnRightIcon.imgIcon.setImageResource(resId)
    }

    fun setIconDrawable(drawable: Drawable) {
        btnRightIcon.visibility = View.VISIBLE
        btnRightIcon.imgIcon.setImageDrawable(drawable)
    }


    fun setRightTxt(txt: CharSequence?) {
        // Only null hides the text; an empty string keeps it visible.
        tvRight.visibility = if (txt == null) View.GONE else View.VISIBLE
        tvRight.text = txt;
    }

    fun setRightOnClickListener(listener: OnClickListener) {
        // The listener goes on the whole right container, so it covers both the icon and the text.
        layoutRight.setOnClickListener(listener)
    }
}
