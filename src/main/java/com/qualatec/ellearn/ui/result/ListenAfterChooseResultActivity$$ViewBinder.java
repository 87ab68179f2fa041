/*
 * Binds the views of the listen-and-choose result screen to fields of target and wires four views
 * to click handlers. Each view is looked up by resource id in source and cast into its field. Four
 * listeners forward the clicked view to backTrain, clickLeftBtn, back or clickRightBtn. The
 * id_btn_back view is both stored in mBack and made clickable. unbind clears the seven view
 * fields.
 */
package com.qualatec.ellearn.ui.result;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class ListenAfterChooseResultActivity$$ViewBinder<T extends ListenAfterChooseResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception quoting the given description when the id is
    // absent, so every id here must exist in the content layout.
    view = finder.findRequiredView(source, R.id.grid, "field 'mGrid'");
    target.mGrid = finder.castView(view, R.id.grid, "field 'mGrid'");
    view = finder.findRequiredView(source, R.id.id_layout_next, "field 'mNextLayout'");
    target.mNextLayout = finder.castView(view, R.id.id_layout_next, "field 'mNextLayout'");
    view = finder.findRequiredView(source, R.id.id_btn_back, "field 'mBack' and method 'backTrain'");
    target.mBack = finder.castView(view, R.id.id_btn_back, "field 'mBack'");
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap does not run backTrain twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backTrain(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_text_pichint, "field 'mTextHint'");
    target.mTextHint = finder.castView(view, R.id.id_text_pichint, "field 'mTextHint'");
    view = finder.findRequiredView(source, R.id.image_score_type, "field 'mScoreTypeImage'");
    target.mScoreTypeImage = finder.castView(view, R.id.image_score_type, "field 'mScoreTypeImage'");
    view = finder.findRequiredView(source, R.id.score, "field 'mGetScore'");
    target.mGetScore = finder.castView(view, R.id.score, "field 'mGetScore'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    // This view and the next two are bound only for their click handlers and are never stored in a
    // field.
    view = finder.findRequiredView(source, R.id.id_btn_left, "method 'clickLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickLeftBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_right, "method 'clickRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickRightBtn(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mGrid = null;
    target.mNextLayout = null;
    target.mBack = null;
    target.mTextHint = null;
    target.mScoreTypeImage = null;
    target.mGetScore = null;
    target.mTitle = null;
  }
}
