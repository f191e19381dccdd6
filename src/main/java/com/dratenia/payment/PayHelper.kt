/*
 * Routes a payment to the merchant pay type that matches its string key, and turns the
 * "pay_result" extra of an activity result into a PayLiveBusEvent posted on LiveEventBus. Each
 * toPay call builds a fresh pay type object.
 */
package com.dratenia.payment

import android.content.Context
import android.content.Intent
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent
import com.dratenia.payment.paycenter.paytype.MerchantAliPayType
import com.dratenia.payment.paycenter.paytype.MerchantUPPayType
import com.dratenia.payment.paycenter.paytype.MerchantWechatMiniPayType
import com.dratenia.payment.paycenter.paytype.MerchantWechatPayType
import com.jeremyliao.liveeventbus.LiveEventBus

object PayHelper {

    /**
     * 支付
     * @param payType String 支付类型 alipay / wechatPay / wechatMiniPay / unionPay
     * @param payInfo String? 支付信息
     */
    fun toPay(context: Context, payType: String, payInfo: String?) {
        // An unrecognised key falls to else and does nothing, so no event is posted for it.
        when (payType) {
            "alipay" -> {
                MerchantAliPayType().paySDK(payInfo)
            }
            "wechatPay" -> {//商家微信支付
                MerchantWechatPayType().paySDK(payInfo)
            }
            "wechatMiniPay" -> {//商家微信小程序支付
                MerchantWechatMiniPayType().paySDK(payInfo)
            }
            "unionPay" -> {//商家银联支付
                MerchantUPPayType().paySDK(payInfo)
            }
            else -> Unit
        }
    }

    /**
     * 支付回调
     */
    fun onPayActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.apply {
            extras?.apply {
                val resultString = getString("pay_result")
                // The comparison is case-insensitive and null-safe: "SUCCESS" posts PAY_SUCCESS,
                // while a missing extra gives null and posts PAY_FAIL with a null message; with no
                // intent or no extras, nothing is posted.
                val paid = resultString.equals("success", ignoreCase = true)
                LiveEventBus.get(PayLiveBusEvent::class.java).post(PayLiveBusEvent(
                    if (paid) PayLiveBusEvent.Type.PAY_SUCCESS else PayLiveBusEvent.Type.PAY_FAIL, resultString))
            }
        }
    }
}
