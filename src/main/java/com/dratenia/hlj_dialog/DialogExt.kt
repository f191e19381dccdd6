package com.dratenia.hlj_dialog

import android.content.Context
import android.view.View
import com.dratenia.hlj_dialog.model.XPopBuilder
import com.dratenia.hlj_dialog.xpopup.core.BasePopupView
import com.dratenia.hlj_dialog.xpopup.core.BottomPopupView
import com.dratenia.hlj_dialog.xpopup.core.PartShadowPopupView

/**
 * Shows the popup from the bottom of the screen; onPopupInit may change its options first.
 */
fun Context.showDialogBottom(popupView: BottomPopupView, onPopupInit: ((XPopBuilder) -> Unit)? = null): BasePopupView {
    // A new builder on every show, so options from an earlier onPopupInit do not carry over.
    popupView.builder = XPopBuilder(this).also { onPopupInit?.invoke(it) }
    return popupView.show()
}

/**
 * Prepares the popup to drop down under anchorView, at most maxHeight pixels tall (null: no
 * limit); show() puts it on screen.
 */
fun createDialogPartShadow(
    context: Context,
    popupView: PartShadowPopupView,
    anchorView: View,
    maxHeight: Int? = null
): BasePopupView {
    popupView.builder = XPopBuilder(context)
    popupView.anchorView = anchorView
    popupView.setMaxHeight(maxHeight)
    return popupView
}

/**
 * The extension compiles to the same Java signature as the function above, so it needs another
 * Java name.
 */
@JvmName("createDialogPartShadowFrom")
fun Context.createDialogPartShadow(popupView: PartShadowPopupView, anchorView: View, maxHeight: Int? = null) =
    createDialogPartShadow(this, popupView, anchorView, maxHeight)
