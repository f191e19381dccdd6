/*
 * Callback pair through which the banner gets item views: one creates a holder for a parent, the
 * other fills it with an item and its list index.
 */
package com.dratenia.hlj_widget.recycler.banner.interfaces;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public interface BannerViewHolderCreator<T> {

    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, @Nullable T data, int position);
}
