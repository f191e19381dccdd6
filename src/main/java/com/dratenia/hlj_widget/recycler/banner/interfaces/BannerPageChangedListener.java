package com.dratenia.hlj_widget.recycler.banner.interfaces;

/**
 * Told the real data index of the page the banner settled on.
 */
public interface BannerPageChangedListener {

    /**
     * position is an index into the data, not the pager's page position.
     */
    void onPageSelected(int position);
}
