/*
 * Connects ModifyPswActivity's view fields and click handlers to its inflated layout. bind looks
 * up each required view by id, casts it to the field's type and stores it on the target. The eye
 * and save buttons also get debounced listeners that call pswShowOrHide and modifypswSave. unbind
 * nulls the four fields so the target no longer holds the views.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class ModifyPswActivity$$ViewBinder<T extends ModifyPswActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so every id used here must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.image_eye, "field 'mImageEye' and method 'pswShowOrHide'");
    target.mImageEye = finder.<ImageButton>castView(view, R.id.image_eye, "field 'mImageEye'");
    // The debouncing listener drops rapid repeat taps, so one press leads to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pswShowOrHide();
      }
    });
    view = finder.findRequiredView(source, R.id.current_psw, "field 'mOldPsw'");
    target.mOldPsw = finder.<EditText>castView(view, R.id.current_psw, "field 'mOldPsw'");
    view = finder.findRequiredView(source, R.id.new_psw, "field 'mNewPsw'");
    target.mNewPsw = finder.<EditText>castView(view, R.id.new_psw, "field 'mNewPsw'");
    view = finder.findRequiredView(source, R.id.modify_psw_save, "field 'mSavePsw' and method 'modifypswSave'");
    target.mSavePsw = finder.<Button>castView(view, R.id.modify_psw_save, "field 'mSavePsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifypswSave();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImageEye = null;
    target.mOldPsw = null;
    target.mNewPsw = null;
    target.mSavePsw = null;
  }
}
