/*
 * Helpers that prepare an Android WebView: building a URL with an extra query, copying the app's
 * HTTP headers, extending the user agent, writing login and page-tracking cookies, and removing
 * named JavaScript interfaces. syncWebCookie is the only caller of getCookieMap, which reads the
 * user from UserSession and the current tracker page from HljViewTracker. Its cookies replace
 * every cookie in the shared CookieManager.
 */
package com.dratenia.hljwebcommonlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dratenia.hljcommonlibrary.HljCommon;
import com.dratenia.hljcommonlibrary.authorization.UserSession;
import com.dratenia.hljcommonlibrary.ext.ContextExtKt;
import com.dratenia.hljcommonlibrary.models.User;
import com.dratenia.hljcommonlibrary.utils.CommonUtil;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;
import com.dratenia.hljcommonlibrary.view_tracker.VTPage;
import com.dratenia.hljhttplibrary.entities.HljHttpHeader;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebUtil {
    public static String addPathQuery(Context context, String path, String query) {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        String newUrl;
        if (scheme == null) {
            newUrl = "http://" + path;
        } else {
            newUrl= path;
        }
        if (!TextUtils.isEmpty(query)) {
            newUrl += (newUrl.contains("?") ? "&" : "?") + query;
        }
        return newUrl;
    }

    public static Map<String, String> getWebHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        HljHttpHeader hljHttpHeader = new HljHttpHeader(context);
        // Entries are copied into a new map, so callers can add or change headers without touching
        // the map HljHttpHeader returned.
        Map<String, String> headerMap = hljHttpHeader.getHeaderMap();
        for (Map.Entry<String, String> item : headerMap.entrySet()) {
            headers.put(item.getKey(), item.getValue());
        }
        return headers;
    }

    public static void setUserAgent(Context context, WebSettings webSettings) {
        if (context != null && webSettings != null) {
            HljHttpHeader hljHttpHeader = new HljHttpHeader(context);
            String userAgentHeader = hljHttpHeader.getUserAgentHeader();
            String userAgentString = webSettings.getUserAgentString();
            // The app header is appended directly with no separator, and each call appends it
            // again.
            webSettings.setUserAgentString(userAgentString + userAgentHeader);
        }
    }

    private static Map<String, String> getCookieMap(Context context) {
        Map<String, String> cookieMap = new HashMap<>();
        User user = UserSession.INSTANCE.getUser();
        if (user != null) {
            cookieMap.put("user_id", String.valueOf(user.getId()));
        }
        // getToken() is null while no user is logged in; then no token cookie is written.
        if (UserSession.INSTANCE.getToken() != null) {
            cookieMap.put("token", UserSession.INSTANCE.getToken());
        }
        cookieMap.put("test", HljCommon.Companion.getDebug() ? "1" : "0");
        // Concatenation runs left to right, so 45 is added numerically to the status-bar height in
        // dip before the sum becomes text; a 24 dip height gives 69.
        cookieMap.put("navBarHeight",
                CommonUtil.px2dip(context, ContextExtKt.getStatusBarHeight(context))+45 + "");
        if (context instanceof Activity) {
            JSONObject jsonObject = new JSONObject();
            VTPage vtPage = HljViewTracker.getCurrentPage((Activity) context);
            try {
                jsonObject.put("page_name", vtPage.getLastPageName());
                if (vtPage.getLastPageData() != null) {
                    jsonObject.put("page_data", vtPage.getLastPageData()
                            .toJson());
                }
                // URL-encoding as UTF-8 keeps characters such as ; and = from breaking the cookie
                // string; any exception in this block leaves out only last_tracker_page.
                cookieMap.put("last_tracker_page", URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cookieMap;
    }

    public static void syncWebCookie(Context context, WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(final Boolean value) {

                }
            });
        } else {
            cookieManager.removeSessionCookie();
        }
        // Session and persistent cookies are cleared before writing, so a token from an earlier
        // session is gone when no user is logged in now.
        cookieManager.removeAllCookie();
        String url = ".webapp.example";
        Map<String, String> cookieMap = getCookieMap(context);
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each map entry becomes its own name=value cookie on the domain held in url.
            cookieManager.setCookie(url, key + "=" + value + ";");
        }
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // flush writes the cookie store to persistent storage.
        CookieManager.getInstance()
                .flush();
    }

    /**
     * Removes these three named JavaScript interfaces from the WebView, so page scripts cannot
     * reach objects under those names afterward.
     */
    public static void removeJs(WebView webView){
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

}
