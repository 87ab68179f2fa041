/*
 * Connects MyClassActivity's two panels and four text fields to its layout. It also wires the join
 * and modify buttons to joinClass and modifyClass through debounced listeners that pass the
 * clicked view along. The buttons are not stored as fields, so unbind only nulls the six view
 * fields.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class MyClassActivity$$ViewBinder<T extends MyClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with its description when the id is not found, so the layout
    // must contain all eight ids.
    view = finder.findRequiredView(source, R.id.not_yet_join_class, "field 'mClassInfoNull'");
    target.mClassInfoNull = finder.<LinearLayout>castView(view, R.id.not_yet_join_class, "field 'mClassInfoNull'");
    view = finder.findRequiredView(source, R.id.show_class_info, "field 'mShowClassInfo'");
    target.mShowClassInfo = finder.<LinearLayout>castView(view, R.id.show_class_info, "field 'mShowClassInfo'");
    view = finder.findRequiredView(source, R.id.class_grade, "field 'mClassGrade'");
    target.mClassGrade = finder.<TextView>castView(view, R.id.class_grade, "field 'mClassGrade'");
    view = finder.findRequiredView(source, R.id.class_grade_teacher, "field 'mTeacher'");
    target.mTeacher = finder.<TextView>castView(view, R.id.class_grade_teacher, "field 'mTeacher'");
    view = finder.findRequiredView(source, R.id.school, "field 'mSchool'");
    target.mSchool = finder.<TextView>castView(view, R.id.school, "field 'mSchool'");
    view = finder.findRequiredView(source, R.id.school_address, "field 'mSchoolAddress'");
    target.mSchoolAddress = finder.<TextView>castView(view, R.id.school_address, "field 'mSchoolAddress'");
    // Only a click handler is bound here; the button itself is not kept on the target.
    view = finder.findRequiredView(source, R.id.join_class, "method 'joinClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinClass(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.class_modify, "method 'modifyClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyClass(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay on their views; unbind clears only the activity's references.
    target.mClassInfoNull = null;
    target.mShowClassInfo = null;
    target.mClassGrade = null;
    target.mTeacher = null;
    target.mSchool = null;
    target.mSchoolAddress = null;
  }
}
