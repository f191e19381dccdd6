/*
 * WeChat Pay app ID and mini-program ID kept as compile-time constants.
 */
package com.dratenia.payment

object Constants {
    /**
     * 微信支付-APPID
     */
    const val WEIXINKEY = "YOUR_WECHAT_APP_ID"
    /**
     * 微信支付-小程序ID
     */
    const val WEIXIN_USERNAME = "YOUR_WECHAT_MINI_PROGRAM_ID"
}
