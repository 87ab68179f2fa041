/*
 * Holds the tag data list, the positions to show as checked and one change listener. A
 * TagFlowLayout registers that listener, and notifyDataChanged calls it so the layout rebuilds
 * every tag.
 */
package com.qualatec.ellearn.view.tab;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a TagFlowLayout and the positions to show as selected. The list is
 * used as given: addFirstItem inserts into it.
 */
public abstract class TagAdapter<T> {

    private List<T> mTagDatas;
    /**
     * Shared with the layout, which reads it when building tags and replaces its contents on each
     * tag click.
     */
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public void setData(List<T> datas) {
        mTagDatas = datas;
    }

    /**
     * Does not notify; the layout shows the new item after notifyDataChanged.
     */
    public void addFirstItem(T item) {
        mTagDatas.add(0, item);
    }

    public int getCount() {
        // A null list counts as empty.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * The layout re-creates its tags.
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Replaces the selection and rebuilds; duplicates collapse, and no arguments clears it.
     */
    public void setSelectedList(int... positions) {
        mCheckedPosList.clear();
        for (int position : positions) {
            mCheckedPosList.add(position);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    interface OnDataChangedListener {
        void onChanged();
    }
}
