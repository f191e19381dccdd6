/*
 * Gives views a rounded, filled background that draws its own shadow, built from a Material shape
 * drawable. The three presets share an 8 dp corner radius, white fill, a light grey 0.5 dp stroke
 * and the same default shadow colour. They differ only in elevation and vertical offset: 12/2,
 * 20/4 and 40/8 dp. drawShadow builds the rounded shape, sets fill, stroke and shadow on the
 * drawable, and then installs it as the view's background.
 */
package com.ixtefen.customer.uikit.util

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.dratenia.ext_master.dp
import com.dratenia.ext_master.parseColor

fun View.drawShadowLight(
    color: Int = "#E0E0E0".parseColor()
) {
    drawShadow(
        8F.dp,
        Color.WHITE,
        ColorStateList.valueOf(0xFFEDEDED.toInt()),
        0.5F.dp,
        color,
        12F.dp,
        2.dp
    )
}

fun View.drawShadowStandard(
    color: Int = "#E0E0E0".parseColor()
) {
    drawShadow(
        8F.dp,
        Color.WHITE,
        ColorStateList.valueOf(0xFFEDEDED.toInt()),
        0.5F.dp,
        color,
        20F.dp,
        4.dp
    )
}

fun View.drawShadowDeep(
    color: Int = "#E0E0E0".parseColor()
) {
    drawShadow(
        8F.dp,
        Color.WHITE,
        ColorStateList.valueOf(0xFFEDEDED.toInt()),
        0.5F.dp,
        color,
        40F.dp,
        8.dp
    )
}

fun View.drawShadow(
    radius: Float = 8F.dp,
    tint: Int = Color.WHITE,//内容填充
    strokeColor: ColorStateList? = null,//描边
    strokeWidth: Float = 0F,//描边线宽
    shadowColor: Int = "#dddddd".parseColor(),//阴影颜色
    elevation: Float = 16F.dp,//阴影大小
    shadowVerticalOffset: Int = 2.dp//阴影垂直偏移
) {
    val shapePathModel = ShapeAppearanceModel.builder()
        .setAllCorners(RoundedCornerTreatment())
        .setAllCornerSizes(radius)
        .build()
    val shapeDrawable = MaterialShapeDrawable(shapePathModel).also {
        it.setTint(tint)
        it.setPaintStyle(Paint.Style.FILL_AND_STROKE)
        it.strokeColor = strokeColor
        it.strokeWidth = strokeWidth
        // Makes the drawable paint its own shadow on every API level, so the elevation,
        // shadowColor and offset below take effect instead of depending on the platform's view
        // shadow.
        it.setShadowCompatibilityMode(MaterialShapeDrawable.SHADOW_COMPAT_MODE_ALWAYS)
        it.elevation = elevation
        it.setShadowColor(shadowColor)
        it.shadowVerticalOffset = shadowVerticalOffset
    }

    (parent as? ViewGroup)?.apply {
        // The shadow draws outside the view's bounds, so the direct parent must stop clipping its
        // children for the shadow to show; grandparents are left unchanged.
        clipChildren = false
    }
    ViewCompat.setBackground(this, shapeDrawable)
}
