package com.lanbedex.dm.framework.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a detail tab's list, drawn from one item.
 */
public abstract class DetailItemViewHolder<T> extends RecyclerView.ViewHolder {

    public DetailItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position);
}
