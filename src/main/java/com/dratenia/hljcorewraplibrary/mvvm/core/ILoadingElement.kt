package com.dratenia.hljcorewraplibrary.mvvm.core

/**
 * ### Loading中需要特殊定义的元素
 *
 * 定义空状态及错误状态的文案提示
 */
interface ILoadingElement {

    /**
     * ### 空状态文案
     */
    fun emptyHint(): CharSequence = ""

    /**
     * ### 空状态图片
     */
    fun emptyImage(): Int = -1

    /**
     * ### 空页面背景颜色
     *
     * 不是很建议使用，多半会导致颜色设置不全面的问题
     *
     * `@DrawableRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_BG]
     */
    @Deprecated(message = "some colors can't be apply", ReplaceWith("emptyColorNullable"))
    fun emptyColor(): Int = -1

    /**
     * ### 空页面背景颜色
     *
     * `@DrawableRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_BG]
     */
    fun emptyColorNullable(): Int? = null

    /**
     * ### 空页面字体颜色
     *
     * 不是很建议使用，多半会导致颜色设置不全面的问题
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_STATUS]
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_BUTTON]
     *
     */
    @Deprecated(message = "some colors can't be apply", ReplaceWith("emptyHintColorNullable"))
    fun emptyHintColor(): Int = -1

    /**
     * ### 空页面字体颜色
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_STATUS]
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_BUTTON]
     */
    fun emptyHintColorNullable(): Int? = null

    /**
     * ### 空按钮字体的文案
     *
     * 赋值会显示按钮，同时具有按钮的点击事件(点击刷新)
     *
     * 当为空时，按钮隐藏
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_STATUS]
     */
    fun emptyButtonText(): CharSequence? = null

    /**
     * ### 异常状态文案
     */
    fun errorHint(): String = ""

    /**
     * Deprecated in favour of errorColorNullable, because -1 can't be told apart from a chosen
     * value; -1 is the default meaning nothing was set. The other Int-returning color methods here
     * follow the same pattern: each deprecated one returns -1 by default, and its Nullable
     * replacement returns null by default, so an unset value is null rather than a sentinel.
     * emptyImage also returns -1 by default. emptyHint and errorHint default to an empty string,
     * while emptyButtonText defaults to null, which per its doc leaves the button hidden.
     */
    @Deprecated(message = "some colors can't be apply", ReplaceWith("errorColorNullable"))
    fun errorColor(): Int = -1
    /**
     * ### 异常状态颜色 背景
     *
     * [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_BG]
     */
    fun errorColorNullable(): Int? = null

    /**
     * ### 异常页面字体颜色
     *
     * 不是很建议使用，多半会导致颜色设置不全面的问题
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_STATUS]
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_BUTTON]
     *
     */
    @Deprecated(message = "some colors can't be apply", ReplaceWith("errorHintColorNullable"))
    fun errorHintColor(): Int = -1

    /**
     * ### 异常页面字体颜色
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_STATUS]
     *
     * `@ColorRes` [LoadSirPageWrapper.colorTag] = [LoadSirPageWrapper.ENUM_COLOR_TAG_BUTTON]
     */
    fun errorHintColorNullable(): Int? = null
}
