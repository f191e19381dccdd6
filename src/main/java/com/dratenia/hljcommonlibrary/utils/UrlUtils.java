/*
 * Parses the query parameters of a URL string into a map. truncateUrlPage takes the text after the
 * last "?", urlSplit splits it on "&" and each piece on its first "=", and getParam looks up one
 * key in the result. Keys are lowercased and values kept as written. A URL without a "?" gives an
 * empty map.
 */
package com.dratenia.hljcommonlibrary.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 链接分解工具
 */

public class UrlUtils {

    /**
     * Keys are stored lowercase, so keyWord must be lowercase to be found; values keep their case.
     */
    public static String getParam(String url, String keyWord) {
        // 获取参数
        Map<String, String> dataMap = urlSplit(url);
        return dataMap.get(keyWord);
    }

    /**
     * 截取可用的url段
     */
    private static String truncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();
        // For "a?x=1?y=2" the loop overwrites each segment in turn, so only "y=2" is returned.
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 1; i < arrSplit.length; i++) {
                    strAllParam = arrSplit[i];
                }
            }
        }

        // Null when the URL has no "?" or nothing follows it, which urlSplit turns into an empty
        // map.
        return strAllParam;
    }

    /**
     * 解析出url参数中的键值对
     * 并存入map中
     */
    public static Map<String, String> urlSplit(String urlStr) {
        Map<String, String> map = new HashMap<>();

        String mapUrl = truncateUrlPage(urlStr);
        if (mapUrl == null) {
            return map;
        }
        String[] arrSplit = mapUrl.split("[&]");
        for (String strSplit : arrSplit) {
            // Only the first "=" splits, so "a=b=c" yields "b=c".
            String[] arrSplitEqual = strSplit.split("[=]", 2);
            //解析出键值
            if (arrSplitEqual.length > 1) {
                map.put(arrSplitEqual[0].toLowerCase(), arrSplitEqual[1]);

            } else {
                // A bare key such as "flag" maps to an empty string, while empty pieces from "&&"
                // add nothing.
                if (!"".equals(arrSplitEqual[0])) {
                    map.put(arrSplitEqual[0].toLowerCase(), "");
                }
            }
        }
        return map;
    }
}
