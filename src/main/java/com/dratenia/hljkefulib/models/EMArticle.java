/*
 * Gson-filled model of an article card taken from a chat message; only the thumbnail getter
 * changes data, giving scheme-less URLs an https scheme.
 */
package com.dratenia.hljkefulib.models;

import android.text.TextUtils;

import com.dratenia.hljcommonlibrary.utils.CommonUtils;

public class EMArticle {

    private String title;
    /**
     * 描述
     */
    private String digest;
    /**
     * 配图URL
     */
    private String thumbUrl;

    /**
     * 链接URL
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDigest() {
        return digest;
    }

    public String getThumbUrl() {
        // Null and empty both yield null, not an empty string.
        if (TextUtils.isEmpty(thumbUrl)) {
            return null;
        }
        if (!CommonUtils.INSTANCE.isHttpUrl(thumbUrl)) {
            if (thumbUrl.startsWith("//")) {
                thumbUrl = TextUtils.concat("https:", thumbUrl)
                        .toString();
            } else {
                thumbUrl = TextUtils.concat("https://", thumbUrl)
                        .toString();
            }
        }
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }


}
