package com.qualatec.ellearn.ui.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BasePresenter;

/**
 * Ready screen shown before each section: "ready1" names the section, "ready2" the total.
 */
public class RoleReadyFragment extends BaseFragment {
    @Bind(R.id.id_text_current)
    TextView mTextCurrent;
    @Bind(R.id.id_text_sum)
    TextView mTextSum;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextCurrent.setText(getArguments().getString("ready1"));
        mTextSum.setText(getArguments().getString("ready2"));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Same two labels as the follow-read ready screen.
        return inflater.inflate(R.layout.fragment_ready_follow_read, null);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Only the section label changes; the view must already be created.
     */
    public void setValue(String current) {
        mTextCurrent.setText(current);
    }
}
