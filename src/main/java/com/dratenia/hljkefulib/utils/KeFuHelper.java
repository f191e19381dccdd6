/*
 * Static helpers that read the "msgtype" and "weichat" JSON attributes of a chat Message and turn
 * them into an article, a track, an evaluation flag or a tip string. Each one catches exceptions
 * and returns null or false, so callers treat those results as meaning the message is not of that
 * kind.
 */
package com.dratenia.hljkefulib.utils;

import com.dratenia.hljcommonlibrary.utils.GsonUtil;
import com.dratenia.hljkefulib.models.EMArticle;
import com.dratenia.hljkefulib.models.EMTrack;
import com.hyphenate.chat.Message;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeFuHelper {
    public static EMArticle getArticle(Message message) {
        try {
            if (message == null || message.getJSONObjectAttribute("msgtype") == null) {
                return null;
            }
            JSONObject msgtype = message.getJSONObjectAttribute("msgtype");
            JSONArray articleArray  = msgtype.optJSONArray("articles");
            // Only the first article is considered; an entry carrying trackType is treated as a
            // track and left to getTrack.
            if (articleArray != null && articleArray.length() > 0) {
                JSONObject articleObject = articleArray.optJSONObject(0);
                if (articleObject.has("trackType")) {  //排除这种情况
                    return null;
                }
                return GsonUtil.getGsonInstance()
                        .fromJson(articleObject.toString(), EMArticle.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static EMTrack getTrack(Message message) {
        try {
            if (message == null || message.getJSONObjectAttribute("msgtype") == null) {
                return null;
            }

            JSONObject msgType = message.getJSONObjectAttribute("msgtype");
            // A dedicated "track" object takes precedence; otherwise the first article is tried,
            // and either is parsed only when it has trackType.
            JSONObject trackObj = msgType.optJSONObject("track");
            if(trackObj == null){
                JSONArray articleArray  = msgType.optJSONArray("articles");
                if (articleArray != null && articleArray.length() > 0) {
                    trackObj = articleArray.optJSONObject(0);
                }

            }
            if(trackObj!=null&&trackObj.has("trackType")){
                return GsonUtil.getGsonInstance()
                        .fromJson(trackObj.toString(), EMTrack.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isEvalResult(Message message) {
        try {
            // There is no null check on message here; a null message throws, and the catch returns
            // false.
            if (message.getJSONObjectAttribute("weichat") != null) {
                return "enquiry".equals(message.getJSONObjectAttribute("weichat")
                        .optString("ctrlType"));
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String getTips(Message message) {
        try {
            if (message == null || message.getJSONObjectAttribute("msgtype") == null) {
                return null;
            }
            JSONObject msgType = message.getJSONObjectAttribute("msgtype");
            // optString returns an empty string, not null, when the tips object has no content.
            JSONObject tipsObj = msgType.optJSONObject("noUserTrackInfo");
            if(tipsObj!=null){
                return tipsObj.optString("content");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
