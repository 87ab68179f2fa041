/*
 * Binds TakeExamActivity's views for ButterKnife. bind looks up each required view by resource id
 * in source, casts it to the field's type and assigns it straight into the target's fields. It
 * then gives the head layout a click handler that forwards to operationHeadView. unbind undoes the
 * field assignments by setting each one back to null. The text passed with each id only names the
 * field or method in ButterKnife's error message when a view is missing.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

/**
 * 绑定做题页面的控件，点击头部可展开收起题目描述
 */

public class TakeExamActivity$$ViewBinder<T extends TakeExamActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every findRequiredView call fails the whole bind if its id is absent, so each listed id must
     * exist in the inflated layout. The single view variable is reused for each lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_layout_centre, "field 'mCentreContent'");
        target.mCentreContent = finder.castView(view, R.id.id_layout_centre, "field 'mCentreContent'");
        view = finder.findRequiredView(source, R.id.id_layout_top, "field 'mTopContent'");
        target.mTopContent = finder.castView(view, R.id.id_layout_top, "field 'mTopContent'");
        view = finder.findRequiredView(source, R.id.id_layout_record, "field 'mBottomContent'");
        target.mBottomContent = finder.castView(view, R.id.id_layout_record, "field 'mBottomContent'");
        view = finder.findRequiredView(source, R.id.id_big_question_name, "field 'mQuestionName'");
        target.mQuestionName = finder.castView(view, R.id.id_big_question_name, "field 'mQuestionName'");
        view = finder.findRequiredView(source, R.id.id_img_arrow, "field 'mArrow'");
        target.mArrow = finder.castView(view, R.id.id_img_arrow, "field 'mArrow'");
        view = finder.findRequiredView(source, R.id.id_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.id_description, "field 'mDescription'");
        //进度条绑定
        view = finder.findRequiredView(source, R.id.id_seekbar, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.id_seekbar, "field 'mProgress'");

        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap toggles the description only once.
        view = finder.findRequiredView(source, R.id.id_layout_head, "method 'operationHeadView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.operationHeadView(p0);
            }
        });
    }

    /**
     * Only the bound fields are cleared here, so any code reading them after this call gets null.
     */
    @Override public void unbind(T target) {
        target.mCentreContent = null;
        target.mTopContent = null;
        target.mBottomContent = null;
        target.mQuestionName = null;
        target.mArrow = null;
        target.mDescription = null;
        //进度条绑定
        target.mProgress = null;
    }
}
