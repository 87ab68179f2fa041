package com.qualatec.ellearn.view.listfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the current section's header row pinned at the top; the next section's
 * header pushes it up. The adapter must implement IPinnedHeader and call configureHeaderView from
 * its onScroll. The index bar scrolls it to a section through filterList.
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {

    private View mHeaderView;
    private boolean mHeaderVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configureHeaderView(int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof IPinnedHeader) || getChildCount() == 0) {
            return;
        }
        IPinnedHeader pinned = (IPinnedHeader) adapter;
        int state = pinned.getPinnedHeaderState(position);
        mHeaderVisible = state != IPinnedHeader.PINNED_HEADER_GONE;
        if (mHeaderVisible) {
            if (mHeaderView == null) {
                // The first row is the first section's header; its view serves as the pinned one.
                mHeaderView = adapter.getView(0, null, this);
            }
            pinned.configurePinnedHeader(mHeaderView, position);
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = mHeaderView.getMeasuredHeight();
            int y = 0;
            if (state == IPinnedHeader.PINNED_HEADER_PUSHED_UP) {
                int bottom = getChildAt(0).getBottom();
                y = bottom < height ? bottom - height : 0;
            }
            mHeaderView.layout(0, y, getWidth(), y + height);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void filterList(float sideIndexY, int sectionIndex, String sectionText) {
        setSelection(sectionIndex);
    }
}
