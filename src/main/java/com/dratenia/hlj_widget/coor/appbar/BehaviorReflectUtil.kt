/*
 * Reaches non-public members of AppBarLayout.Behavior's ancestors through reflection, so callers
 * can read and drive the scroller, pointer id, velocity tracker, header offset and fling
 * completion. Each lookup except getDeclaredField starts at the passed object's runtime class and
 * climbs until it meets AppBarLayout.Behavior exactly, then steps up a fixed number of
 * superclasses. The read helpers all go through getField. Lookup failures become null, usually
 * after printing a stack trace, instead of being thrown. An object that does not extend
 * AppBarLayout.Behavior makes those helpers return null.
 */
package com.dratenia.hlj_widget.coor.appbar

import android.content.Context
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import java.lang.reflect.Field
import java.lang.reflect.Method

object BehaviorReflectUtil {

    /**
     * For a class MyBehavior that extends AppBarLayout.Behavior, the loop visits MyBehavior, then
     * AppBarLayout.Behavior, and stops. The field is then searched only in the class two levels
     * above that. If the chain never reaches Behavior, c ends as null and the function returns
     * null. A missing field throws NoSuchFieldException, which is caught and also gives null.
     */
    private fun getField(paramClass: Any, key: String): Field? {
        return try {
            var c: Class<*>? = paramClass.javaClass
            while (c !=null && c != AppBarLayout.Behavior::class.java) {
                c = c.superclass
            }
            val field = c?.superclass?.superclass?.getDeclaredField(key)
                ?: return null
            try {
                field.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
            field
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 获取Attr
     * @param paramClass Any
     * @param key String
     * @return Any?
     */
    private fun getAttr(paramClass: Any, key: String): Any? {
        // Reads the field from the same object it was resolved from. Both an access failure and a
        // missing field give null.
        val field = getField(paramClass, key)
        return field?.let {
            try {
                return@let it.get(paramClass)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                return@let null
            }
        }
    }

    /**
     * 通过反射获取 AppBarLayout.Behavior 属性 OverScroller
     *
     * @param paramClass AppBarLayout.Behavior
     */
    fun getScroller(paramClass: Any): OverScroller? {
        // Same read as getAttr, but any value that is not an OverScroller, including an unset
        // field, comes back as null.
        val field = getField(paramClass, "scroller")
        var `object` = field?.let {
            try {
                return@let it.get(paramClass)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                return@let null
            }

        }

        return if (`object` is OverScroller) {
            `object`
        } else null
    }

    /**
     * 反射并获取 AppBarLayout.Behavior 属性 OverScroller 若属性为空则创建 OverScroller
     *
     * @param context   Context
     * @param paramClass AppBarLayout.Behavior
     */
    fun obtainScroller(context: Context, paramClass: Any): OverScroller? {
        // Fills the field only when getScroller reports nothing. Because the return value is
        // re-read, the result is null if the field could not be resolved.
        if (null == getScroller(paramClass)) {
            getField(paramClass, "scroller")?.set(paramClass, OverScroller(context))
        }
        return getScroller(paramClass)
    }

    /**
     * 通过反射获取 AppBarLayout.Behavior 属性 activePointerId
     *
     * @param paramClass AppBarLayout.Behavior
     */
    fun getActivePointerId(paramClass: Any): Int? {
        // If the field holds an int, Field.get boxes it and the Int check passes; null means the
        // field was not found.
        val attr = getAttr(paramClass, "activePointerId")
        return if (attr is Int) {
            attr
        } else null

    }

    /**
     * 通过反射获取 AppBarLayout.Behavior 属性 velocityTracker
     *
     * @param paramClass AppBarLayout.Behavior
     */
    fun getVelocityTrackerField(paramClass: Any): VelocityTracker? {
        val attr = getAttr(paramClass, "velocityTracker")
        return if (attr is VelocityTracker) {
            attr
        } else null

    }

    /**
     * 通过反射调用 AppBarLayout.Behavior 父类的  setHeaderTopBottomOffset 方法
     *
     * @param paramClass        AppBarLayout.Behavior
     * @param coordinatorLayout CoordinatorLayout
     * @param layout            AppBarLayout
     * @param curY              offset
     */
    fun invokeHeaderTopBottomOffset(paramClass: Any,
                                    coordinatorLayout: CoordinatorLayout, layout: AppBarLayout, curY: Int): Method? {
        var method: Method? = null
        try {
            var c: Class<*>? = paramClass.javaClass
            while (c !=null && c != AppBarLayout.Behavior::class.java) {
                c = c.superclass
            }
            // Searches two superclasses above AppBarLayout.Behavior for a method taking
            // (CoordinatorLayout, View, int). curY is boxed for invoke. A null return means
            // nothing was invoked.
            method = c?.superclass?.superclass?.getDeclaredMethod("setHeaderTopBottomOffset", CoordinatorLayout::class.java, View::class.java, Integer.TYPE)

            method?.let {
                try {
                    it.isAccessible = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        method?.invoke(paramClass, coordinatorLayout, layout, curY)
        return method
    }


    /**
     * 通过反射调用 AppBarLayout.Behavior 父类的  onFlingFinished 方法
     *
     * @param paramClass        AppBarLayout.Behavior
     * @param coordinatorLayout CoordinatorLayout
     * @param layout            AppBarLayout
     */
    fun invokeOnFlingFinished(paramClass: Any,
                              coordinatorLayout: CoordinatorLayout, layout: AppBarLayout): Method? {

        var method: Method? = null
        try {
            var c: Class<*>? = paramClass.javaClass
            while (c !=null && c != AppBarLayout.Behavior::class.java) {
                c = c.superclass
            }
            // Unlike the other lookups, this one searches only one superclass above
            // AppBarLayout.Behavior.
            method = c?.superclass?.getDeclaredMethod("onFlingFinished",
                    CoordinatorLayout::class.java, View::class.java)

            method?.let {
                try {
                    it.isAccessible = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        method?.invoke(paramClass,coordinatorLayout,layout)
        return method
    }

    @JvmStatic
    fun getDeclaredField(paramClass: Any, fieldName: String): Field? {

        // Uses only the object's own runtime class, with no climb, so fields declared in
        // superclasses are not found. Any failure returns null without printing.
        val c: Class<*> = paramClass::class.java
        return try {
            c.getDeclaredField(fieldName)
        } catch (e: Exception) {
            null
        }

    }
}
