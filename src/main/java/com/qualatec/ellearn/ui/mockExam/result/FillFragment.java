/*
 * Shows a fill-in exam result page. onInitData reads the title, an HTML description and a
 * serialized row list from the fragment arguments, then builds the ExamFillAdapter. onInitTitle
 * shows the title, and onInitView puts the description above the rows of the bound list.
 * onInitView and onInitTitle rely on onInitData having run first, because adapter and mTitle stay
 * null until then. Leaving the view stops audio playback.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.TitleFragment;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.view.adapter.ExamFillAdapter;
import com.qualatec.ellearn.view.adapter.ExamListenAdapter;

import java.util.List;

public class FillFragment extends TitleFragment{
    private String mTitle;

    private String mDescribe;

    List<TransferredFillBean> mData;

    ExamFillAdapter adapter;

    TextView mHeader;
    @Bind(R.id.id_list_view)
    ListView mList;
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_exam_result, null);
    }

    @Override
    public void onInitTitle() {
        setTitleText(mTitle);
    }

    @Override
    public void onInitData(Bundle bundle) {
        mTitle = getArguments().getString("title");
        mDescribe = getArguments().getString("describe");
        // Unchecked cast: the "Serializable" argument must be a List of TransferredFillBean, and
        // the arguments bundle must be set.
        mData = (List<TransferredFillBean>) getArguments().getSerializable("Serializable") ;
        adapter=new ExamFillAdapter(getActivity(),mData);

    }

    @Override
    @SuppressLint("NewApi")
    public void onInitView() {


        mHeader=(TextView) View.inflate(getContext(),R.layout.item_text,null).findViewById(R.id.id_text_chapter_content);
        // The description is treated as HTML, not plain text.
        mHeader.setText(CommonUtils.fromHtml(mDescribe));
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
        mHeader.setTextColor(getResources().getColor(R.color.color_25));

        // Added before setAdapter, which older ListView versions require; the header takes
        // position 0, so adapter rows start at list position 1.
        mList.addHeaderView(mHeader);
        mList.setAdapter(adapter);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback goes through a singleton player, so it is stopped here and the listen adapter's
        // play listener is torn down when this view goes away.
        RxAudioPlayer.getInstance().stopPlay();
        ExamListenAdapter.PlayClickListener.destroy();
    }

}
