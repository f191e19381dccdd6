/*
 * Receives WeChat's pay result. onCreate and onNewIntent pass the launching intent to the WeChat
 * API, which calls onResp back on this activity. onResp forwards pay answers to WXCallbackUtil and
 * then closes the activity.
 */
package com.dratenia.weddingitems.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dratenia.payment.Constants
import com.dratenia.payment.utils.WXCallbackUtil
import com.dratenia.weddingitems.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat opens this activity with the pay answer; it goes on to WXCallbackUtil.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_callback)
        // api has to exist before handleIntent; onNewIntent relies on onCreate having set it
        // already.
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXINKEY)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() pointing at the newest launch rather than the first one.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses are forwarded, but every response still finishes the activity.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXCallbackUtil.getInstance().onPayResp(resp.errCode)
        }
        finish()
    }
}
