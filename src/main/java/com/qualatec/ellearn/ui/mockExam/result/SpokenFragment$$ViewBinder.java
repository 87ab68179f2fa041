/*
 * Binds SpokenFragment's list, buttons, layouts and banner text views to the inflated layout, and
 * routes taps on four buttons to the fragment's handlers. For each id, bind asks the Finder for
 * the view in source, casts it and assigns it to the matching field, then attaches a click
 * listener for buttons that have a handler. unbind sets all nine fields back to null. The fragment
 * may use the fields only between these two calls.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class SpokenFragment$$ViewBinder<T extends SpokenFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * A lookup fails with the quoted description if the layout lacks the id or holds a view of
     * another type, so every one of the nine ids must be present.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_list_view, "field 'mList'");
        target.mList = finder.castView(view, R.id.id_list_view, "field 'mList'");
        view = finder.findRequiredView(source, R.id.id_btn_redo, "field 'mBtnRedo' and method 'redoError'");
        target.mBtnRedo = finder.castView(view, R.id.id_btn_redo, "field 'mBtnRedo'");
        // The debouncing listener ignores a click that follows one it has just handled, so a rapid
        // double tap triggers the handler only once. target is final so the listener can call it
        // later.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.redoError(view);
            }
        });
        view = finder.findRequiredView(source, R.id.id_btn_back, "field 'mBtnBack' and method 'backError'");
        target.mBtnBack = finder.castView(view, R.id.id_btn_back, "field 'mBtnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.backError(view);
            }
        });
        view = finder.findRequiredView(source, R.id.id_btn_continue, "field 'mBtnContinue' and method 'continueError'");
        target.mBtnContinue = finder.castView(view, R.id.id_btn_continue, "field 'mBtnContinue'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.continueError(view);
            }
        });
        view = finder.findRequiredView(source, R.id.id_layout_continue, "field 'mLayoutContinue'");
        target.mLayoutContinue = finder.castView(view, R.id.id_layout_continue, "field 'mLayoutContinue'");
        // This button calls backSuccessError, which the fragment shows only in review mode 1.
        view = finder.findRequiredView(source, R.id.id_btn_back_success, "field 'mBtnBackSuccess' and method 'backSuccessError'");
        target.mBtnBackSuccess = finder.castView(view, R.id.id_btn_back_success, "field 'mBtnBackSuccess'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.backSuccessError(view);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_bottom_btn, "field 'mLayoutBtn'");
        target.mLayoutBtn = finder.castView(view, R.id.layout_bottom_btn, "field 'mLayoutBtn'");
        view = finder.findRequiredView(source, R.id.id_wt_state_right, "field 'mTopStateRight'");
        target.mTopStateRight = finder.castView(view, R.id.id_wt_state_right, "field 'mTopStateRight'");
        view = finder.findRequiredView(source, R.id.id_wt_state_wrong, "field 'mTopStateWrong'");
        target.mTopStateWrong = finder.castView(view, R.id.id_wt_state_wrong, "field 'mTopStateWrong'");
    }

    /**
     * Only the fields are cleared; the listeners set in bind remain on the views and keep the
     * target reachable through them.
     */
    @Override public void unbind(T target) {
        target.mList = null;
        target.mBtnRedo = null;
        target.mBtnBack = null;
        target.mBtnContinue = null;
        target.mLayoutContinue = null;
        target.mBtnBackSuccess = null;
        target.mLayoutBtn = null;
        target.mTopStateRight = null;
        target.mTopStateWrong = null;
    }
}
