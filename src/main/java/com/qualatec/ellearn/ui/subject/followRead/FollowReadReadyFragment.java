/*
 * Shows the waiting screen before each sentence. It inflates its layout, fills two labels from the
 * "CURRENT" and "SUM" argument strings once the view exists, and lets the host activity change the
 * current-sentence label later through setValue.
 */
package com.qualatec.ellearn.ui.subject.followRead;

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

public class FollowReadReadyFragment extends BaseFragment {
    @Bind(R.id.id_text_current)
    TextView mTextCurrent;
    @Bind(R.id.id_text_sum)
    TextView mTextSum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ready_follow_read, null);
        return view;
    }

    private void initView(View view) {
        // getArguments() must be non-null here; the activity sets a bundle with both keys before
        // it adds the fragment.
        String currentPiece = getArguments().getString("CURRENT");
        String sumCount = getArguments().getString("SUM");
        mTextCurrent.setText(currentPiece);
        mTextSum.setText(sumCount);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Only the current label changes; the total keeps the text it got from the arguments.
     */
    public void setValue(String currentPiece) {
        mTextCurrent.setText(currentPiece);
    }
}
