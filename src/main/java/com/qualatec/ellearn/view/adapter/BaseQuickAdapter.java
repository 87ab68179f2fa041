/*
 * Implements ListView's BaseAdapter over a List it holds by reference. getView asks the subclass
 * for a row helper, records the item on it and lets convert() bind the item. Count and items are
 * read from the list on every call, so changes to the list show up after notifyDataSetChanged.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list that the caller keeps and may change in place before
 * notifyDataSetChanged. Subclasses supply the row helper and bind an item in convert().
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends BaseAdapter {

    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public BaseQuickAdapter(Context context, List<T> data) {
        // Layout id 0 suits subclasses whose getAdapterHelper chooses its own layout.
        this(context, 0, data);
    }

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Null data gets a fresh list, so data is never null. Otherwise the caller's list is
        // shared, not copied.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H helper = getAdapterHelper(position, convertView, parent);
        T item = getItem(position);
        helper.setAssociatedObject(item);
        convert(helper, item);
        return helper.getView();
    }

    public void replaceAll(List<T> elem) {
        // Copying first lets replaceAll receive the adapter's own list. Without the copy, clear()
        // would empty the source before addAll.
        List<T> items = new ArrayList<T>(elem);
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    protected abstract void convert(H helper, T item);

    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent);
}
