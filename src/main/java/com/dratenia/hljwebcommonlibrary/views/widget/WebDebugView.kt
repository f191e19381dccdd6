/*
 * Debug overlay for a web page: a panel that, when tapped, opens a bottom dialog describing where
 * the page's resources come from, and a close icon that hides the panel. setPath only stores the
 * page path. The description is built anew on each tap, so the most recent path is used.
 */
package com.dratenia.hljwebcommonlibrary.views.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.dratenia.ext_master.click
import com.dratenia.ext_master.toGone
import com.dratenia.ext_master.toVisible
import com.dratenia.hlj_dialog.showDialogBottom
import com.dratenia.hljwebcommonlibrary.HljWebCommon
import com.dratenia.hljwebcommonlibrary.R
import com.dratenia.hljwebcommonlibrary.util.HljWebResourceHelper

class WebDebugView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {
    private val debugView: LinearLayout by lazy { findViewById(R.id.debugView) }
    private val imgClose: ImageView by lazy { findViewById(R.id.imgClose) }
    private var path: String? = null

    init {
        inflate(context, R.layout.module_web_debug_view, this)
        debugView.toVisible()
        debugView.click {
            context.showDialogBottom(WebDebugInfoBottomDialog(context, getDebugInfo()))
        }
        imgClose.click {
            debugView.toGone()
        }
    }

    fun setPath(path: String?) {
        this.path = path
    }

    /**
     * The path is reduced to a segment name and looked up with HljWebCommon.getModule; a found
     * module lists its symbol, package URL and version, otherwise the text reports a local module
     * by that name.
     */
    private fun getDebugInfo(): String {
        val stringBuilder = SpannableStringBuilder("网页资源信息")
        val pathSegmentsName = HljWebResourceHelper.getPathSegmentsName(path)
        val module = HljWebCommon.getModule(pathSegmentsName)
        if (module != null) {
            stringBuilder.append("\n加载网络模块：${module.symbol}")
                .append("\n资源包下载地址：${module.packageUrl}")
                .append("\n版本号：${module.version}")
        } else {
            stringBuilder.append("\n加载本地模块：${pathSegmentsName}")
        }
        return stringBuilder.toString()
    }

}
