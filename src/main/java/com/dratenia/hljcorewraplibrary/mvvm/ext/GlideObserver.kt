/*
 * Callback interface for Glide image loads whose methods all have empty default bodies, so
 * implementers override only the hooks they need.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.target.Target

interface GlideObserver {
    fun onLoadImage(model: Any, target: Target<*>){}

    fun onResourceReady(
        resource: Any,
        model: Any,
        target: Target<*>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ){}

    fun onLoadFailed(model: Any, target: Target<*>){}
}
