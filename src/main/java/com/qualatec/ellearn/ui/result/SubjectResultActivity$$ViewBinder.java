/*
 * Binds the activity's list: bind lets the parent binder bind its views first, then finds the
 * required R.id.id_list view and casts it into mXListView; unbind clears that field after the
 * parent unbinds.
 */
package com.qualatec.ellearn.ui.result;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.listview.XListView;

public class SubjectResultActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.result.SubjectResultActivity> extends BaseSubjectResultActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.id_list, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.id_list, "field 'mXListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mXListView = null;
  }
}
