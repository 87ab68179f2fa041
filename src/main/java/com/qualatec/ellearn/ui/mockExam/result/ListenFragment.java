/*
 * Shows a mock exam's marked listening answers as a list, either as a plain result page or as a
 * review of wrong questions with banners and buttons that depend on the review state. onInitData
 * copies the arguments bundle into fields and builds the ExamListenAdapter; onInitTitle and
 * onInitView read those fields, so they depend on onInitData running first. WRONG_TOPIC_STATE
 * chooses the mode: -1, also used when the key is absent, gives the plain page, and 0 to 2 choose
 * the bottom buttons and the top banner. Redo and continue ask the presenter to load the wrong
 * questions, and endDownload opens TakeExamActivity and closes this screen.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.TitleFragment;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryContract;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryPresenter;
import com.qualatec.ellearn.ui.mockExam.TakeExamActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.view.adapter.ExamListenAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListenFragment extends TitleFragment implements ExamSummaryContract.View {

    /**
     * The initial empty list is replaced in onInitData by the bundle value, which is null when
     * QUESTION_IDS is absent.
     */
    private List<String> mQuestionIds = new ArrayList<>();
    private ExamSummaryPresenter mExamSummaryPresenter;


    /**
     * Creates the presenter once and returns that same instance on later calls. The click handlers
     * and endDownload use the field directly, so they need this to have run first.
     */
    @Override
    public BasePresenter initPresenter() {
        if (mExamSummaryPresenter == null) {
            mExamSummaryPresenter = new ExamSummaryPresenter(getContext());
        }
        return mExamSummaryPresenter;
    }

    @Bind(R.id.id_list_view)
    ListView mList;
    @Bind(R.id.id_btn_redo)
    Button mBtnRedo;
    @Bind(R.id.id_btn_back)
    Button mBtnBack;
    @Bind(R.id.id_btn_continue)
    Button mBtnContinue;
    @Bind(R.id.id_layout_continue)
    LinearLayout mLayoutContinue;
    @Bind(R.id.id_btn_back_success)
    Button mBtnBackSuccess;
    @Bind(R.id.layout_bottom_btn)
    LinearLayout mLayoutBtn;
    @Bind(R.id.id_wt_state_right)
    TextView mTopStateRight;
    @Bind(R.id.id_wt_state_wrong)
    TextView mTopStateWrong;
    ExamListenAdapter adapter;
    List<TransferredListenBean> mData;
    private String mDescribe;
    private String mExamResultFileId;
    /**
     * Review mode: -1 is the plain page, and only 0, 1 and 2 change the buttons and banners.
     */
    private int mErrorDetail = -1;
    private int mWrongCount = 0;
    private String mTitle;
    private String mTaskResultId;
    private String mSourceType;
    private String mQuestionType;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_exam_result, null);
    }

    @Override
    public void onInitTitle() {
        setTitleText(mTitle);
        // Only the review modes get a back button in the title bar.
        if (mErrorDetail != -1) {
            setLeftBtn(R.drawable.return_left_b);
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mTitle = getArguments().getString("title");
        mDescribe = getArguments().getString("describe");
        mExamResultFileId = getArguments().getString("intent_exam_result_file_id");
        // The cast checks only that the value is a List; the element type is checked only when the
        // adapter reads the items.
        mData = (List<TransferredListenBean>) getArguments().getSerializable("Serializable");
        mErrorDetail = getArguments().getInt("WRONG_TOPIC_STATE", -1);
        adapter = new ExamListenAdapter(getActivity(), mData, mExamResultFileId);

        mTaskResultId = getArguments().getString("TASK_RESULT_ID");
        mSourceType = getArguments().getString("SOURCE_TYPE");
        mQuestionType = getArguments().getString("QUESTION_TYPE");
        mQuestionIds = (List<String>) getArguments().getSerializable("QUESTION_IDS");
        mWrongCount = getArguments().getInt("WRONG_COUNT");
    }

    TextView mHeader;

    @SuppressLint("NewApi")
    @Override
    public void onInitView() {
        View header = View.inflate(getContext(), R.layout.item_text, null);
        mHeader = (TextView) header.findViewById(R.id.id_text_chapter_content);
        mHeader.setText(CommonUtils.fromHtml(mDescribe));
        mHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mHeader.setTextColor(getResources().getColor(R.color.color_25));
        // In plain mode the description becomes a list header, added before setAdapter because
        // older ListView versions reject headers added after an adapter. Review modes have no
        // header and use 1 dp dividers instead.
        if (mErrorDetail == -1) {
            mList.addHeaderView(mHeader);
        } else {
            mList.setDivider(getResources().getDrawable(R.color.color_c2));
            mList.setDividerHeight(DisplayUtils.dip2px(1));
        }

        mList.setAdapter(adapter);

        // A mode outside -1 to 2 matches no case, so the buttons and banners keep the visibility
        // set in the layout file.
        switch (mErrorDetail) {
            case -1:
                if (mLayoutBtn != null)
                    mLayoutBtn.setVisibility(View.GONE);
                break;
            case 0:
            case 1:
            case 2:
                showBtnForErrorState(mErrorDetail);
                showTopForErrorState(mErrorDetail);
                break;
        }
    }

    /***
     * 头判断
     */
    private void showTopForErrorState(int errorDetail) {
        // Mode 0 hides both banners, 1 shows only the right-state banner, 2 shows only the
        // wrong-state banner, and any other value hides both.
        if (errorDetail == 0) {
            mTopStateRight.setVisibility(View.GONE);
            mTopStateWrong.setVisibility(View.GONE);
        } else if (errorDetail == 1) {
            mTopStateRight.setVisibility(View.VISIBLE);
            mTopStateWrong.setVisibility(View.GONE);
        } else if (errorDetail == 2) {
            mTopStateRight.setVisibility(View.GONE);
            mTopStateWrong.setVisibility(View.VISIBLE);
            // The count gets its own font tag so it is drawn in a different colour from the text
            // around it; with mWrongCount 3, the 3 stands out between the two grey runs.
            String wrongStr = "<font color='#4c4c4c'>还有</font><font color='#FF5711'>" + mWrongCount + "</font><font color='#4c4c4c'>道错题未达标!</font>";
            mTopStateWrong.setText(Html.fromHtml(wrongStr));
        } else {
            mTopStateRight.setVisibility(View.GONE);
            mTopStateWrong.setVisibility(View.GONE);
        }
    }


    /***
     * 按钮判断
     */
    private void showBtnForErrorState(int position) {

        // The bar is shown first, then exactly one of redo (mode 0), back-success (mode 1) or the
        // continue group (mode 2) is made visible.
        mLayoutBtn.setVisibility(View.VISIBLE);
        if (position == 0) {
            mBtnRedo.setVisibility(View.VISIBLE);
            mBtnBackSuccess.setVisibility(View.GONE);
            mLayoutContinue.setVisibility(View.GONE);
        } else if (position == 1) {
            mBtnRedo.setVisibility(View.GONE);
            mBtnBackSuccess.setVisibility(View.VISIBLE);
            mLayoutContinue.setVisibility(View.GONE);
        } else if (position == 2) {
            mBtnRedo.setVisibility(View.GONE);
            mBtnBackSuccess.setVisibility(View.GONE);
            mLayoutContinue.setVisibility(View.VISIBLE);
        } else {
            mBtnRedo.setVisibility(View.GONE);
            mBtnBackSuccess.setVisibility(View.GONE);
            mLayoutContinue.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Audio is stopped only on the plain page, but PlayClickListener.destroy is called in
        // every mode.
        if (mErrorDetail == -1) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        ExamListenAdapter.PlayClickListener.destroy();
    }


    @OnClick({R.id.id_btn_redo})
    public void redoError(View view) {
        // Redo and continue pass the same four values to the presenter; the modes only decide
        // which of the two buttons is visible.
        mExamSummaryPresenter.loadWrongTopic(mSourceType, mQuestionIds, mQuestionType, mTaskResultId);  //重做
    }

    @OnClick({R.id.id_btn_back})
    public void backError(View view) {
        getActivity().finish();
    }

    @OnClick({R.id.id_btn_continue})
    public void continueError(View view) {
        mExamSummaryPresenter.loadWrongTopic(mSourceType, mQuestionIds, mQuestionType, mTaskResultId);  //继续做
    }

    @OnClick({R.id.id_btn_back_success})
    public void backSuccessError(View view) {
        getActivity().finish();
    }

    /***
     * 退回监听事件
     */
    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        getActivity().finish();
    }


    /**
     * These contract callbacks are empty, so progress updates and download failures leave this
     * screen unchanged.
     */
    @Override
    public void startTakeExam() {
    }

    @Override
    public void updateProgress() {
    }

    @Override
    public void updateProgress(int total, int current) {

    }

    @Override
    public void downloadFail() {

    }

    @Override
    public void endDownload() {

        RxAudioPlayer.getInstance().stopPlay();
        // The exam info comes from the presenter and the new screen opens at index 0 with review
        // state 0; finishing the host activity removes this result screen from the back stack.
        Intent intent = new Intent(getActivity(), TakeExamActivity.class);
        intent.putExtra("Serializables", mExamSummaryPresenter.getExamInfo());
        intent.putExtra("currentDo", 0);
        intent.putExtra("WRONG_TOPIC_STATE", 0);
        startActivity(intent);
        getActivity().finish();
    }
}
