/*
 * getItemOffsets reserves a 30 dp left gutter on every row. onDraw paints a grey vertical segment
 * in that gutter over each visible child's height, plus a green dot at its vertical centre, so
 * stacked rows join into one line.
 */
package com.qualatec.ellearn.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Time line for history lists: a vertical line in a left margin with a dot beside each row.
 */
public class TimeLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Taken from the system display metrics, not from the RecyclerView's context.
     */
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;

    public TimeLineDecoration() {
        mPaint.setStrokeWidth(mDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set((int) (30 * mDensity), 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The line sits at 15 dp, the middle of the 30 dp gutter, shifted by the parent's left
        // padding. At density 2 the gutter is 60 px, the line is at padding + 30 px and the dot
        // radius is 8 px.
        float x = parent.getPaddingLeft() + 15 * mDensity;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            mPaint.setColor(0xffdddddd);
            // onDraw paints beneath the children. The colour is set again before each shape
            // because the line and the dot share one Paint.
            c.drawLine(x, child.getTop(), x, child.getBottom(), mPaint);
            mPaint.setColor(0xff25c17c);
            c.drawCircle(x, (child.getTop() + child.getBottom()) / 2f, 4 * mDensity, mPaint);
        }
    }
}
