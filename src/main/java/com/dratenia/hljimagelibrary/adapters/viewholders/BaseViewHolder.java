/*
 * Generic RecyclerView holder whose setView overloads all lead to one method, which records the
 * item and position and then calls the subclass's setViewData. Overloads that omit arguments fill
 * them in from the holder itself.
 */
package com.dratenia.hljimagelibrary.adapters.viewholders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

    protected Context mContext;
    protected T item;
    protected int itemPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public void setView(Context context, T item, int itemPosition, int viewType) {
        this.itemPosition = itemPosition;
        this.item = item;
        // Any exception thrown while binding is printed and swallowed. A failing row therefore
        // keeps its updated item and position instead of crashing the list.
        try {
            setViewData(context, item, itemPosition, viewType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setView(T item) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no adapter
        // position, and that value is then stored as itemPosition.
        setView(item, getAdapterPosition());

    }

    public void setView(T item, int position) {
        setView(itemView.getContext(), item, position, getItemViewType());
    }

    protected abstract void setViewData(Context context,T item, int itemPosition, int viewType);

    public T getItem() {
        return item;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void viewRecycler() {

    }
    public void viewDetachedFromWindow(){

    }
    public Context getContext(){
        return mContext;
    }
    public List<Object> payloads;
    public boolean setPayloads(int itemPosition, List<Object> payloads) {
        return false;
    }

}
