/*
 * Draws a row of plain Views as page indicator dots. There are count items: the item at
 * currentItem gets the selected size and background, and all others get the unselected ones. Sizes
 * are raw layout-param values in pixels and sources are drawable resource ids. Callers set them
 * before the list is drawn, and setCurrentItem rebinds every item to move the highlight.
 */
package com.dratenia.hlj_widget.recycler.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerIndicatorAdapter
        extends RecyclerView.Adapter<BannerIndicatorAdapter.ViewHolder> {

    private int selectedWidth;
    private int selectedHeight;
    private int selectedSrc;
    private int unSelectedWidth;
    private int unSelectedHeight;
    private int unSelectedSrc;
    /**
     * Only stored; a new count shows once the adapter next refreshes, for example through
     * setCurrentItem.
     */
    private int count;
    private int currentItem;


    public void setSelectedSize(final int width, final int height) {

        this.selectedWidth = width;
        this.selectedHeight = height;
    }

    public void setUnSelectedSize(final int width, final int height) {

        this.unSelectedWidth = width;
        this.unSelectedHeight = height;
    }

    public void setSelectedSrc(final int selectedSrc) {

        this.selectedSrc = selectedSrc;
    }

    public void setUnSelectedSrc(final int unSelectedSrc) {

        this.unSelectedSrc = unSelectedSrc;
    }

    public void setCount(final int count) {

        this.count = count;
    }

    public void setCurrentItem(int currentItem) {

        this.currentItem = currentItem;
        // Rebinds all items, since both the old and the new selected dot change size and
        // background.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        final View view = new View(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.setItemChecked(position == currentItem);
    }

    @Override
    public int getItemCount() {

        return count;
    }

    class ViewHolder
            extends RecyclerView.ViewHolder {


        ViewHolder(@NonNull final View itemView) {

            super(itemView);
        }

        /**
         * Writes into the layout params created with WRAP_CONTENT. Setters left unset keep 0,
         * which gives a zero-size view and, for the resource, no background.
         */
        void setItemChecked(final boolean checked) {

            if (checked) {
                itemView.getLayoutParams().width = selectedWidth;
                itemView.getLayoutParams().height = selectedHeight;
                itemView.setBackgroundResource(selectedSrc);
            } else {
                itemView.getLayoutParams().width = unSelectedWidth;
                itemView.getLayoutParams().height = unSelectedHeight;
                itemView.setBackgroundResource(unSelectedSrc);
            }
        }
    }
}
