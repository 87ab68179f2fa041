/*
 * Looks up the splash image and jump-text views by resource id through the ButterKnife finder and
 * assigns them to the activity's two fields. unbind nulls both fields so the activity no longer
 * holds the views after teardown.
 */
package com.qualatec.ellearn.ui.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class SplashScreenActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.splash.SplashScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the description string names the field in the error raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.imgView_splash, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imgView_splash, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.splash_jump_text, "field 'mJumpView'");
    target.mJumpView = finder.castView(view, R.id.splash_jump_text, "field 'mJumpView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mJumpView = null;
  }
}
