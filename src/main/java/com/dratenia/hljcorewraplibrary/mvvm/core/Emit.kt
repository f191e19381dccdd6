package com.dratenia.hljcorewraplibrary.mvvm.core

/**
 * 【非即时响应】的意图数据结构
 *
 * @property type 事件类型
 * @property value 传输的数据内容
 */
data class Emit(val type: Int, val value: Any?)
