/*
 * Base for merchant payment options: subclasses override the display properties and paySDK, while
 * minorInfo, available and selected stay mutable.
 */
package com.dratenia.payment.paycenter.paytype

import com.dratenia.hljcommonlibrary.models.payment.MerchantPayTypeEnum

/**
 * 支付方式抽象基类
 */
abstract class MerchantPayType(
    open val payTypeEnum: MerchantPayTypeEnum = MerchantPayTypeEnum.UNKNOW,  //paytypeEnum
    open val payTypeCn: String = "",  //中文
    open var minorInfo: String? = null, //次要信息，
    open val icon: String = "", //图标
    open var available: Boolean = true,//是否有效
    open var selected: Boolean = false//是否选中支付方式
) {
    /**
     * 请求支付方式详细信息
     */
    open suspend fun requestPayTypeInfo() {

    }

    /**
     * The default does nothing, so a subclass that doesn't override it ignores payInfo.
     */
    open fun paySDK(payInfo: String?) {

    }
}
