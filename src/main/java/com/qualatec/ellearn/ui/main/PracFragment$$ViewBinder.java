/*
 * Connects a PracFragment's views and one click handler after its layout is inflated. bind looks
 * up each required view by id in the source, casts it and stores it in the matching field on the
 * target. It also routes clicks on the unit layout to showUnitList through a debouncing listener.
 * unbind clears the same five fields, so the fragment stops holding references to those views.
 */
package com.qualatec.ellearn.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class PracFragment$$ViewBinder<T extends PracFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the layout, and the quoted text names
        // the field in that failure.
        view = finder.findRequiredView(source, R.id.pullrecyclerview, "field 'pullRecyclerView'");
        target.pullRecyclerView = finder.castView(view, R.id.pullrecyclerview, "field 'pullRecyclerView'");
        view = finder.findRequiredView(source, R.id.id_prac_title, "field 'mPracTitle'");
        target.mPracTitle = finder.castView(view, R.id.id_prac_title, "field 'mPracTitle'");
        view = finder.findRequiredView(source, R.id.id_unit, "field 'mUnit'");
        target.mUnit = finder.castView(view, R.id.id_unit, "field 'mUnit'");
        view = finder.findRequiredView(source, R.id.id_text_count, "field 'mUnitCount'");
        target.mUnitCount = finder.castView(view, R.id.id_text_count, "field 'mUnitCount'");
        view = finder.findRequiredView(source, R.id.id_text_current, "field 'mUnitCurrent'");
        target.mUnitCurrent = finder.castView(view, R.id.id_text_current, "field 'mUnitCurrent'");
        // The unit layout is not kept in a field; only its click handler is attached.
        view = finder.findRequiredView(source, R.id.layout_unit, "method 'showUnitList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.showUnitList(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.pullRecyclerView = null;
        target.mPracTitle = null;
        target.mUnit = null;
        target.mUnitCount = null;
        target.mUnitCurrent = null;
    }
}
