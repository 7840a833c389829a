package com.lanbedex.citizenframeworklib.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link BaseDMAdapter} that draws one item. */
public abstract class BaseDMViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseDMViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position);
}
