package com.dratenia.hlj_dialog.model

import android.content.Context

/**
 * The options a popup is shown with; callers adjust them through onPopupInit before it shows.
 */
class XPopBuilder(val context: Context) {
    /**
     * Both start true: a fresh builder is dismissible by an outside touch and by back.
     */
    var dismissOnTouchOutside: Boolean = true
    var dismissOnBackPressed: Boolean = true
}
