/*
 * Holds the look of one tab: size bounds and selected/normal alphas for a top view, a text size
 * range, colors, bold flags, a type code and an asset name string. Values are collected through
 * the nested Build, whose setters change the builder and return it so calls can be chained, and
 * build() copies the current values into a new config. Most numeric and string setters skip zero
 * or blank input so the defaults survive; colors, type, wrap, centering and bold flags are stored
 * as given.
 */
package com.ixtefen.customer.uikit.tab

import com.dratenia.ext_master.getDp

class HljTabConfig(
    var topViewMaxHeight: Int,
    var topViewMinHeight: Int,
    var topViewMaxWidth: Int,
    var topViewMinWidth: Int,
    var topViewSelectAlpha: Float = 1f,
    var topViewNormalAlpha: Float = 1f,
    var marginLeftAndRight: Int,
    var textMinSize: Int,
    var textMaxSize: Int,
    var type: Int,
    var lottieJson: String,
    var isBoldNormal: Boolean,
    var isBold: Boolean,
    var isCenter: Boolean,
    var selectColor: Int,
    var normalColor: Int,
    var wrap: Boolean
) {

    /**
     * Only type code 1 counts as image; every other code, including the builder default of 2,
     * returns false.
     */
    fun isImage(): Boolean {
        return type == 1
    }

    /**
     * True only for type 2, the builder default; a code such as 0 or 3 makes both isImage and
     * isText false.
     */
    fun isText(): Boolean {
        return type == 2
    }

    /**
     * One Build can produce many configs: build() snapshots the current state, so later setter
     * calls do not change configs already built.
     */
    class Build() {

        private var isCenter = false
        private var selectColor: Int = 0
        private var normalColor: Int = 0
        private var topViewMaxHeight = 0
        private var topViewMinHeight = 0
        private var topViewMaxWidth = 0
        private var topViewMinWidth = 0
        private var topViewSelectAlpha = 1f
        private var topViewNormalAlpha = 1f
        /**
         * The default margin is the result of getDp(10), computed when the builder is created,
         * while top-view bounds start at 0 and both alphas at 1f.
         */
        private var marginLeftAndRight: Int = getDp(10)
        private var textMinSize: Int = 15
        private var textMaxSize: Int = 20
        private var type: Int = 2
        private var lottieJson: String = "indicator.json"
        private var isBold = false
        private var isBoldNormal = false
        private var wrap = true

        fun setWrap(state: Boolean): Build {
            this.wrap = state
            return this
        }


        fun isCenter(state: Boolean): Build {
            this.isCenter = state
            return this
        }

        fun setSelectColor(selectColor: Int): Build {
            this.selectColor = selectColor
            return this
        }

        fun setNormalColor(normalColor: Int): Build {
            this.normalColor = normalColor
            return this
        }

        /**
         * Zero means "keep the current value": setTopViewMaxHeight(40) followed by
         * setTopViewMaxHeight(0) leaves 40, so a bound cannot be reset to 0 here. The next three
         * setters follow the same rule.
         */
        fun setTopViewMaxHeight(topViewMaxHeight: Int): Build {
            if (topViewMaxHeight != 0) {
                this.topViewMaxHeight = topViewMaxHeight
            }
            return this
        }

        fun setTopViewMinHeight(topViewMinHeight: Int): Build {
            if (topViewMinHeight != 0) {
                this.topViewMinHeight = topViewMinHeight
            }
            return this
        }

        fun setTopViewMaxWidth(topViewMaxWidth: Int): Build {
            if (topViewMaxWidth != 0) {
                this.topViewMaxWidth = topViewMaxWidth
            }
            return this
        }

        fun setTopViewMinWidth(topViewMinWidth: Int): Build {
            if (topViewMinWidth != 0) {
                this.topViewMinWidth = topViewMinWidth
            }
            return this
        }

        /**
         * An alpha of exactly 0f is ignored like a zero size, so each alpha stays 1f unless a
         * nonzero value is passed.
         */
        fun setTopViewSelectAlpha(topViewSelectAlpha: Float): Build {
            if (topViewSelectAlpha != 0f) {
                this.topViewSelectAlpha = topViewSelectAlpha
            }
            return this
        }

        fun setTopViewNormalAlpha(topViewNormalAlpha: Float): Build {
            if (topViewNormalAlpha != 0f) {
                this.topViewNormalAlpha = topViewNormalAlpha
            }
            return this
        }

        fun setMarginLeftAndRight(marginLeftAndRight: Int): Build {
            if (marginLeftAndRight != 0) {
                this.marginLeftAndRight = marginLeftAndRight
            }
            return this

        }

        /**
         * Each bound is checked on its own: setTextSize(0, 24) keeps min 15 and sets max 24.
         * Nothing checks that min is not above max.
         */
        fun setTextSize(textMinSize: Int, textMaxSize: Int): Build {
            if (textMinSize != 0) {
                this.textMinSize = textMinSize
            }
            if (textMaxSize != 0) {
                this.textMaxSize = textMaxSize
            }
            return this
        }

        /**
         * Any code is stored, including 0, which makes both isImage and isText false.
         */
        fun setType(type: Int): Build {
            this.type = type
            return this
        }

        /**
         * Blank or whitespace-only names are ignored, keeping "indicator.json" or the last
         * non-blank name.
         */
        fun setLottieJson(lottieJson: String): Build {
            if (!lottieJson.isBlank()) {
                this.lottieJson = lottieJson
            }
            return this
        }

        /**
         * Both flags are overwritten with no filtering, so passing false resets them.
         */
        fun setBold(isBoldNormal: Boolean, isBold: Boolean): Build {
            this.isBoldNormal = isBoldNormal
            this.isBold = isBold
            return this
        }

        /**
         * Arguments are passed by name, so their order does not need to match the constructor.
         */
        fun build(): HljTabConfig {
            return HljTabConfig(
                topViewMaxHeight = topViewMaxHeight,
                topViewMinHeight = topViewMinHeight,
                topViewMaxWidth = topViewMaxWidth,
                topViewMinWidth = topViewMinWidth,
                topViewSelectAlpha = topViewSelectAlpha,
                topViewNormalAlpha = topViewNormalAlpha,
                marginLeftAndRight = marginLeftAndRight,
                textMinSize = textMinSize,
                textMaxSize = textMaxSize,
                type = type,
                lottieJson = lottieJson,
                isBoldNormal = isBoldNormal,
                isBold = isBold,
                isCenter = isCenter,
                selectColor = selectColor,
                normalColor = normalColor,
                wrap = wrap
            )
        }
    }

}
