package com.dratenia.hljemojilibrary

import android.graphics.drawable.Drawable

/**
 * 使用android 原生的 emoji 表情列表
 * */

object SysEmojiHelper {

    private val emojiMap = mapOf(
            "[大笑]" to "\uD83D\uDE04",
            "[两眼放光]" to "\uD83E\uDD29",
            "[抠鼻]" to "\uD83D\uDE12",
            "[吐舌]" to "\uD83D\uDE1D",
            "[委屈]" to "\uD83E\uDD14",
            "[微笑]" to "\uD83D\uDE0A",
            "[吓]" to "\uD83D\uDE05",
            "[鄙视]" to "\uD83D\uDE44",
            "[闭嘴]" to "\uD83D\uDE4A",
            "[不高兴]" to "\uD83D\uDE41",
            "[大哭]" to "\uD83D\uDE2D",
            "[鼓掌]" to "\uD83D\uDC4F",
            "[汗]" to "\uD83D\uDE13",
            "[酷]" to "\uD83D\uDE0E",
            "[亲亲]" to "\uD83D\uDE18",
            "[生气]" to "\uD83D\uDE24",
            "[喜欢]" to "\uD83D\uDE0D",
            "[晕]" to "\uD83D\uDE07",
            "[抓狂]" to "\uD83D\uDE2B",
            "[打]" to "\uD83D\uDD28",
            "[哼]" to "\uD83D\uDE20",
            "[撇嘴]" to "\uD83D\uDE14",
            "[睡觉]" to "\uD83D\uDE2A",
            "[恐惧]" to "\uD83D\uDE31",
            "[再见]" to "\uD83D\uDC4B",
            "[坏笑]" to "\uD83D\uDE0F",
            "[可怜]" to "\uD83E\uDD7A",
            "[贱笑]" to "\uD83D\uDE1C",
            "[疑问]" to "\uD83D\uDE35",
            "[无语]" to "\uD83D\uDE33",
            "[怒骂]" to "\uD83E\uDD2C",
            "[困]" to "\uD83D\uDE28",
            "[口罩]" to "\uD83D\uDE37",
            "[赞]" to "\uD83D\uDC4D",
            "[ok]" to "\uD83D\uDC4C",
            "[耶]" to "\u270C\uFE0F\uFE0F"
    )

    /**
     * android 原生的 emoji 表情
     * */
    @JvmStatic
    fun createEmoji(emoji: CharSequence): Drawable {
        return EmojiDrawable(emoji)
    }

    @JvmStatic
    fun getEmojiMap(): Map<String, CharSequence> {
        return emojiMap.toMap()
    }

    @JvmStatic
    fun findEmoji(key: String): CharSequence? {
        return emojiMap.get(key)
    }

    @JvmStatic
    fun findEmojiDrawable(key: String): Drawable? {
        return null
    }
}
