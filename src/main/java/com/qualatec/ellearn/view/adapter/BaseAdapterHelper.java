/*
 * Holds one inflated ListView row and remembers the subviews it has looked up. get() is the entry
 * point from an adapter's getView. It takes the helper back from a recycled row's tag when the
 * layout id matches, updating only the position. Otherwise it inflates a new row, which stores its
 * helper as its tag. Setters fetch views through getView(int) and return this, and
 * setVisible(boolean) maps false to GONE rather than INVISIBLE.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for ListView adapters. It is kept as the row view's tag, caches the views it looks
 * up, and its setters return the helper so calls can be chained.
 */
public class BaseAdapterHelper {

    /**
     * Keyed by view id. Entries stay valid because a row's hierarchy is inflated once and only
     * rebound afterwards.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;
    private int position;
    private Object associatedObject;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.position = position;
        // Inflating against the parent without attaching gives the row layout params that suit the
        // parent.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Reuses convertView when it was made for the same layout, otherwise inflates a new row.
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView != null) {
            // Every convertView passed in must come from this class. Any other tag makes the cast
            // throw, and a null tag makes the next line throw.
            BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
            // A row built for another layout is not reused, and a fresh one is inflated instead.
            if (helper.layoutId == layoutId) {
                helper.position = position;
                return helper;
            }
        }
        return new BaseAdapterHelper(context, parent, layoutId, position);
    }

    public int getPosition() {
        return position;
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. A caller's declared type that differs from the real view class
        // throws ClassCastException at the caller's assignment, and an id missing from the layout
        // returns null.
        return (T) view;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        // Works for any TextView subclass, such as a Button.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseAdapterHelper setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseAdapterHelper setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        return setVisible(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public BaseAdapterHelper setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseAdapterHelper hideView(int viewId) {
        return setVisible(viewId, View.GONE);
    }

    public BaseAdapterHelper showView(int viewId) {
        return setVisible(viewId, View.VISIBLE);
    }

    /**
     * The item the row currently shows.
     */
    public void setAssociatedObject(Object associatedObject) {
        this.associatedObject = associatedObject;
    }
}
