/*
 * Connects the eleven view fields of a RolePlayFragment to views in the given source and releases
 * them again. bind looks up each resource id with findRequiredView, where the quoted field name is
 * the description used if the lookup fails, and then castView turns the view into the field's
 * declared type. unbind sets the same fields back to null. Any field added to bind needs a
 * matching line in unbind.
 */
package com.qualatec.ellearn.ui.subject;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

/**
 * The fields are assigned directly, so they must stay visible to this class and cannot be private.
 */
public class RolePlayFragment$$ViewBinder<T extends RolePlayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_layout_title, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.castView(view, R.id.id_layout_title, "field 'mLayoutTitle'");
    view = finder.findRequiredView(source, R.id.id_layout_play, "field 'mLayoutPlay'");
    target.mLayoutPlay = finder.castView(view, R.id.id_layout_play, "field 'mLayoutPlay'");
    view = finder.findRequiredView(source, R.id.id_layout_stop, "field 'mLayoutStop'");
    target.mLayoutStop = finder.castView(view, R.id.id_layout_stop, "field 'mLayoutStop'");
    view = finder.findRequiredView(source, R.id.exitRole, "field 'mTextExit'");
    target.mTextExit = finder.castView(view, R.id.exitRole, "field 'mTextExit'");
    view = finder.findRequiredView(source, R.id.id_list_roles, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.id_list_roles, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.id_layout_bottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.id_layout_bottom, "field 'mLayoutBottom'");
    view = finder.findRequiredView(source, R.id.layout_recording, "field 'mLayoutRecording'");
    target.mLayoutRecording = finder.castView(view, R.id.layout_recording, "field 'mLayoutRecording'");
    view = finder.findRequiredView(source, R.id.id_text_recording, "field 'mRecordTime'");
    target.mRecordTime = finder.castView(view, R.id.id_text_recording, "field 'mRecordTime'");
    view = finder.findRequiredView(source, R.id.id_img_speak, "field 'mImgSpeak'");
    target.mImgSpeak = finder.castView(view, R.id.id_img_speak, "field 'mImgSpeak'");
    view = finder.findRequiredView(source, R.id.start_play, "field 'mStartPlay'");
    target.mStartPlay = finder.castView(view, R.id.start_play, "field 'mStartPlay'");
    view = finder.findRequiredView(source, R.id.recorder_seekbar, "field 'mRecorderBar'");
    target.mRecorderBar = finder.castView(view, R.id.recorder_seekbar, "field 'mRecorderBar'");
  }

  /**
   * Run once the layout is gone, so the fragment keeps no references to views from it.
   */
  @Override
  public void unbind(T target) {
    target.mLayoutTitle = null;
    target.mLayoutPlay = null;
    target.mLayoutStop = null;
    target.mTextExit = null;
    target.mListView = null;
    target.mLayoutBottom = null;
    target.mLayoutRecording = null;
    target.mRecordTime = null;
    target.mImgSpeak = null;
    target.mStartPlay = null;
    target.mRecorderBar = null;
  }
}
