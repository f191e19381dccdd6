/*
 * Opens the WeChat mini program that finishes a merchant payment, instead of calling the in-app
 * pay SDK. paySDK checks four things in order: a live current activity, a non-empty payInfo,
 * payInfo parsing as PayInfo, and WeChat being installed. Any failed check posts a PAY_FAIL
 * PayLiveBusEvent and returns. After the launch request is sent, this class posts no success or
 * cancel event.
 */
package com.dratenia.payment.paycenter.paytype

import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.models.payment.MerchantPayTypeEnum
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcorewraplibrary.mvvm.coroutines.MainScopeDelegate
import com.dratenia.payment.Constants
import com.dratenia.payment.model.PayInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 商家中心-微信小程序支付
 */
class MerchantWechatMiniPayType : MerchantPayType(), MainScopeDelegate {
    override val payTypeEnum: MerchantPayTypeEnum = MerchantPayTypeEnum.WECHAT
    override val payTypeCn: String = "微信"
    override val icon: String =
        "https://images.example/o_1gj1ipfld192a13oele617blqkrp.png"


    override fun paySDK(payInfo: String?) {
        val activity = ActivityLifecycleHelper.currentActivity
        // A finishing activity counts as absent and gets the same code 1000 failure as a bad
        // payInfo.
        if (activity == null || activity.isFinishing) {
            LiveEventBus
                .get(PayLiveBusEvent::class.java)
                .post(PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL, 1000))
            return
        }

        if (payInfo.isNullOrEmpty()) {
            LiveEventBus
                .get(PayLiveBusEvent::class.java)
                .post(PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL, 1000))
            return
        }

        // Malformed JSON is caught and turned into null, so it reaches the failure branch below
        // instead of throwing out of paySDK.
        val payInfoObj = try {
            GsonUtil.getGsonInstance().fromJson(payInfo, PayInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (payInfoObj == null) {
            LiveEventBus
                .get(PayLiveBusEvent::class.java)
                .post(PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL, 1000))
            return
        }


        //微信小程序支付
        val api = WXAPIFactory.createWXAPI(activity, Constants.WEIXINKEY, true)
        api.registerApp(Constants.WEIXINKEY)

        // This is the only check that posts code 404 and also shows a toast.
        if (!api.isWXAppInstalled) {
            val event = PayLiveBusEvent(PayLiveBusEvent.Type.PAY_FAIL, 404)
            LiveEventBus
                .get(PayLiveBusEvent::class.java)
                .post(event)
            toast("请安装微信客户端")
            return
        }

        val businessType = payInfoObj.businessType
        val orderNo = payInfoObj.orderNo
        // A null orderNo becomes an empty value; with businessType 3 and no orderNo, the path is
        // pages/WxMiniPayPage/index?businessType=3&orderNo=.
        val path =
            "pages/WxMiniPayPage/index?businessType=$businessType&orderNo=${orderNo ?: ""}"
        //小程序唤醒
        val request = WXLaunchMiniProgram.Req().apply {
            userName = Constants.WEIXIN_USERNAME
            this.path = path
            // Always launches the release build of the mini program.
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        api.sendReq(request)
    }

}
