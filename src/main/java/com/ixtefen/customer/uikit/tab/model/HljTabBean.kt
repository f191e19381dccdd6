package com.ixtefen.customer.uikit.tab.model

/**
 *
 * @param id Long                      id
 * @param title String                 标题
 * @param path String                  动画 lottie 文件存放路径 path
 * @param height Int                   高
 * @param width Int                    宽
 *
 * @param textTip Any?                 文本tip
 * @param showTip Boolean?             显示tip样式
 * @param tipRes Int?                  tip对应的资源
 *
 * @param imageSelectAlpha Float       选中的透明度
 * @param imageNormalAlpha Float       未选中的透明度
 */
open class HljTabBean(
    var id: Long = 0L,
    var title: String = "",
    var path: String = "",
    var height: Int = 0,
    var width: Int = 0,

    var textTip: Any? = null,
    var showTip: Boolean? = false,
    var tipRes: Int? = null,

    var imageSelectAlpha: Float = 1f,
    var imageNormalAlpha: Float = 1f
) {

    /**
     * Title-only tab: every other field keeps its default, so path is blank and isImage is false.
     */
    constructor(title: String) : this(id = 0L, title = title)

    /**
     * A tab counts as an image only with a non-blank path and a positive height and width; a zero
     * in any of them makes it text.
     */
    val isImage: Boolean
        get() = path.isNotBlank() && height > 0 && width > 0

}
