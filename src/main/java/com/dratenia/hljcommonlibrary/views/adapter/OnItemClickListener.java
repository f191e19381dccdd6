/*
 * Callback receiving a clicked row's data index and its item.
 */
package com.dratenia.hljcommonlibrary.views.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(int position, T t);
}
