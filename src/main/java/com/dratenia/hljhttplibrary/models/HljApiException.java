/*
 * Runtime exception carrying an API return code; when built from an HljHttpStatus it takes the
 * status message, or a fixed fallback text if that message is empty, plus the status return code.
 */
package com.dratenia.hljhttplibrary.models;

import android.text.TextUtils;

import com.dratenia.hljcommonlibrary.models.net.HljHttpStatus;

/**
 * Api异常
 */
@SuppressWarnings("WeakerAccess")
public class HljApiException extends RuntimeException{

    private int code;
    public int getCode(){
        return code;
    }

    public HljApiException(int code) {
        this.code = code;
    }

    /**
     * Leaves code at its default of 0.
     */
    public HljApiException(String msg) {
        super(msg);
    }

    public HljApiException(HljHttpStatus hljHttpStatus) {
        this(getExceptionsMsg(hljHttpStatus));
        this.code = hljHttpStatus.getRetCode();
    }

    public static String getExceptionsMsg(HljHttpStatus hljHttpStatus){
        return TextUtils.isEmpty(hljHttpStatus.getMsg()) ? "未知错误" : hljHttpStatus.getMsg();
    }
}
