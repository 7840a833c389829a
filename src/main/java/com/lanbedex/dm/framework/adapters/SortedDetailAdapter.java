package com.lanbedex.dm.framework.adapters;

import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import java.util.List;

/**
 * A detail adapter whose items are kept in the order of the SortedList the subclass creates.
 */
public abstract class SortedDetailAdapter<T> extends BaseDetailAdapter<T> {
    private final SortedList<T> sortedList;

    public SortedDetailAdapter(List<T> items) {
        sortedList = createSortedList();
        sortedList.addAll(items);
    }

    protected abstract SortedList<T> createSortedList();

    @Override
    public T getItem(int position) {
        return sortedList.get(position);
    }

    @Override
    public int getItemCount() {
        return sortedList.size();
    }

    /**
     * Sort callback that tells the adapter of each change to the sorted list.
     */
    public abstract static class DMSortListCallback<T> extends SortedListAdapterCallback<T> {

        public DMSortListCallback(SortedDetailAdapter<T> adapter) {
            super(adapter);
        }
    }
}
