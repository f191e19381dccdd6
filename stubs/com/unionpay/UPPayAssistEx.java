// Stand-in for UnionPay's payment SDK (com.unionpay.UPPayAssistEx), which is not served to this
// build: written from the app's callers, not from the real SDK. Nothing is paid here.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * A UnionPay payment that answers "cancel" unless a test sets the next answer. As the wallet's
 * pay screen would, it answers later on the main thread through the starting activity's
 * onActivityResult, with the answer in the extra "pay_result" ("success", "fail" or "cancel").
 */
public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;
    private static String nextAnswer;

    /** Test-only: the pay_result of the next startPay (then it is back to "cancel"). */
    public static void answerNextForTest(String payResult) {
        nextAnswer = payResult;
    }

    /** Starts paying the order tn from the activity {@code context}; returns 0 (plugin valid). */
    public static int startPay(Context context, String spId, String sysProvide, String orderInfo,
                               String mode) {
        Activity activity = (Activity) context;
        // orderInfo, mode and both ids are ignored; only the test answer decides the result.
        Intent data = new Intent().putExtra("pay_result", nextAnswer == null ? "cancel" : nextAnswer);
        nextAnswer = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod(
                        "onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }
}
