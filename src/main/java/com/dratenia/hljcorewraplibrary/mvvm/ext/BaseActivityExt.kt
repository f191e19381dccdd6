/*
 * Gives BaseActivity one call that prepares routing parameters and copies the Intent extras into
 * it.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import android.content.Intent
import com.dratenia.hljcorewraplibrary.mvvm.BaseActivity

/**
 *  注入路由参数，并把Intent中的extras逐项写入Activity
 *  @param intent 携带参数的Intent
 */
fun BaseActivity<*>.embed(intent: Intent?) {
    inject()
    // A null Intent or null extras skips only the copy; inject() has already run.
    intent?.extras?.let {
        for (key in it.keySet()) setValue(key to it[key])
    }
}
