package com.dratenia.hljcommonlibrary.models.payment

/// 商家支付渠道
enum class MerchantPayTypeEnum(val payType: String) {
    /// 未知
    UNKNOW("unknow"),

    /// 支付宝
    ALIPAY("alipay"),

    /// 微信
    WECHAT("wechat"),

    /// 银联
    UP_PAY("uppay"),
}
