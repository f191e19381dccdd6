package com.dratenia.hlj_widget.coor.appbar

import android.view.View

/**
 * A ViewPager page that names the view scrolled along with the app bar.
 */
interface NestScrollable {
    /**
     * May be null when the page has nothing to scroll.
     */
    val nestScrollableView: View?
}
