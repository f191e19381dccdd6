package com.dratenia.hljimagelibrary.utils;

import android.view.View;
import android.view.ViewGroup;

import com.dratenia.hljimagelibrary.models.PageMediaModel;

/**
 * What a media pager supplies to its adapter: the items, their count and the page views.
 */
public interface PicsPageViewInterface {
    PageMediaModel getMedia(int position);

    void setMediaCount(int count);

    void onVideoClick(String videoUrl);

    /**
     * itemViewType is the value getAdapterItemViewType gave for this position.
     */
    View getAdapterView(int position, View convertView, ViewGroup container, int itemViewType);

    int getAdapterItemViewType(int position);

    /**
     * How many distinct values getAdapterItemViewType can return.
     */
    int getAdapterViewTypeCount();
}
