/*
 * getCurrentPage adds one SwipeBackPage to an activity's decor view, or reuses the one already
 * there. It also records a weak reference in sPages, in creation order, which getPrePage walks as
 * a stack of activities. The page draws nothing and is measured to the left edge strip, so touches
 * that start there reach its onTouchEvent. It moves the decor's first child, the activity content,
 * by the drag distance and, with relate on, also moves the content of the previous unfinished
 * page. Releasing past a third of the width finishes the activity without a transition; anything
 * else slides the content back.
 */
package com.qualatec.ellearn.view.swipeback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Swipe back for activities. A drag that starts in the left edge strip slides the page to the
 * right; letting go past a third of the width finishes the activity. With relate on, the page
 * below follows the drag from relateOffset pixels to the left.
 */
public class SwipeBackHelper {

    private static final List<WeakReference<SwipeBackPage>> sPages = new ArrayList<>();

    public static SwipeBackPage getCurrentPage(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Searching the decor first makes repeat calls return the same page.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SwipeBackPage) {
                return (SwipeBackPage) decor.getChildAt(i);
            }
        }
        SwipeBackPage page = new SwipeBackPage(activity);
        decor.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // References to collected pages read as null, and getPrePage skips them.
        sPages.add(new WeakReference<>(page));
        return page;
    }

    private static SwipeBackPage getPrePage(SwipeBackPage page) {
        // Remembers the last live, unfinished page before the given one, in creation order. For
        // example, with pages A, B (finishing) and C, getPrePage(C) returns A. It returns null for
        // the first page or for a page not in the list.
        SwipeBackPage previous = null;
        for (WeakReference<SwipeBackPage> reference : sPages) {
            SwipeBackPage item = reference.get();
            if (item == page) {
                return previous;
            }
            if (item != null && !item.mActivity.isFinishing()) {
                previous = item;
            }
        }
        return null;
    }

    /**
     * The edge strip of one activity, laid over its content.
     */
    @SuppressLint("ViewConstructor")
    public static class SwipeBackPage extends View {

        private final Activity mActivity;
        /**
         * A share of the screen width; 0.1 is the left 10%.
         */
        private float mEdgePercent = 0.1f;
        private boolean mRelateEnable;
        private int mRelateOffset;
        private float mDownX;

        SwipeBackPage(Activity activity) {
            super(activity);
            mActivity = activity;
        }

        public SwipeBackPage setSwipeBackEnable(boolean enable) {
            // GONE removes the strip, so edge touches reach the content below.
            setVisibility(enable ? VISIBLE : GONE);
            return this;
        }

        /**
         * Width of the edge strip as a share of the screen width, e.g. 0.2 for the left 20%.
         */
        public SwipeBackPage setSwipeEdgePercent(float percent) {
            mEdgePercent = percent;
            // The width depends on the share, so it needs a new measure.
            requestLayout();
            return this;
        }

        public SwipeBackPage setSwipeRelateEnable(boolean enable) {
            mRelateEnable = enable;
            return this;
        }

        public SwipeBackPage setSwipeRelateOffset(int offset) {
            mRelateOffset = offset;
            return this;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // For example, an offered width of 1080 at 0.1 gives a 108 px strip.
            setMeasuredDimension((int) (MeasureSpec.getSize(widthMeasureSpec) * mEdgePercent),
                    MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Raw screen coordinates stay put while the content moves under the finger. Leftward
            // drags clamp to 0, so the page never moves left.
            float dx = Math.max(0, event.getRawX() - mDownX);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    slide(dx);
                    break;
                case MotionEvent.ACTION_UP:
                    // On a 1080 px wide content view, the drag must exceed 360 px.
                    if (dx > getContent(this).getWidth() / 3f) {
                        SwipeBackPage pre = getPrePage(this);
                        if (pre != null) {
                            // The previous page will be seen again, so its relate shift is cleared
                            // first.
                            getContent(pre).setTranslationX(0);
                        }
                        mActivity.finish();
                        // Zero animations are used because the page has already been dragged
                        // aside.
                        mActivity.overridePendingTransition(0, 0);
                    } else {
                        slide(0);
                    }
                    break;
                default:
                    // A cancel, or any other action, snaps the content back.
                    slide(0);
                    break;
            }
            // Returning true on ACTION_DOWN keeps the rest of the gesture coming here.
            return true;
        }

        private void slide(float x) {
            View content = getContent(this);
            content.setTranslationX(x);
            SwipeBackPage pre = getPrePage(this);
            if (mRelateEnable && pre != null) {
                // The previous page starts near -mRelateOffset and reaches 0 at a full-width drag.
                // For example, an offset of 300, width 1080 and x 540 give -150. At x 0 the
                // previous page is placed back at 0.
                getContent(pre).setTranslationX(x == 0 ? 0 : -mRelateOffset * (1 - x / content.getWidth()));
            }
        }

        private static View getContent(SwipeBackPage page) {
            // The page is a child of the decor view, whose first child is the activity's content.
            return ((ViewGroup) page.getParent()).getChildAt(0);
        }
    }
}
