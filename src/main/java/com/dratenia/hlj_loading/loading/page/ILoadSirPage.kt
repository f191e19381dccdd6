/*
 * Groups the five page states a screen can switch between, each a LoadSirPageWrapper over some
 * Callback subtype, read through the out projection.
 */
package com.dratenia.hlj_loading.loading.page

import com.kingja.loadsir.callback.Callback

interface ILoadSirPage {
    val emptyPage: LoadSirPageWrapper<out Callback>
    val errorPage: LoadSirPageWrapper<out Callback>
    val progressPage: LoadSirPageWrapper<out Callback>
    val loadingShowPage: LoadSirPageWrapper<out Callback>
    val loadingHidePage: LoadSirPageWrapper<out Callback>
}
