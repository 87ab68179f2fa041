/*
 * Binds the follow-read screen's views to a FollowReadFragment and releases them. bind looks up
 * each view by id in the source, casts it to the field's type and stores it on the target, and
 * adds click listeners to four of those views. unbind sets the same eighteen fields back to null.
 * bind must run before the fragment touches any bound field, and after unbind those fields are
 * null again.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.CustomCircleProgressView;
import com.qualatec.ellearn.view.customview.WaveLineView;

public class FollowReadFragment$$ViewBinder<T extends FollowReadFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up one at a time in a fixed order. findRequiredView fails when an id is
   * missing from the layout, and castView fails when the view has another type, so the layout must
   * contain every one of these ids with a matching class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_text_content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.id_text_content, "field 'mContent'");
    // The start button is both stored and wired. Its clicks go to startFollow through a
    // DebouncingOnClickListener, which drops a click that arrives while an earlier one is still
    // being handled.
    view = finder.findRequiredView(source, R.id.start_follow, "field 'mStartFollow' and method 'startFollow'");
    target.mStartFollow = (Button) finder.castView(view, R.id.start_follow, "field 'mStartFollow'");
    // The listener captures the final target, so every click reaches the same fragment instance
    // that bind was given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startFollow(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_layout_read, "field 'mLayoutRead'");
    target.mLayoutRead = (LinearLayout) finder.castView(view, R.id.id_layout_read, "field 'mLayoutRead'");
    view = finder.findRequiredView(source, R.id.id_layout_step, "field 'mLayoutStep'");
    target.mLayoutStep = (RelativeLayout) finder.castView(view, R.id.id_layout_step, "field 'mLayoutStep'");
    view = finder.findRequiredView(source, R.id.id_seekbar_piece, "field 'mPieceProgress'");
    target.mPieceProgress = (SeekBar) finder.castView(view, R.id.id_seekbar_piece, "field 'mPieceProgress'");
    // The original-reading button is an ImageView, and clicks on it go to onReadOriginal. The
    // fragment uses its selected state to show whether original reading is playing.
    view = finder.findRequiredView(source, R.id.id_btn_read, "field 'mReadOriginal' and method 'onReadOriginal'");
    target.mReadOriginal = (ImageView) finder.castView(view, R.id.id_btn_read, "field 'mReadOriginal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReadOriginal(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_text_start, "field 'mCurrentTime'");
    target.mCurrentTime = (TextView) finder.castView(view, R.id.id_text_start, "field 'mCurrentTime'");
    view = finder.findRequiredView(source, R.id.id_text_max, "field 'mMaxTime'");
    target.mMaxTime = (TextView) finder.castView(view, R.id.id_text_max, "field 'mMaxTime'");
    view = finder.findRequiredView(source, R.id.id_seek_bar_audio, "field 'mOriginalAudioProgress'");
    target.mOriginalAudioProgress = (SeekBar) finder.castView(view, R.id.id_seek_bar_audio, "field 'mOriginalAudioProgress'");
    view = finder.findRequiredView(source, R.id.id_layout_prepare, "field 'mLayoutPrepare'");
    target.mLayoutPrepare = (LinearLayout) finder.castView(view, R.id.id_layout_prepare, "field 'mLayoutPrepare'");
    view = finder.findRequiredView(source, R.id.id_layout_time, "field 'mLayoutPrepareTime'");
    target.mLayoutPrepareTime = (RelativeLayout) finder.castView(view, R.id.id_layout_time, "field 'mLayoutPrepareTime'");
    view = finder.findRequiredView(source, R.id.count_time, "field 'mPrepareTime'");
    target.mPrepareTime = (TextView) finder.castView(view, R.id.count_time, "field 'mPrepareTime'");
    // The step circle is a CustomCircleProgressView. Clicks on it go to clickAudioImg, which
    // pauses or resumes the follow-read audio.
    view = finder.findRequiredView(source, R.id.id_step_img, "field 'mStepImg' and method 'clickAudioImg'");
    target.mStepImg = (CustomCircleProgressView) finder.castView(view, R.id.id_step_img, "field 'mStepImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAudioImg(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_step_text, "field 'mStepText'");
    target.mStepText = (TextView) finder.castView(view, R.id.id_step_text, "field 'mStepText'");
    view = finder.findRequiredView(source, R.id.waveview, "field 'mWaveView'");
    target.mWaveView = (WaveLineView) finder.castView(view, R.id.waveview, "field 'mWaveView'");
    view = finder.findRequiredView(source, R.id.id_text_recording, "field 'mRecordText'");
    target.mRecordText = (TextView) finder.castView(view, R.id.id_text_recording, "field 'mRecordText'");
    // The whole recording layout is the click target for stopRecord, not just the wave or its
    // label.
    view = finder.findRequiredView(source, R.id.layout_recording, "field 'mLayoutRecord' and method 'stopRecord'");
    target.mLayoutRecord = (LinearLayout) finder.castView(view, R.id.layout_recording, "field 'mLayoutRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.stopRecord(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_layout_operate, "field 'mLayoutOperate'");
    target.mLayoutOperate = (RelativeLayout) finder.castView(view, R.id.id_layout_operate, "field 'mLayoutOperate'");
  }

  /**
   * Only the field references are cleared here. Code that runs after unbind, such as
   * updateRecordView, must check for null, and the listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mContent = null;
    target.mStartFollow = null;
    target.mLayoutRead = null;
    target.mLayoutStep = null;
    target.mPieceProgress = null;
    target.mReadOriginal = null;
    target.mCurrentTime = null;
    target.mMaxTime = null;
    target.mOriginalAudioProgress = null;
    target.mLayoutPrepare = null;
    target.mLayoutPrepareTime = null;
    target.mPrepareTime = null;
    target.mStepImg = null;
    target.mStepText = null;
    target.mWaveView = null;
    target.mRecordText = null;
    target.mLayoutRecord = null;
    target.mLayoutOperate = null;
  }
}
