package com.dratenia.payment.utils;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Hands WeChat's pay answer, which reaches WXPayEntryActivity, to the pay waiting for it.
 */
public class WXCallbackUtil {
    private static final WXCallbackUtil INSTANCE = new WXCallbackUtil();

    /**
     * volatile, so a registration is seen by whichever thread delivers the answer.
     */
    private volatile WXOnCompleteCallbackListener payCallback;

    public static WXCallbackUtil getInstance() {
        return INSTANCE;
    }

    /** The listener hears the next answer, once; a later registration replaces it. */
    public void registerPayCallback(WXOnCompleteCallbackListener listener) {
        payCallback = listener;
    }

    /** WeChat's answer (BaseResp.errCode): OnComplete("0") when paid. */
    public void onPayResp(int errCode) {
        WXOnCompleteCallbackListener listener = payCallback;
        // Cleared before dispatch, so each listener hears one answer. A repeated answer with no
        // new registration is dropped.
        payCallback = null;
        if (listener == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            // The listener receives "0", the ERR_OK code as text.
            listener.OnComplete(String.valueOf(errCode));
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.OnCancel();
        } else {
            listener.OnError();
        }
    }

    public interface WXOnCompleteCallbackListener {
        void OnComplete(String result);

        void OnError();

        void OnCancel();
    }
}
