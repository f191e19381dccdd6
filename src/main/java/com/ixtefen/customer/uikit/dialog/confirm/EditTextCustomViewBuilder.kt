/*
 * Supplies the single-line text field used as the custom content of createEditTextDialog, which
 * reads the typed text back through customView when the positive button is clicked.
 */
package com.ixtefen.customer.uikit.dialog.confirm

import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.getDp

open class EditTextCustomViewBuilder(private val hintText: String) : ConfirmDialog.CustomViewBuilder {
    /**
     * Full width, 40dp tall, with 8dp padding left and right. The field is not added to the parent
     * here, so ConfirmDialog attaches it because its parent is null.
     */
    override fun createView(parent: FrameLayout, confirmDialog: ConfirmDialog): EditText {
        val et = EditText(parent.context)
        et.hint = hintText
        et.gravity = Gravity.CENTER_VERTICAL
        et.textSize = 14f
        et.setTextColor(parent.context.resources.getColor(R.color.hljBlack3))
        et.setHintTextColor(parent.context.resources.getColor(R.color.hljGray1))
        et.setSingleLine()
        et.background = parent.context.getDrawable(R.drawable.bg_input_edittext)
        et.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getDp(40))
        et.setPadding(getDp(8), 0, getDp(8), 0)
        return et
    }
}
