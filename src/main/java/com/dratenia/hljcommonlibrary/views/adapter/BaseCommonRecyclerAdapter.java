/*
 * Wraps a list of items with an optional header row at position 0 and an optional footer row at
 * the last position. getItemCount adds one row for each extra view, and getItemViewType works out
 * from a position whether it is the header, the footer or an item. Only item rows are bound, and
 * their position is shifted back by one when a header exists. Subclasses supply item holders
 * through getItemViewHolder, and clicks on an item reach the listener. Header, footer and the
 * stagger flag are read when holders are created, so set them before the list is first laid out.
 */
package com.dratenia.hljcommonlibrary.views.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dratenia.hljcommonlibrary.utils.CommonUtil;
import com.dratenia.hljcommonlibrary.utils.CommonUtils;
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker;

import java.util.List;

public abstract class BaseCommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /**
     * View types returned by getItemViewType; onCreateViewHolder treats any value other than
     * footer or header as an item.
     */
    public static final int TYPE_ITEM = 1000;

    public static final int TYPE_FOOTER = 1001;

    public static final int TYPE_HEADER = 1002;

    /**
     * Holds the same list reference given to setData, so addData grows the caller's list in place;
     * addData needs it to be non-null.
     */
    public List<T> data;

    private OnItemClickListener<T> onItemClickListener;

    protected View headerView;

    private View footerView;

    /**
     * When true, header and footer get full-span staggered-grid params so they stretch across
     * every column.
     */
    private boolean isStagger;

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public void setStagger(boolean stagger) {
        isStagger = stagger;
    }

    public List<T> getData() {
        return data;
    }


    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * The insert starts just before the footer; for example, with a header, 3 items and a footer
     * the count is 5 and start is 4, so new items take positions 4 onward and the footer moves
     * after them.
     */
    public void addData(List<T> moreData) {

        // Nothing is added or notified when the helper reports moreData as empty.
        if (CommonUtils.INSTANCE.isCollectionEmpty(moreData)) {
            return;
        }
        int start = getItemCount();
        if (footerView != null) {
            start--;
        }
        this.data.addAll(moreData);
        notifyItemRangeInserted(start, moreData.size());

    }


    @Override
    public BaseViewHolder<T> onCreateViewHolder(final ViewGroup parent, int type) {
        switch (type) {
            case TYPE_FOOTER:
                // Header and footer holders each wrap the single stored view.
                ExtraBaseViewHolder footViewHolder = new ExtraBaseViewHolder(footerView);

                if (isStagger) {
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    params.setFullSpan(true);
                    footViewHolder.itemView.setLayoutParams(params);
                }

                return footViewHolder;
            case TYPE_HEADER:
                ExtraBaseViewHolder headerHolder = new ExtraBaseViewHolder(headerView);

                if (isStagger) {
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    params.setFullSpan(true);
                    headerHolder.itemView.setLayoutParams(params);
                }
                return headerHolder;

            default:
                // Each click asks the holder for its position and item at that moment, so a
                // recycled holder reports whatever it is bound to now; the tracker event fires
                // even when no listener is set.
                final BaseViewHolder<T> viewHolder = getItemViewHolder(parent);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HljViewTracker.fireViewClickEvent(view);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(viewHolder.getItemPosition(),
                                    viewHolder.getItem());
                        }
                    }
                });
                return viewHolder;

        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        // Header and footer holders are never bound, so their views keep what the caller put in
        // them.
        if (getItemViewType(position) == TYPE_ITEM) {
            holder.setView(getItem(position), getPosition(position), getItemViewType(position));
        }
    }

    /**
     * Turns an adapter position into a data index: with a header, adapter position 1 reads data
     * index 0.
     */
    private T getItem(int position) {
        if (headerView != null) {
            position--;
        }
        return data.get(position);
    }

    protected abstract BaseViewHolder<T> getItemViewHolder(ViewGroup parent);

    /**
     * Gives setView the same zero-based data index that getItem uses.
     */
    private int getPosition(int position) {
        if (headerView != null) {
            return position - 1;
        }
        return position;
    }

    /**
     * Item count plus one for each of header and footer; for example, 3 items with both gives 5.
     */
    @Override
    public int getItemCount() {
        int addItem = 0;
        if (footerView != null) {
            addItem++;
        }
        if (headerView != null) {
            addItem++;
        }
        return CommonUtil.getCollectionSize(data) + addItem;
    }

    /**
     * The header is checked first, so with a header, a footer and no data there are 2 rows: row 0
     * is the header and row 1 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1 && footerView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

}
