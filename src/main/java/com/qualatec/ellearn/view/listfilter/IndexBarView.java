/*
 * Draws a vertical column of section labels and turns touches on it into list jumps. setData
 * supplies the item texts, the section start positions and the PinnedHeaderListView that receives
 * the jumps, and builds the paint. onDraw centres the labels in 15dp slots and records the
 * column's top. filterListItem maps a touch Y to a slot using that same top, so touches are only
 * meaningful after a draw.
 */
package com.qualatec.ellearn.view.listfilter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.DisplayUtils;

import java.util.ArrayList;

public class IndexBarView extends View {

    Paint mIndexPaint;

    /**
     * Positions in mListItems where each section starts; the label for slot i is the item text at
     * mListSections.get(i).
     */
    public ArrayList<Integer> mListSections;
    ArrayList<String> mListItems;
    int mIndexbarMargin;
    int mIndexbarMarginRight;

    /**
     * True from a down event inside the bar until the up event; move events are only handled while
     * it is set.
     */
    boolean mIsIndexing = false;

    IIndexBarFilter mIndexBarFilter;

    float mSideIndexY;
    /**
     * Slot under the finger, or -1 when no slot is being touched.
     */
    int mCurrentSectionPosition = -1;

    /**
     * Y of the first slot's top, set in onDraw and read by filterListItem.
     */
    private float mStartPosition;
    Context mContext;

    public IndexBarView(Context context) {
        super(context);
        mContext = context;
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Must run before the bar is drawn or touched, because the paint and the filter target are
     * only created here; the list view is used as the IIndexBarFilter that receives jumps.
     */
    public void setData(PinnedHeaderListView pinnedHeaderListView, ArrayList<String> listItems, ArrayList<Integer> listSections) {
        mListItems = listItems;
        mListSections = listSections;
        mIndexBarFilter = pinnedHeaderListView;

        mIndexbarMargin = (int) mContext.getResources().getDimension(R.dimen.index_bar_view_margin);
        // The right margin is always 0 here; only the top and bottom margin comes from resources.
        mIndexbarMarginRight = 0;
        mIndexPaint = new Paint();
        mIndexPaint.setAntiAlias(true);
        mIndexPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mIndexPaint.setColor(0xff15a85b);
        mIndexPaint.setTextSize(mContext.getResources().getDimension(R.dimen.index_bar_view_text_size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one section nothing is drawn, since a single label gives nothing to jump
        // between.
        if (mListSections != null && mListSections.size() > 1) {
            float singleIndexSize = DisplayUtils.dip2px(15);
            // Space left in a slot after the text height, halved so the label sits in the middle
            // of its slot.
            float extraHeight = (singleIndexSize - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2f;
            // Centres the whole column, e.g. a 600px tall view with 10 slots of 30px (15dp at
            // density 2) gives a start of (600 - 300) / 2 = 150.
            mStartPosition = (getMeasuredHeight() - mListSections.size()*singleIndexSize) / 2f;
            float yStart;
            for (int i = 0; i < mListSections.size(); i++) {

                float xStart = (this.getMeasuredWidth() - mIndexPaint.measureText(getSectionText(mListSections.get(i).intValue()))) / 2.0f;
                yStart = mStartPosition + extraHeight + i * singleIndexSize;
                // Subtracting ascent (a negative value) moves the baseline down so the top of the
                // text lands at yStart.
                canvas.drawText(getSectionText(mListSections.get(i).intValue()), xStart, yStart - mIndexPaint.ascent(), mIndexPaint);
            }
        }
        super.onDraw(canvas);
    }

    public String getSectionText(int sectionPosition) {
        return mListItems.get(sectionPosition);
    }

    boolean contains(float x, float y) {
        return x >= this.getLeft() && y >= this.getTop() && y <= getTop() + getMeasuredHeight();
    }

    /**
     * Converts a touch Y into a slot and asks the filter to scroll the list to that section's
     * first item.
     */
    void filterListItem(float y) {
        mSideIndexY = y;

        try {
              // With the numbers above, y = 215 gives (215 - 150) / 30 = 2.16, truncated to slot
              // 2; the cast rounds toward zero, so y = 140 gives -0.33 and becomes slot 0.
              mCurrentSectionPosition = (int) ((mSideIndexY - mStartPosition) / DisplayUtils.dip2px(15));
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentSectionPosition = -1;
        }

        int position;
        int size = mListSections.size();
        // Slots outside the drawn column send nothing to the list.
        if (mCurrentSectionPosition >= 0 && mCurrentSectionPosition < size) {

            position = mListSections.get(mCurrentSectionPosition);
            String sectionText = mListItems.get(position);

            // 将列表定位到的开始字符对应的首个元素的位置，交给其他类来实现
            mIndexBarFilter.filterList(mSideIndexY, position, sectionText);
        }
    }

    public int getmIndexbarMarginRight() {
        return mIndexbarMarginRight;
    }

    public int getIndexBarMargin() {
        return mIndexbarMargin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            // Returning true on a down event inside the bar keeps the following move and up events
            // coming to this view.
            if (contains(event.getX(), event.getY())) {
                mIsIndexing = true;
                filterListItem(event.getY());
                return true;
            } else {
                mCurrentSectionPosition = -1;
                return false;
            }

        case MotionEvent.ACTION_MOVE:
            if (mIsIndexing) {
                if (contains(event.getX(), event.getY())) {
                    filterListItem(event.getY());
                    return true;
                } else {
                    // Leaving the bar during a drag clears the current slot but leaves indexing
                    // on, so re-entering the bar resumes jumping.
                    mCurrentSectionPosition = -1;
                    return false;
                }
            }
            break;

        case MotionEvent.ACTION_UP:
            // The up event ends the drag and clears the slot.
            if (mIsIndexing) {
                mIsIndexing = false;
                mCurrentSectionPosition = -1;
            }
            break;
        }
        return false;
    }
}
