/*
 * Fixes BaseQuickAdapter's row helper to BaseAdapterHelper with the single layout given to the
 * constructor. Subclasses only implement convert(), and recycled rows come back through
 * BaseAdapterHelper.get.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * BaseQuickAdapter with one row layout and the plain BaseAdapterHelper.
 */
public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {
        return BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
    }
}
