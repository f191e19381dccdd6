/*
 * A back button that inflates its layout into itself and exposes the icon so callers can swap the
 * image. A click calls onBackPressed when the context is an Activity; with any other context,
 * clicks do nothing.
 */
package com.ixtefen.customer.uikit.navbar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.ixtefen.customer.uikit.R

/**
 * @description: 返回按钮
 */
class HljNavBackButton
@kotlin.jvm.JvmOverloads
constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attributeSet, defStyleAttr) {
    val iconView: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.module_uikit_v_navbar_back_button, this, true)
        iconView = findViewById(R.id.img)
        setOnClickListener { (context as? Activity)?.onBackPressed() }
    }
}
