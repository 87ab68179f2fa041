/*
 * Declares what a layout wrapper must provide: the underlying RecyclerView.LayoutManager, first
 * and last visible positions, adapter attachment, and a boolean answer for a scroll state.
 */
package com.qualatec.ellearn.view.recycler.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;

public interface ILayoutManager {

    RecyclerView.LayoutManager getLayoutManager();

    int getFirstVisibleItemPosition();

    int getLastVisibleItemPosition();

    void setRecyclerAdapter(final BaseRecyclerAdapter adapter);

    boolean isScrollToFooter(int newState);
}
