// Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), which is not served to this
// build: written from the app's callers, not from the real SDK. Nothing is paid here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** An Alipay payment that answers "cancelled by the user" unless a test sets the next answer. */
public class PayTask {
    private static Map<String, String> nextAnswer;

    public PayTask(Activity activity) {
    }

    /** Test-only: the answer of the next payV2 call (then it is back to cancelled). */
    public static void answerNextForTest(Map<String, String> answer) {
        nextAnswer = answer;
    }

    /** Alipay's answer map: resultStatus ("9000" paid, "6001" cancelled by the user), result, memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = nextAnswer;
        nextAnswer = null;
        if (answer != null) {
            return answer;
        }
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("result", "");
        cancelled.put("memo", "用户中途取消");
        return cancelled;
    }
}
