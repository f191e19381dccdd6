/*
 * Base holder for list rows that show a Photo, plus a callback interface that a row uses to report
 * preview and select taps and to query selection state.
 */
package com.dratenia.hljimagelibrary.adapters.viewholders;

import android.view.View;

import com.dratenia.hljcommonlibrary.models.Photo;

public abstract class BaseMediaViewHolder extends BaseViewHolder<Photo> {

    protected BaseMediaViewHolder(View itemView) {
        super(itemView);
    }

    public interface OnPhotoItemInterface {
        void onItemPreviewClick(Photo photo);

        void onItemSelectClick(Photo photo);

        int selectedIndex(Photo photo);

        boolean selectedCountEnable();
    }
}
