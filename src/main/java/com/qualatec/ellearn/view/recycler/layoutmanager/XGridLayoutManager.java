/*
 * Adapts GridLayoutManager to ILayoutManager, which PullRecyclerView uses to read visible
 * positions and to detect the scroll to the end that triggers load-more.
 */
package com.qualatec.ellearn.view.recycler.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;

/**
 * Grid layout for PullRecyclerView. Header, footer, empty and load-more rows span all columns.
 */
public class XGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    public XGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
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
    public void setRecyclerAdapter(final BaseRecyclerAdapter adapter) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 3, a header returns 3 and fills its own row, while each
                // data row takes 1.
                return adapter.isFullSpan(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public boolean isScrollToFooter(int newState) {
        // The item count includes the footer and load-more rows, so seeing the very last adapter
        // row counts as reaching the footer.
        return newState == RecyclerView.SCROLL_STATE_IDLE && findLastVisibleItemPosition() == getItemCount() - 1;
    }
}
