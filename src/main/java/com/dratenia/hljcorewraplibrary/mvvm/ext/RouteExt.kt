/*
 * Wraps ARouter for page navigation, fragment lookup and parameter passing. navigationTo builds a
 * Postcard from a URL and lets the caller add extras through a Postcard lambda, typically with
 * extraOf. It navigates from the hosting activity when one is found, so a request code can apply.
 * The fragment helpers navigate a path to get an instance and hand it to an optional callback for
 * arguments. They return null or a blank Fragment when no fragment comes back. inject fills the
 * receiver's annotated fields from the routed extras.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.ext_master.findActivity
import java.io.Serializable

/**
 * 启动页面
 */
fun Context.navigationTo(
    url: String?,
    requestCode: Int = -1,
    greenChannel: Boolean = false,
    params: (Postcard.() -> Unit)? = null
) {
    // Any exception while building or navigating is caught below and only logged, so the caller
    // gets no failure signal.
    try {
        ARouter.getInstance().build(Uri.parse(url)).let { postCard ->
            if (greenChannel) {
                // The green channel skips ARouter interceptors for this postcard.
                postCard.greenChannel()
            }
            // params runs after the green-channel flag and before navigation, so the extras it
            // adds travel with the request.
            params?.apply {
                this(postCard)
            }
            // When the receiver resolves to an activity, the activity overload carries
            // requestCode; otherwise the context overload is used and requestCode is ignored.
            findActivity()?.apply {
                postCard.navigation(this, requestCode)
            } ?: let {
                postCard.navigation(this)
            }
        }

    } catch (exception: Exception) {
        exception.printStackTrace()
        Log.e("--->", "${exception.message ?: ""}")
    }

}

/**
 * 注入页面参数
 */
fun Context.inject() {
    ARouter.getInstance().inject(this)
}

fun Fragment.findFragmentByPath(
    path: String,
    arguments: ((fragment: Fragment) -> Unit)? = null
): Fragment? {
    // requireContext throws if this fragment is not attached.
    return requireContext().findFragmentByPath(path, arguments)
}


/**
 * 通过路由获取fragment,传递参数
 */
fun Context.findFragmentByPath(
    path: String,
    arguments: ((fragment: Fragment) -> Unit)? = null
): Fragment? {
    // A fragment route's navigation returns the created instance; a null or non-Fragment result
    // yields null.
    return ARouter.getInstance()
        .build(path)
        .navigation(this)
        ?.let { obj ->
            val fragment = if (obj is Fragment) obj else null
            fragment?.apply {
                // The callback runs before the fragment is returned, so it can set arguments
                // first.
                arguments?.run {
                    this(fragment)
                }
                return@let fragment
            } ?: let {
                return@let null
            }
        }
}

/**
 * 通过路由获取fragment，找不到返回空fragment
 */
fun Context.findFragmentOrEmpty(
    path: String,
    arguments: ((fragment: Fragment) -> Unit)? = null
): Fragment {
    // Same lookup as findFragmentByPath, but a null or non-Fragment result becomes a new blank
    // Fragment, so the result is never null.
    return ARouter.getInstance()
        .build(path)
        .navigation(this)
        ?.let { obj ->
            val fragment = if (obj is Fragment) obj else null
            fragment?.apply {
                arguments?.run {
                    this(fragment)
                }
                fragment
            } ?: let {
                Fragment()
            }
        } ?: Fragment()
}

/**
 * 传递bundle 参数
 */
fun Postcard.extraOf(vararg pairs: Pair<String, Any?>) {
    // Each pair goes to a typed setter by its runtime type, and branch order matters. Bundle and
    // CharSequence come before Parcelable, and Serializable comes last, so primitives and arrays
    // reach their typed setters first. Null values and non-serializable objects that match no
    // branch are dropped.
    for ((key, value) in pairs) {
        when (value) {
            is Boolean -> withBoolean(key, value)
            is Byte -> withByte(key, value)
            is Char -> withChar(key, value)
            is Double -> withDouble(key, value)
            is Float -> withFloat(key, value)
            is Int -> withInt(key, value)
            is Long -> withLong(key, value)
            is Short -> withShort(key, value)
            is Bundle -> withBundle(key, value)
            is CharSequence -> withCharSequence(key, value)
            is Parcelable -> withParcelable(key, value)
            is ByteArray -> withByteArray(key, value)
            is CharArray -> withCharArray(key, value)
            is FloatArray -> withFloatArray(key, value)
            is ShortArray -> withShortArray(key, value)
            is Array<*> -> {
                when {
                    // componentType is the declared element type: for example, Array<String> has
                    // String and goes as a CharSequence array. Arrays with any other element type
                    // match neither branch and are skipped.
                    Parcelable::class.java.isAssignableFrom(value::class.java.componentType) -> {
                        withParcelableArray(key, value as Array<Parcelable>)
                    }
                    CharSequence::class.java.isAssignableFrom(value::class.java.componentType) -> {
                        withCharSequenceArray(key, value as Array<CharSequence>)
                    }
                }
            }
            is ArrayList<*> -> {
                // a list class has no component type, so the element type comes from the first non-null item
                value.firstOrNull { it != null }?.javaClass?.let {
                    // String is checked before CharSequence so string lists keep the string-list
                    // type; other serializable items go as a serializable list; an empty or all-null
                    // list is skipped.
                    when {
                        Parcelable::class.java.isAssignableFrom(it) -> {
                            withParcelableArrayList(key, value as ArrayList<Parcelable>)
                        }
                        String::class.java.isAssignableFrom(it) -> {
                            withStringArrayList(key, value as ArrayList<String>)
                        }
                        CharSequence::class.java.isAssignableFrom(it) -> {
                            withCharSequenceArrayList(key, value as ArrayList<CharSequence>)
                        }
                        Serializable::class.java.isAssignableFrom(it) -> {
                            // The whole ArrayList is sent as one serializable value.
                            withSerializable(key, value)
                        }
                    }
                }
            }
            is Serializable -> withSerializable(key, value)
        }
    }
}
