/*
 * Shows the result of a picture-select exercise from answers stored in the local database, plus
 * the average score passed in the intent. It loads every PicSelectBean row and turns each into an
 * answer-state string for a numbered grid cell. It also collects each row's question info. Because
 * both lists are filled in the same loop, grid position i and mInfo index i always refer to the
 * same row. Tapping a cell reopens PicSelectActivity in detail mode at that position with the
 * whole question list, and homework mode changes the bottom buttons.
 */
package com.qualatec.ellearn.ui.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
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
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.QuickAdapter;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 看图选
 */
public class PicSelectSubjectResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {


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
    private QuickAdapter<PicSelectBean> adapter;

    /**
     * Database helper for PicSelectBean rows keyed by String; used only to read all rows in
     * onInitData.
     */
    private DaoHelper<PicSelectBean, String> mSubjectDao;
    /**
     * One answer-state string per stored answer, in row order; the grid adapter holds this same
     * list.
     */
    ArrayList<String> mSelectState = new ArrayList<String>();
    /**
     * 答题信息
     */
    private List<PicSelectBean> mData = new ArrayList<PicSelectBean>();
    
    /**
     * Question info per stored answer, parallel to mSelectState and sent whole to the detail
     * screen.
     */
    private List<PicSelectInfo.QuestionListBean> mInfo = new ArrayList<>();
    protected String mType;
    protected String mFormType;
    protected boolean mNextHomework;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Clearing first keeps the two parallel lists aligned if onInitData runs again on this
        // instance.
        mInfo.clear();
        mSubjectDao = new DaoHelper<>(PicSelectBean.class);
        if (mSubjectDao != null) {
            // On SQLException the trace is printed and mData keeps its previous value, empty on
            // first run, so the grid shows no cells while the score still displays.
            try {
                mData = mSubjectDao.getDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        int score = getIntent().getIntExtra("averageScore", 0);

        mType = getIntent().getStringExtra("type");
        mFormType = getIntent().getStringExtra("fromType");
        mNextHomework = getIntent().getBooleanExtra("next_homework", false);
        //创建答题结果
        mSelectState.clear();
        // Each row adds one state string and its question info at the same index; e.g. three rows
        // give cells 1 to 3 and mInfo indexes 0 to 2.
        for (PicSelectBean bean : mData) {
            mSelectState.add(ScoreParseUtils.getAnswerState(bean));
            mInfo.add(bean.getInfo());
        }
        // Score views are filled here rather than in onInitView, so the bound views must already
        // be available when onInitData runs.
        mScoreTypeImage.setBackgroundResource(ScoreParseUtils.getScoreTypeImage(score));
        mGetScore.setTypeface(ScoreParseUtils.getFontTypeFaceOne(this));
        mGetScore.setText(String.valueOf(score));
    }

    @Override
    public void onInitView() {
        // Legend set through CommonUtils.fromHtml; the colored words label correct, wrong and
        // unanswered cells.
        String s = "<font color='#01cd54'>"+"绿色"+"</font>表示正确 <font color='#fe5137'>"+"红色"+"</font>表示错误 <font color='#E8E8E8'>"+"白色"+"</font>表示未做";
        mTextHint.setText(CommonUtils.fromHtml(s));
        mGrid.setAdapter(new GridAdapter(this, mSelectState));
        mGrid.setOnItemClickListener(this);

        // Buttons change only for homework ("task"); otherwise both keep the visibility the layout
        // gives them.
        if (mFormType.equals("task")) {
            if (mNextHomework)//判断是否为下一个作业 设置按钮显示
            {
                mNextLayout.setVisibility(View.VISIBLE);
                mBack.setVisibility(View.GONE);
            } else {
                // Last homework item: the back button is relabelled as finishing it, and backTrain
                // then shows the dialog.
                mNextLayout.setVisibility(View.GONE);
                mBack.setVisibility(View.VISIBLE);
                mBack.setText(getString(R.string.btn_done_homework));
            }
        }
    }
    @Override
    public boolean hasTitle() {
        // This screen answers false to the base class's title hook and binds no title field.
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_subject_picselect_resule;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @OnClick(R.id.id_btn_back)
    public void backTrain(View v){
        // Dialog only for the last homework item; other cases, non-homework included, just finish.
        if (mFormType.equals("task") && !mNextHomework) {
            DoExerciseFromTypeModel model = DoExerciseFromTypeModel.getInstance(this);
            DialogUtils.showHomeworkDialog(this, null, model.getHomeworkScore(), getString(model.getHomeworkDescribe()), null, model.getHomeworkDrawable(), getResources().getColor(model.getHomeworkColor()), new DialogUtils.IDialogButtonCallback() {
                @Override
                public void onPositiveBtnClick() {
                    PicSelectSubjectResultActivity.this.finish();
                }

                @Override
                public void onNegativeBtnClick() {

                }
            }).show();
        } else {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PicSelectActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("fromType", mFormType);
        // The whole info list goes along; position picks the entry, and flag names this screen as
        // the caller.
        intent.putExtra("Serializables", (Serializable) mInfo);
        intent.putExtra("isDetails", true);//详情
        intent.putExtra("position", position);
        intent.putExtra("flag", "PicSelectResult");
        startActivity(intent);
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
        // The right button acts only in homework mode and leaves this screen open.
        if (mFormType.equals("task")) {
            DoExerciseFromTypeModel.getInstance(this).doNextHomework();
        }
    }
    /**
     * Adapter over the shared state list; each cell's background is chosen from its state string.
     */
    class GridAdapter extends BaseAdapter {
        private ArrayList<String> mState = new ArrayList<>();
        private Context mContext;
        private LayoutInflater mInflater;

        LinearLayout.LayoutParams params;

        public GridAdapter(Context context, ArrayList<String> s) {
            mState = s;
            mContext = context;
            mInflater = LayoutInflater.from(context);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
        }

        @Override
        public int getCount() {
            return mState.size();
        }

        @Override
        public Object getItem(int position) {
            return mState.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewTag viewTag;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pic_details, null);
                viewTag = new ItemViewTag((TextView) convertView.findViewById(R.id.id_text_num));
                convertView.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) convertView.getTag();
            }
            // Numbering is 1-based: position 0 shows "1". Cells are recycled through the
            // ItemViewTag holder stored as the view's tag.
            viewTag.mNum.setText(position +1+ "");
            viewTag.mNum.setTextColor(Color.WHITE);
            viewTag.mNum.setBackground(getResources().getDrawable(ScoreParseUtils.getAnswerDraw(mState.get(position))));
            return convertView;
        }
        class ItemViewTag {
            protected TextView mNum;

            public ItemViewTag(TextView mNum) {
                this.mNum = mNum;
            }
        }
    }
}
