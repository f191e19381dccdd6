/*
 * Runs an Alipay payment for the current activity and posts the outcome on LiveEventBus as a
 * PayLiveBusEvent. paySDK hands the SDK call to requestMix from MainScopeDelegate, whose success
 * block maps the result map to PAY_SUCCESS or PAY_FAIL and whose error block posts PAY_FAIL.
 */
package com.dratenia.payment.paycenter.paytype

import com.alipay.sdk.app.PayTask
import com.dratenia.hljcommonlibrary.models.payment.MerchantPayTypeEnum
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcorewraplibrary.mvvm.coroutines.MainScopeDelegate
import com.dratenia.payment.model.Result
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.delay

class MerchantAliPayType : MerchantPayType(), MainScopeDelegate {

    override val payTypeEnum = MerchantPayTypeEnum.ALIPAY
    override val payTypeCn = "支付宝"
    override val icon = "https://images.example/o_1gj1ipfld106natcmi21grgn7aq.png"

    override fun paySDK(payInfo: String?) {
        // With no current activity, a finishing activity, or empty payInfo, the method returns
        // before any event is posted.
        val activity = ActivityLifecycleHelper.currentActivity
            ?: return
        if (activity.isFinishing) {
            return
        }
        if (payInfo.isNullOrEmpty()) {
            return
        }
        requestMix<Map<String, String>>(
            {
                val aliPay = PayTask(activity)// 构造PayTask 对象
                val result = aliPay.payV2(payInfo, true)
                delay(500)
                result
            }, {
                success {
                    // Only a resultStatus of exactly "9000" counts as paid; the raw result map
                    // goes into the event either way.
                    val paid = Result(it).resultStatus == "9000"
                    LiveEventBus.get(PayLiveBusEvent::class.java).post(PayLiveBusEvent(
                        if (paid) PayLiveBusEvent.Type.PAY_SUCCESS else PayLiveBusEvent.Type.PAY_FAIL, it))
                }
                error {
                    //支付失败
                    LiveEventBus.get(PayLiveBusEvent::class.java)
                        .post(PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL))
                }
            }
        )
    }

}
