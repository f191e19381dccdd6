/*
 * Process-wide store of view-tracking configuration. setTrackerConfig fills the page, view,
 * ignored-page and class-name tables from a Gson JsonObject, while the source-page and
 * ignored-view-id lists are set only through their setters. The getters and checks read that
 * shared state and answer null or false until it exists. The getters for source pages and class
 * names create an empty container on first call and return the stored one, so callers can fill it.
 */
package com.dratenia.hljcommonlibrary.view_tracker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dratenia.hljcommonlibrary.utils.CommonUtil;
import com.dratenia.hljcommonlibrary.view_tracker.models.TrackerPage;
import com.dratenia.hljcommonlibrary.view_tracker.models.TrackerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum HljTrackerParameter {
    INSTANCE;

    /**
     * Pages by class name, rebuilt whole by each setTrackerConfig call that has a pages entry.
     */
    private Map<String, TrackerPage> pageMap;
    private Map<String, List<TrackerView>> viewMap;
    private List<String> ignorePages;
    private List<String> ignoreViewIds;
    private List<String> trackSourcePages;
    private List<String> newTrackSourcePages;
    private Map<String, String> classNameMap; // 类名映射

    /**
     * Each of the four sections is parsed in its own try, so a malformed section only logs its
     * exception and the others still load. A section whose key is absent keeps the value from any
     * earlier call, and a null argument changes nothing.
     */
    public void setTrackerConfig(JsonObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        Gson gson = new Gson();
        try {
            if (jsonObject.get("pages") != null) {
                JsonArray array = jsonObject.getAsJsonArray("pages");
                Type type = new TypeToken<List<TrackerPage>>() {}.getType();
                List<TrackerPage> pageList = gson.fromJson(array, type);
                // Pages with an empty class name are skipped, and for a repeated class name the
                // later page replaces the earlier one.
                pageMap = new HashMap<>();
                for (TrackerPage page : pageList) {
                    if (!TextUtils.isEmpty(page.getClassName())) {
                        pageMap.put(page.getClassName(), page);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("views") != null) {
                JsonObject views = jsonObject.getAsJsonObject("views");
                Type type = new TypeToken<Map<String, List<TrackerView>>>() {}.getType();
                // The views map replaces the previous one wholesale; getViews looks its keys up
                // directly.
                viewMap = gson.fromJson(views, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("ignores") != null) {
                JsonArray array = jsonObject.getAsJsonArray("ignores");
                Type type = new TypeToken<List<String>>() {}.getType();
                ignorePages = gson.fromJson(array, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (jsonObject.get("classNameMap") != null) {
                JsonObject views = jsonObject.getAsJsonObject("classNameMap");
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                classNameMap = gson.fromJson(views, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes are seen
     * here.
     */
    public void setNewTrackSourcePages(List<String> newTrackSourcePages) {
        this.newTrackSourcePages = newTrackSourcePages;
    }

    public void setTrackSourcePages(List<String> trackSourcePages) {
        this.trackSourcePages = trackSourcePages;
    }

    public void setIgnoreViewIds(List<String> ignoreViewIds) {
        this.ignoreViewIds = ignoreViewIds;
    }

    public TrackerPage getPage(String className) {
        if (pageMap == null) {
            return null;
        }
        return pageMap.get(className);
    }

    public List<TrackerView> getViews(String className) {
        if (viewMap == null) {
            return null;
        }
        return viewMap.get(className);
    }

    /**
     * A null or empty ignore list means no page is ignored; otherwise the name must equal an entry
     * exactly.
     */
    public boolean isIgnore(String pageName) {
        if (CommonUtil.isCollectionEmpty(ignorePages)) {
            return false;
        }
        return ignorePages.contains(pageName);
    }

    public boolean isIgnoreViewId(String resourceId) {
        if (CommonUtil.isCollectionEmpty(ignoreViewIds)) {
            return false;
        }
        return ignoreViewIds.contains(resourceId);
    }

    public List<String> getTrackSourcePages() {
        if (trackSourcePages == null) {
            trackSourcePages = new ArrayList<>();
        }
        return trackSourcePages;
    }

    public List<String> getNewTrackSourcePages() {
        if (newTrackSourcePages == null) {
            newTrackSourcePages = new ArrayList<>();
        }
        return newTrackSourcePages;
    }

    public Map<String, String> getClassNameMap() {
        if (classNameMap == null) {
            classNameMap = new HashMap<>();
        }
        return classNameMap;
    }
}
