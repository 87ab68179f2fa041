/*
 * Rebuilds all its children from the adapter whenever the adapter reports a change. Each tag view
 * from getView is wrapped in a TagView frame that takes the tag's layout params and starts checked
 * if its position is in the adapter's checked set. A click on a frame makes that position the only
 * checked one, in the set and among the frames, and then calls the optional click listener.
 */
package com.qualatec.ellearn.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * FlowLayout of tags from a TagAdapter with single selection. Each tag sits in a Checkable frame
 * whose checked and selected states the tag view shares, so its selectors show the selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Registers before the first build, so later notifyDataChanged calls rebuild the tags; a
        // null adapter throws here.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        // Frames are recreated on every change, so old click listeners and checked states go with
        // them.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tag = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            // The frame takes the tag's size and margins; the tag fills the frame.
            if (tag.getLayoutParams() != null) {
                tagView.setLayoutParams(tag.getLayoutParams());
            }
            // The tag mirrors the frame's drawable state, so checked, selected and pressed on the
            // frame reach the tag's selectors.
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tagView.setChecked(mTagAdapter.getPreCheckedList().contains(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener sees the new
                    // state; its boolean result is not used.
                    select(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    /**
     * Child index i matches adapter position i because onChanged adds exactly one frame per
     * position, in order.
     */
    private void select(int position) {
        mTagAdapter.getPreCheckedList().clear();
        mTagAdapter.getPreCheckedList().add(position);
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(i == position);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean mChecked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // Reserves one more slot so mergeDrawableStates has room for the checked state.
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (mChecked) {
                mergeDrawableStates(states, CHECKED_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            // Skips the work when nothing changes, so select does not refresh frames whose state
            // stays the same.
            if (mChecked != checked) {
                mChecked = checked;
                // Selected follows checked, so selectors keyed on either state show the choice.
                setSelected(checked);
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return mChecked;
        }

        @Override
        public void toggle() {
            setChecked(!mChecked);
        }
    }
}
