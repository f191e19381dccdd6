package com.dratenia.payment.model

/**
 * The order a WeChat mini program pay opens, read from Flutter's payInfo JSON.
 */
class PayInfo(val businessType: Int = 0, val orderNo: String? = null)
