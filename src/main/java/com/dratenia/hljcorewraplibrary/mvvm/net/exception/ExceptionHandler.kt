/*
 * Turns a failed request into a single page or list state change, and shows a toast for every
 * failure except empty data.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.exception

import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcorewraplibrary.mvvm.BaseVm
import com.dratenia.hljhttplibrary.models.HljApiException
import retrofit2.HttpException
import java.io.IOException

/**
 * 请求失败时按加载方式更新页面或列表状态，并 toast 错误信息
 */
object ExceptionHandler {

    private const val NETWORK_ERROR = "网络异常，请稍后重试"

    /**
     * 空数据（[Errors.EmptyException]）：首次加载显示空页面，刷新结束并显示空页面，加载更多为没有更多；
     * 其他错误：首次加载显示错误页面，刷新结束，加载更多为加载失败。
     * 只有 [LoadingType.STATUS] 的首次加载切换空/错误页面，[LoadingType.SIMPLE] 只收起 loading。
     */
    fun onError(normal: Boolean, refresh: Boolean, loadingType: Int, vm: BaseVm, e: Throwable) {
        // Empty data is not shown to the user as a failure, so it gets no toast.
        val empty = e is Errors.EmptyException
        if (!empty) {
            toast(errorMessage(e))
        }
        when {
            // The first true case wins: normal, then refresh, then load more. With normal set and
            // a loadingType that is neither STATUS nor SIMPLE, no state changes.
            normal -> when (loadingType) {
                LoadingType.STATUS -> if (empty) vm.showEmpty() else vm.showError()
                LoadingType.SIMPLE -> vm.hideLoading()
            }
            refresh -> {
                vm.listRefreshFinish()
                if (empty) vm.showEmpty()
            }
            empty -> vm.listNoMore()
            else -> vm.listLoadError()
        }
    }

    /**
     * Server-side errors show their own message, while HTTP and I/O failures show the fixed
     * network text; any other exception gives null.
     */
    private fun errorMessage(e: Throwable): String? = when (e) {
        is Errors.ErrorException, is Errors.CustomerException, is HljApiException -> e.message
        is HttpException, is IOException -> NETWORK_ERROR
        else -> null
    }
}
