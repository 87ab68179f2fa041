package com.qualatec.ellearn.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds room below one row so that it can still be scrolled to the top of the list. -1 stands for
 * the last row, which lets the final lines of a dialogue reach the top too.
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPosition;

    public CommonItemDecoration(int position) {
        mPosition = position;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int target = mPosition == -1 ? state.getItemCount() - 1 : mPosition;
        if (position != RecyclerView.NO_POSITION && position == target) {
            int width = Math.max(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), 0);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int space = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom() - view.getMeasuredHeight();
            outRect.set(0, 0, 0, Math.max(space, 0));
        }
    }
}
