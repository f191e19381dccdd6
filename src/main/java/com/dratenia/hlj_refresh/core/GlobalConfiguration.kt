/*
 * Installs process-wide SmartRefreshLayout defaults when the app is injected: layouts built after
 * that get a CustomerHeader and CustomerFooter made from their own context, and an initializer
 * configures each one.
 */
package com.dratenia.hlj_refresh.core

import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import com.dratenia.hlj_refresh.CustomerFooter
import com.dratenia.hlj_refresh.CustomerHeader
import com.dratenia.integration_mw.ConfigModule
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

@Keep
class GlobalConfiguration : ConfigModule {
    override fun injectApp(application: Application) {
        initRefresh()
    }

    /**
     * Does nothing, so the defaults stay registered for the rest of the process.
     */
    override fun terminateApp(application: Application) {
    }

    private fun initRefresh() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout -> CustomerHeader(context) }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout -> CustomerFooter(context) }
        // Runs for each new layout; the context argument is ignored, and the three settings below
        // are applied with no conditions.
        SmartRefreshLayout.setDefaultRefreshInitializer { _: Context, layout: RefreshLayout ->
            layout.setEnableNestedScroll(true) //全局设置支持嵌套滚动(只有这个属性为true才会检查嵌套)
            layout.setDisableContentWhenRefresh(true) //下拉刷新时是否禁止单击内容视图
            //全局设置Footer跟随内容
            layout.setEnableFooterFollowWhenNoMoreData(true)
        }
    }

    override fun getPriority(): Int {
        return 5
    }

}
