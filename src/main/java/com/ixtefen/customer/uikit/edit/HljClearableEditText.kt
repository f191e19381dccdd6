/*
 * Wires the clear icon only when the clearIcon attribute supplies a drawable; without it the field
 * stays a plain EditText with no extra listeners. Every text change runs manageClearButton, which
 * puts the icon into the right compound-drawable slot or takes it out. The touch listener reacts
 * only while that slot is filled. A release inside the icon's zone empties the text, hides the
 * icon and calls the clear listener.
 */
package com.ixtefen.customer.uikit.edit

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.getDp

/**
 * EditText that shows a clear icon on the right while it has text; tapping the icon empties it.
 */
class HljClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var imgClear: Drawable? = null
    private var imgWidth: Float = 0f
    private var imgHeight: Float = 0f
    private var onClearListener: ((HljClearableEditText) -> Unit)? = null

    init {
        val array = attrs?.let {
            context.obtainStyledAttributes(
                it, R.styleable.HljClearableEditText
            )
        }
        array?.apply {
            try {
                imgClear = getDrawable(R.styleable.HljClearableEditText_clearIcon)
                // A zero size, the default, means the drawable's own intrinsic size is used below.
                imgWidth = getDimension(R.styleable.HljClearableEditText_iconWidth, 0f.getDp())
                imgHeight = getDimension(R.styleable.HljClearableEditText_iconHeight, 0f.getDp())
            } finally {
                recycle()
            }
        }
        val icon = imgClear
        if (icon != null) {
            // Both sizes must be positive. setCompoundDrawables draws with the bounds set here, so
            // they must be set before the icon is first added.
            if (imgWidth > 0 && imgHeight > 0) {
                icon.setBounds(0, 0, imgWidth.toInt(), imgHeight.toInt())
            } else {
                icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
            }
            // Text given in XML is already set by the superclass constructor, so a non-empty
            // initial text shows the icon at once.
            manageClearButton()
            this.setOnTouchListener(object : OnTouchListener {
                override fun onTouch(view: View?, event: MotionEvent): Boolean {
                    // Slot 2 is the right drawable; while the icon is hidden, taps fall through
                    // unhandled.
                    if (compoundDrawables[2] == null) return false
                    if (event.action != MotionEvent.ACTION_UP) return false
                    // The hit area uses the bounds set above, so a scaled icon gets a hit zone of
                    // its drawn width.
                    if (event.x > width - paddingRight - (imgClear?.bounds?.width() ?: 0)) {
                        setText("")
                        removeClearButton()
                        onClearListener?.invoke(this@HljClearableEditText)
                    }
                    // Returning false lets the EditText still process the touch, such as cursor
                    // placement and focus.
                    return false
                }
            })
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    manageClearButton()
                }

                override fun afterTextChanged(editable: Editable) {}
            })
        }
    }

    fun manageClearButton() {
        if (this.text.toString() == "") {
            removeClearButton()
        } else {
            addClearButton()
        }
    }

    /**
     * Add the clear button to the right
     */
    fun addClearButton() {
        // Keeps the left, top and bottom drawables; with no icon configured this puts null in the
        // right slot.
        this.setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1], imgClear, compoundDrawables[3]
        )
    }

    /**
     * Remove the clear button from the right
     */
    fun removeClearButton() {
        this.setCompoundDrawables(
            compoundDrawables[0],
            compoundDrawables[1], null, compoundDrawables[3]
        )
    }

}
