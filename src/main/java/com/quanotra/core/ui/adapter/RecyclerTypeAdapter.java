package com.quanotra.core.ui.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; changeDataSet keeps the caller's list object.
 */
public abstract class RecyclerTypeAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private List<T> mItems = new ArrayList<>();

    /**
     * Returns null for a position past the last item.
     */
    public T getItem(int position) {
        // A negative position still throws from List.get.
        return position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * position must be between 0 and the current size, or addAll throws before any notification.
     */
    public void addAll(int position, List<T> items) {
        mItems.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void changeDataSet(List<T> items) {
        // The caller's list is kept as is. Later changes to it show only after another notify.
        mItems = items;
        notifyDataSetChanged();
    }
}
