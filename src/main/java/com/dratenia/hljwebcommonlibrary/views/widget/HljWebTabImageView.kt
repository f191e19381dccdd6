/*
 * Shows a web tab's icon and implements Checkable by swapping between the tab's default and active
 * images, each resolved through HljWebCommon.getCurrentFile. The view starts on defaultImg.
 * setChecked loads activeImg when checked and defaultImg when unchecked, and toggle goes through
 * setChecked so it gets the same swap. The tab and its position are kept as public properties for
 * callers.
 */
package com.dratenia.hljwebcommonlibrary.views.widget

import android.content.Context
import android.widget.Checkable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dratenia.hljcorewraplibrary.mvvm.ext.loadImage
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import com.dratenia.hljwebcommonlibrary.model.WebTab

class HljWebTabImageView(context: Context, val webTab: WebTab, val position: Int) :
    AppCompatImageView(context), Checkable {

    /**
     * Holds the checked state. isChecked reads it, and setChecked compares against it to skip
     * repeat calls.
     */
    private var mChecked = false

    init {
        scaleType = ImageView.ScaleType.FIT_CENTER
        // A null defaultImg becomes an empty string before the file lookup.
        loadImage(
            HljWebCommon.getCurrentFile(webTab.defaultImg ?: ""),
            scaleType = ImageView.ScaleType.FIT_CENTER
        )
    }

    override fun setChecked(checked: Boolean) {
        // An unchanged state returns early, so repeated calls with the same value do not reload
        // the image.
        if (mChecked == checked) {
            return
        }

        mChecked = checked

        if (mChecked) {
            // noAnimation = false is passed here, unlike the initial load in init, which leaves
            // that option at its default.
            loadImage(
                HljWebCommon.getCurrentFile(webTab.activeImg ?: ""),
                noAnimation = false,
                scaleType = ImageView.ScaleType.FIT_CENTER
            )
        } else {
            loadImage(
                HljWebCommon.getCurrentFile(webTab.defaultImg ?: ""),
                noAnimation = false,
                scaleType = ImageView.ScaleType.FIT_CENTER
            )
        }
    }

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        // Assigning isChecked calls setChecked, so a toggle also swaps the image.
        isChecked = !mChecked
    }
}
