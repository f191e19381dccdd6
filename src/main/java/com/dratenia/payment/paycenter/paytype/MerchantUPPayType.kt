/*
 * Starts a UnionPay payment through UPPayAssistEx, reading the transaction number from the "tn"
 * field of a JSON payInfo. Only the missing-wallet case posts a PAY_FAIL event here; the other
 * early exits and JSON errors post nothing.
 */
package com.dratenia.payment.paycenter.paytype

import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.models.payment.MerchantPayTypeEnum
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcorewraplibrary.mvvm.coroutines.MainScopeDelegate
import com.dratenia.payment.utils.CheckAppExistHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.unionpay.UPPayAssistEx
import org.json.JSONException
import org.json.JSONObject

/**
 * 商家银联支付
 */
class MerchantUPPayType : MerchantPayType(), MainScopeDelegate {


    override val payTypeEnum = MerchantPayTypeEnum.UP_PAY
    override val payTypeCn = "云闪付"
    override val icon = "https://images.example/o_1gj1ipfld106natcmi21grgn7aq.png"

    override fun paySDK(payInfo: String?) {
        val activity = ActivityLifecycleHelper.currentActivity
            ?: return
        if (activity.isFinishing) {
            return
        }
        // The wallet check comes before the payInfo check, so without the app installed, PAY_FAIL
        // and the toast appear even for empty payInfo.
        if (!CheckAppExistHelper.checkYunWalletInstalled(activity)) {
            LiveEventBus.get(PayLiveBusEvent::class.java)
                .post(PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL))
            toast("请安装云闪付客户端")
            return
        }
        if (payInfo.isNullOrEmpty()) {
            return
        }
        try {
            // optString gives an empty string when "tn" is absent, so that case still calls
            // startPay; malformed JSON is caught and only printed.
            val jsonObject = JSONObject(payInfo)
            UPPayAssistEx.startPay(
                activity, null, null,
                jsonObject.optString("tn"), serverMode
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    private val serverMode: String
        get() =//正式: 00
            "00"
}
