package com.lanbedex.dm.framework.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;

/**
 * Shows the items of a detail tab, each bound to its row.
 */
public abstract class BaseDetailAdapter<T> extends RecyclerView.Adapter<DetailItemViewHolder<T>> {

    public abstract T getItem(int position);

    @Override
    public void onBindViewHolder(@NonNull DetailItemViewHolder<T> holder, int position) {
        holder.bindData(getItem(position), position);
    }
}
