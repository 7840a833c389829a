/*
 * Keeps its own copy of the items. On each setItems it compares the old and new lists with
 * DiffUtil through the given ItemCallback and sends only the differences to the RecyclerView.
 * Subclasses create the view holders, for which getLayoutInflater and getContext are provided.
 * Binding hands each holder its item and position.
 */
package com.lanbedex.citizenframeworklib.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose updates are worked out with a DiffUtil item callback. */
public abstract class BaseDMAdapter<T> extends RecyclerView.Adapter<BaseDMViewHolder<T>> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final DiffUtil.ItemCallback<T> itemCallback;
    /**
     * Never null: it starts empty, and setItems always swaps in a fresh list.
     */
    private List<T> items = new ArrayList<>();

    protected BaseDMAdapter(Context context, DiffUtil.ItemCallback<T> itemCallback) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.itemCallback = itemCallback;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /** Replaces the items, telling the list only what changed. */
    public void setItems(List<T> newItems) {
        final List<T> oldItems = items;
        // The caller's list is copied, so its later edits can't change what the adapter shows;
        // null counts as an empty list.
        items = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
        // The diff callback reads these two captured locals, not the field.
        final List<T> current = items;
        // The diff is computed synchronously on the calling thread, and dispatchUpdatesTo then
        // sends granular events; e.g. from [A, B] to [B, C] it removes A and inserts C instead of
        // redrawing everything.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() {
                return oldItems.size();
            }

            @Override public int getNewListSize() {
                return current.size();
            }

            @Override public boolean areItemsTheSame(int oldPos, int newPos) {
                return itemCallback.areItemsTheSame(oldItems.get(oldPos), current.get(newPos));
            }

            @Override public boolean areContentsTheSame(int oldPos, int newPos) {
                return itemCallback.areContentsTheSame(oldItems.get(oldPos), current.get(newPos));
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseDMViewHolder<T> holder, int position) {
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
