/*
 * Butter Knife binder for FillFragment: bind finds R.id.id_list_view in the source and stores it
 * in target.mList as a ListView, and unbind clears that field again.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class FillFragment$$ViewBinder<T extends FillFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
            // Fails with an error naming field mList when the layout has no view with this id.
            View view = (View) finder.findRequiredView(source,R.id.id_list_view,"field 'mList'");
            target.mList= (ListView) finder.castView(view,R.id.id_list_view,"field 'mList'");
    }

    @Override
    public void unbind(T target) {
            target.mList= null;
    }
}
