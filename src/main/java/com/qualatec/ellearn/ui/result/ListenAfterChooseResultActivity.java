/*
 * Shows the result of a listen-and-choose exercise: the average score with a score-type image, a
 * grid with one numbered, colored cell per question status, and bottom buttons that depend on
 * homework mode. onInitData copies the intent extras into fields, and onInitView then builds the
 * top, grid and bottom areas from them. Tapping a cell reopens ListeningAfterChoose in detail mode
 * at that question's big-question page, passing the full answer-detail list. In homework mode the
 * buttons either move on through DoExerciseFromTypeModel or show its homework dialog before
 * closing.
 */
package com.qualatec.ellearn.ui.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.ui.subject.ListenAFChooseResultDetailBean;
import com.qualatec.ellearn.ui.subject.ListenAFChooseResultStatusBean;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 听后选择--作答结果
 */
public class ListenAfterChooseResultActivity extends BaseActivity{
    /**
     * Per-question status entries; the grid draws one cell per entry, and each entry also records
     * the big-question page it belongs to.
     */
    private List<ListenAFChooseResultStatusBean> mStatusLists;
    private List<ListenAFChooseResultDetailBean> mAnswerDetailLists;
    private int mTotalScore;
    private String mType;
    private String mFromType;
    private boolean mNextHomework;//是否是下一个作业

    @Bind(R.id.grid)
    GridView mGrid;
    @Bind(R.id.id_layout_next)
    LinearLayout mNextLayout;
    @Bind(R.id.id_btn_back)
    Button mBack;
    @Bind(R.id.id_text_pichint)
    TextView mTextHint;
    @Bind(R.id.image_score_type)
    Button mScoreTypeImage;
    @Bind(R.id.score)
    TextView mGetScore;
    @Bind(R.id.title_tv)
    TextView mTitle;


    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Missing extras give null strings, false and a score of 0. Both lists are cast unchecked
        // from serialized extras, and the grid reads the size of StatusLists, so the caller must
        // supply it.
        mFromType = getIntent().getStringExtra("fromType");
        mType = getIntent().getStringExtra("type");
        mNextHomework = getIntent().getBooleanExtra("next_homework", false);
        mTotalScore = getIntent().getIntExtra("averageScore", 0);
        mStatusLists = (List<ListenAFChooseResultStatusBean>) getIntent().getSerializableExtra("StatusLists");
        mAnswerDetailLists = (List<ListenAFChooseResultDetailBean>) getIntent().getSerializableExtra("AnswerDetailLists");

    }

    @Override
    public void onInitView() {
        initTopView();
        initGridView();
        initBottomView();
    }

    private void initBottomView() {
        // Buttons change only for homework ("task"); for any other fromType both views keep the
        // visibility the layout gives them.
        if (mFromType.equals("task")) {
            if (mNextHomework)//判断是否为下一个作业 设置按钮显示
            {
                mNextLayout.setVisibility(View.VISIBLE);
                mBack.setVisibility(View.GONE);
            } else {
                // Last homework item: the back button is relabelled, and backTrain will show the
                // homework dialog before closing.
                mNextLayout.setVisibility(View.GONE);
                mBack.setVisibility(View.VISIBLE);
                mBack.setText(getString(R.string.btn_done_homework));
            }
        }
    }

    private void initGridView() {
        // Legend rendered through CommonUtils.fromHtml; the three colored words label correct,
        // wrong and unanswered cells.
        String s = "<font color='#01cd54'>" + "绿色" + "</font>表示正确 <font color='#fe5137'>" + "红色" + "</font>表示错误 <font color='#E8E8E8'>" + "白色" + "</font>表示未做";
        mTextHint.setText(CommonUtils.fromHtml(s));
        mGrid.setAdapter(new GridAdapter(ListenAfterChooseResultActivity.this, mStatusLists));
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The page opened is the big-question position stored in the tapped entry, not the
                // cell index; e.g. tapping cell 4 whose entry holds 1 opens page 1.
                int bigQuestionPosition = mStatusLists.get(i).getmBigQuestionPosition();
                Intent intent = new Intent(ListenAfterChooseResultActivity.this, ListeningAfterChoose.class);
                intent.putExtra("answerDetailList", (Serializable) mAnswerDetailLists);
                intent.putExtra("type", mType);
                intent.putExtra("fromType", mFromType);
                intent.putExtra("CurrentViewpagerPos", bigQuestionPosition);
                // Opens in detail mode with the full answer-detail list, whichever cell was
                // tapped.
                intent.putExtra("isDetails", true);
                startActivity(intent);
            }
        });
    }

    private void initTopView() {
        mTitle.setText(getResources().getString(R.string.unit_listen_select));
        // The same average score chooses the score-type image through ScoreParseUtils and is shown
        // as the number.
        mScoreTypeImage.setBackgroundResource(ScoreParseUtils.getScoreTypeImage(mTotalScore));
        mGetScore.setTypeface(ScoreParseUtils.getFontTypeFaceOne(this));
        mGetScore.setText(String.valueOf(mTotalScore));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_subject_picselect_resule;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter: this screen only displays data passed in the intent.
        return null;
    }
    @OnClick(R.id.id_btn_left)
    public void clickLeftBtn(View v) {
        this.finish();
    }
    @OnClick(R.id.back)
    public void back(View v){
        this.finish();
    }
    @OnClick(R.id.id_btn_right)
    public void clickRightBtn(View v){
        // Outside homework mode the right button does nothing, and the screen is never finished
        // here.
        if (mFromType.equals("task")) {
            DoExerciseFromTypeModel.getInstance(this).doNextHomework();
        }
    }
    @OnClick(R.id.id_btn_back)
    public void backTrain(View v) {
        // The dialog appears only for the last homework item; in every other case, non-homework
        // use included, the screen just closes.
        if (mFromType.equals("task") && !mNextHomework) {
            DoExerciseFromTypeModel model = DoExerciseFromTypeModel.getInstance(this);
            DialogUtils.showHomeworkDialog(this, null, model.getHomeworkScore(), getString(model.getHomeworkDescribe()), null, model.getHomeworkDrawable(), getResources().getColor(model.getHomeworkColor()), new DialogUtils.IDialogButtonCallback() {
                @Override
                public void onPositiveBtnClick() {
                    // Only the positive button closes the screen; the negative callback is empty.
                    ListenAfterChooseResultActivity.this.finish();
                }

                @Override
                public void onNegativeBtnClick() {}
            }).show();
        } else {
            this.finish();
        }
    }


    /**
     * Adapter over the same status list the activity holds; each item id is its position.
     */
    class GridAdapter extends BaseAdapter {
        private List<ListenAFChooseResultStatusBean> mStatusLists;
        private LayoutInflater mInflater;

        public GridAdapter(Context context, List<ListenAFChooseResultStatusBean> mStatusLists) {
            this.mStatusLists = mStatusLists;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mStatusLists.size();
        }

        @Override
        public Object getItem(int i) {
            return mStatusLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ListenAfterChooseResultActivity.GridAdapter.ItemViewTag viewTag;
            // Reuses a recycled cell and its ItemViewTag holder, inflating item_pic_details only
            // when no view is offered.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_pic_details, null);
                viewTag = new ListenAfterChooseResultActivity.GridAdapter.ItemViewTag((TextView) view.findViewById(R.id.id_text_num));
                view.setTag(viewTag);
            } else {
                viewTag = (ListenAfterChooseResultActivity.GridAdapter.ItemViewTag) view.getTag();
            }
            // Cell numbers are 1-based: position 0 shows "1". The text is white, and the
            // background drawable comes from the entry's status.
            viewTag.mNum.setText(i + 1 + "");
            viewTag.mNum.setTextColor(Color.WHITE);
            viewTag.mNum.setBackground(getResources().getDrawable(ScoreParseUtils.getAnswerDraw(mStatusLists.get(i).getStatus())));
            return view;
        }
        class ItemViewTag {
            protected TextView mNum;

            public ItemViewTag(TextView mNum) {
                this.mNum = mNum;
            }
        }
    }
}
