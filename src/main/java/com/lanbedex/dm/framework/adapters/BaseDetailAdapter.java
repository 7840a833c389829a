package com.lanbedex.dm.framework.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;

import java.util.List;

/**
 * Shows the items of a detail tab in list order, each bound to its row.
 */
public abstract class BaseDetailAdapter<T> extends RecyclerView.Adapter<DetailItemViewHolder<T>> {
    private final List<T> items;

    public BaseDetailAdapter(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DetailItemViewHolder<T> holder, int position) {
        holder.bindData(getItem(position), position);
    }
}
