/*
 * Base for binding classes built around a view; getLayoutId defaults to 0.
 */
package com.dratenia.hljcommonlibrary.binding

import android.view.View
import androidx.annotation.LayoutRes

abstract class HljBaseViewBinding(val bindingView: View) {
    @LayoutRes open fun getLayoutId(): Int = 0
}
