/*
 * Base for list adapters over one list the adapter owns: the count and item lookup read that list,
 * and each row id is its position.
 */
package com.calrazo.tv.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T> 数据类型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Refills the owned list, creating it on first use; newItems must not be null, and no change
     * notice is sent, so callers refresh the view themselves.
     */
    public void setItems(List<T> newItems) {
        if (items != null)
            items.clear();
        else
            items = new ArrayList<T>();
        items.addAll(newItems);
    }

    public List<T> getItems() {
        return items;
    }
}
