/*
 * Base adapter that turns a list into an endless sequence: with more than one item it reports
 * Integer.MAX_VALUE positions and folds each one back onto the list with a modulo. Subclasses
 * supply holder creation and binding, and receive the list item together with its real index
 * rather than the virtual position.
 */
package com.dratenia.hlj_widget.recycler.banner.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BannerPagerAdapter<T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> data;

    public void setData(final List<T> data) {

        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {

        return data;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent, final int viewType) {

        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder,
            final int position) {

        final int realPosition = getRealPosition(position);
        onBindViewHolder(holder, data.get(realPosition), realPosition);
    }

    /**
     * Default is infinite
     */
    @Override
    public int getItemCount() {

        // Zero or one item gives the true count, so a single page does not wrap.
        final int count = getRealItemCount();
        if (count > 1) {
            return Integer.MAX_VALUE;
        }
        return count;
    }

    public int getRealItemCount() {

        return data != null ? data.size() : 0;
    }

    public int getRealPosition(int position) {

        // Example: with 3 items, position 3001 gives 3001 % 3 = 2.
        return position % getRealItemCount();
    }

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent);

    public abstract void onBindViewHolder(
            @NonNull final RecyclerView.ViewHolder holder,
            @Nullable T data,
            final int position);
}
