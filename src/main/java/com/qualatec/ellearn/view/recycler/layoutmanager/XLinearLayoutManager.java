/*
 * Adapts LinearLayoutManager to ILayoutManager for PullRecyclerView, which uses it to read visible
 * positions and to detect a scroll that stops at the end of the list.
 */
package com.qualatec.ellearn.view.recycler.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;

/**
 * Vertical list layout for PullRecyclerView.
 */
public class XLinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public XLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public int getFirstVisibleItemPosition() {
        return findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisibleItemPosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void setRecyclerAdapter(BaseRecyclerAdapter adapter) {
    }

    /**
     * True once scrolling has stopped with the last row in view.
     */
    @Override
    public boolean isScrollToFooter(int newState) {
        // The item count includes header, footer and load-more rows, so the last row may be one of
        // these rather than data.
        return newState == RecyclerView.SCROLL_STATE_IDLE && findLastVisibleItemPosition() == getItemCount() - 1;
    }
}
