/*
 * Extends ILoadSirPage with a loadSirPage property and redeclares its five page wrappers (empty,
 * error, progress, loading-show, loading-hide) as settable vars that implementers must provide.
 */
package com.dratenia.hljcorewraplibrary.mvvm.core

import com.dratenia.hlj_loading.loading.page.ILoadSirPage
import com.dratenia.hlj_loading.loading.page.LoadSirPageWrapper
import com.kingja.loadsir.callback.Callback

/**
 * ### 绑定一个LoadSirPage
 */
interface IBindLoadSirPage : ILoadSirPage {

    val loadSirPage: ILoadSirPage

    override var emptyPage: LoadSirPageWrapper<out Callback>

    override var errorPage: LoadSirPageWrapper<out Callback>

    override var progressPage: LoadSirPageWrapper<out Callback>

    override var loadingShowPage: LoadSirPageWrapper<out Callback>

    override var loadingHidePage: LoadSirPageWrapper<out Callback>
}
