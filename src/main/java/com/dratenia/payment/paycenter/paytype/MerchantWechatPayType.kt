/*
 * Pays through the WeChat app SDK. paySDK copies signed order fields from a JSON payInfo string
 * into a PayReq and sends it through the WeChat API. It then suspends until WXCallbackUtil reports
 * an outcome, which registerPayCallback maps to a PayLiveBusEvent type before it is posted with a
 * toast. Unlike the mini program variant, a missing activity, empty payInfo or unparseable JSON
 * returns without posting any event. The only event posted before sending is for a missing WeChat
 * install.
 */
package com.dratenia.payment.paycenter.paytype

import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.models.payment.MerchantPayTypeEnum
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcorewraplibrary.mvvm.coroutines.MainScopeDelegate
import com.dratenia.payment.Constants
import com.dratenia.payment.utils.WXCallbackUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.resume

/**
 * 商家中心-微信支付
 */
class MerchantWechatPayType : MerchantPayType(), MainScopeDelegate {
    override val payTypeEnum: MerchantPayTypeEnum = MerchantPayTypeEnum.WECHAT
    override val payTypeCn: String = "微信"
    override val icon: String =
        "https://images.example/o_1gj1ipfld192a13oele617blqkrp.png"


    override fun paySDK(payInfo: String?) {
        val activity = ActivityLifecycleHelper.currentActivity
        if (activity == null || activity.isFinishing) {
            return
        }

        if (payInfo.isNullOrEmpty()) {
            return
        }

        val payInfoObj = try {
            // Only JSONException is caught; a parse failure becomes null and ends the call
            // silently.
            JSONObject(payInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        if (payInfoObj == null) {
            return
        }

        //微信支付
        val req = PayReq()

        // optString yields an empty string for a missing key, so absent fields go into the request
        // as empty strings instead of failing here.
        req.appId = payInfoObj.optString("appid")
        req.partnerId = payInfoObj.optString("partnerid")
        req.prepayId = payInfoObj.optString("prepayid")
        req.nonceStr = payInfoObj.optString("noncestr")
        req.timeStamp = payInfoObj.optString("timestamp")
        req.packageValue = payInfoObj.optString("package")
        req.sign = payInfoObj.optString("sign")
        req.extData = "app data"

        val api = WXAPIFactory.createWXAPI(activity, Constants.WEIXINKEY, true)
        api.registerApp(Constants.WEIXINKEY)

        if (!api.isWXAppInstalled) {
            val event = PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL, 404)
            LiveEventBus
                .get(PayLiveBusEvent::class.java)
                .post(event)
            toast("请安装微信客户端")
            return
        }

        // The result callback is registered only after this send, inside the coroutine started
        // below.
        api.sendReq(req)

        requestMix({
            //异步回调挂起
            val type = registerPayCallback()
            // Waits 500 ms after WeChat reports before the success branch runs.
            delay(500)
            return@requestMix type
        }, {
            success {
                // Both PAY_FAIL and PAY_CANCEL fall to the else branch and are posted as PAY_FAIL
                // with code 1000, so listeners of this path never receive a cancel.
                if (it == PayLiveBusEvent.Type.PAY_SUCCESS) {
                    LiveEventBus
                        .get(PayLiveBusEvent::class.java)
                        .post(PayLiveBusEvent(it, 0))
                    toast("支付成功")
                } else {
                    val event =
                        PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL, 1000)
                    LiveEventBus
                        .get(PayLiveBusEvent::class.java)
                        .post(event)
                    toast("支付失败")
                }
            }
            // Posts the same code 1000 failure as the else branch above, but shows no toast.
            error {
                val event =
                    PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL, 1000)
                LiveEventBus
                    .get(PayLiveBusEvent::class.java)
                    .post(event)
            }
        })

    }


    /**
     * Suspends until WXCallbackUtil reports a result: paid, failed or cancelled.
     */
    private suspend fun registerPayCallback(): PayLiveBusEvent.Type {
        // Each listener method resumes the continuation with one type. A result of exactly "0"
        // means success; any other string, including null, means PAY_FAIL.
        return suspendCancellableCoroutine {
            WXCallbackUtil.getInstance()
                .registerPayCallback(object : WXCallbackUtil.WXOnCompleteCallbackListener {
                    override fun OnComplete(result: String?) {
                        if(result == "0"){
                            //支付成功
                            it.resume(PayLiveBusEvent.Type.PAY_SUCCESS)
                        }else {
                            //支付失败
                            it.resume(PayLiveBusEvent.Type.PAY_FAIL)
                        }
                    }

                    override fun OnError() {
                        it.resume(PayLiveBusEvent.Type.PAY_FAIL)
                    }

                    // This is the only path that produces PAY_CANCEL.
                    override fun OnCancel() {
                        it.resume(PayLiveBusEvent.Type.PAY_CANCEL)
                    }

                })
        }
    }


}
