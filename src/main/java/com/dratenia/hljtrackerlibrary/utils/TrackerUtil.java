/*
 * Builds a JSON object holding sid, pos and desc, returning null when sid and desc are both empty
 * and pos is not above zero, or when a put fails.
 */
package com.dratenia.hljtrackerlibrary.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerUtil {

    public static JSONObject getSiteJson(String sid, int pos, String desc) {
        if (!TextUtils.isEmpty(sid) || !TextUtils.isEmpty(desc) || pos > 0) {
            try {
                JSONObject siteJson = new JSONObject();
                siteJson.put("sid", sid);
                siteJson.put("pos", pos);
                siteJson.put("desc", desc);
                return siteJson;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
