/*
 * Shows the graded list for one finished exercise type. onInitData loads every stored row through
 * the DAO a subclass supplies and reads the score and routing extras from the launching intent.
 * onInitView then builds a score header and an adapter whose rows the subclass draws in convert.
 * onInitView reads mData, mHeaderView and the intent values set in onInitData, so onInitData must
 * run first, and the bound fields must already be set. In "task" mode, mFormType and mNextHomework
 * decide which bottom buttons appear and what back does. Subclasses supply getDao, getItemLayoutId
 * and convert.
 */
package com.qualatec.ellearn.ui.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.listview.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 做完某类题之后，批改成绩的结果页面
 */
public abstract class BaseSubjectResultActivity<T, P> extends BaseActivity {
    /**
     * Starts as an empty list, so the adapter always gets a list even when there is no DAO or the
     * query fails.
     */
    public List<T> mData = new ArrayList<>();
    public QuickAdapter<T> adapter;
    ImageView mClose;
    @Bind(R.id.id_list)
    XListView mXListView;
    @Bind(R.id.id_title)
    TextView mTitle;
    @Bind(R.id.id_btn_back)
    Button mBack;
    @Bind(R.id.id_layout_next)
    LinearLayout mNextLayout;
    /**
     * Average score from the intent; subclasses read it to pick a remark image.
     */
    int mScore = 0;
    private View mHeaderView;
    private DaoHelper<T, P> mSubjectDao;
    private TextView mScoreTextview;
    private ImageView mRemark;
    protected String mType;
    protected String mFormType;
    protected boolean mNextHomework;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // A null DAO skips loading and leaves the list empty.
        mSubjectDao = getDao();
        if (mSubjectDao != null) {
            try {
                // The query result replaces the initial list. On SQLException the stack trace is
                // printed and the empty list stays.
                mData = mSubjectDao.getDao().queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.subject_result_top_detail, null);
        mScoreTextview = (TextView) mHeaderView.findViewById(R.id.score);
        // Defaults to 0 when the launching intent carries no averageScore.
        mScore = getIntent().getIntExtra("averageScore", 0);
        mScoreTextview.setTypeface(ScoreParseUtils.getFontTypeFaceOne(this));
        mScoreTextview.setText(String.valueOf(mScore));
        mType = getIntent().getStringExtra("type");
        // The key is "fromType". mFormType is dereferenced later without a null check, so the
        // launching intent must supply this extra.
        mFormType = getIntent().getStringExtra("fromType");
        mNextHomework = getIntent().getBooleanExtra("next_homework", false);
    }

    @Override
    public void onInitView() {
        int layoutResId = getItemLayoutId();

        // The adapter holds the same mData list and hands each row to this activity's abstract
        // convert.
        adapter = new QuickAdapter<T>(this, layoutResId, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, T item) {
                BaseSubjectResultActivity.this.convert(helper, item);
            }
        };
        mXListView.addHeaderView(mHeaderView);
        // Pull refresh, load-more and auto-load are all off, because the rows come once from the
        // local database.
        mXListView.setPullLoadEnable(false);
        mXListView.setPullRefreshEnable(false);
        mXListView.setAutoLoadEnable(false);
        mXListView.setAdapter(adapter);
        mXListView.setVerticalScrollBarEnabled(false);
        mXListView.setFocusable(false);
        // This close view is looked up by hand rather than bound, and tapping it simply finishes
        // the screen.
        mClose = (ImageView) findViewById(R.id.id_return);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Any other or missing type leaves the title text as the layout sets it.
        if (mType != null){
            if (mType.equals("listenwl"))
                mTitle.setText(R.string.unit_dictation);
            else if (mType.equals("wordr"))
                mTitle.setText(R.string.unit_type1);
            else if (mType.equals("sentencer"))
                mTitle.setText(R.string.unit_type2);
            else if (mType.equals("selectPicl"))
                mTitle.setText(R.string.unit_selectpic);
            else if (mType.equals("rolel"))
                mTitle.setText(R.string.unit_role);
        }

        // Outside "task" mode, the layout's own visibility for both controls is kept.
        if (mFormType.equals("task")){
            // With more homework pending, the next and previous buttons replace back. Otherwise
            // back stays and is relabelled as the done-homework button.
            if (mNextHomework){
                mNextLayout.setVisibility(View.VISIBLE);
                mBack.setVisibility(View.INVISIBLE);
            }else{
                mNextLayout.setVisibility(View.INVISIBLE);
                mBack.setVisibility(View.VISIBLE);
                mBack.setText(getString(R.string.btn_done_homework));
            }
        }

    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    protected abstract DaoHelper<T, P> getDao();

    protected abstract int getItemLayoutId();

    @Override
    public int getContentView() {
        return R.layout.activity_subject_resule;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @OnClick(R.id.id_btn_back)
    public void backTrain(View view) {
        // Example: fromType "task" with next_homework false opens the homework score dialog, and
        // finishing waits for its positive button. Any other combination finishes at once.
        if (mFormType.equals("task") && !mNextHomework){
            final DoExerciseFromTypeModel model = DoExerciseFromTypeModel.getInstance(this);
            DialogUtils.showHomeworkDialog(this, null, model.getHomeworkScore(),
                    getString(model.getHomeworkDescribe()), null, model.getHomeworkDrawable(),
                    getResources().getColor(model.getHomeworkColor()),
                    new DialogUtils.IDialogButtonCallback() {
                        @Override public void onPositiveBtnClick() {
                            finish();
                        }

                        // The negative button only leaves the dialog's own handling, and the
                        // screen stays open.
                        @Override public void onNegativeBtnClick() {

                        }
                    }).show();
        } else finish();
    }

    @OnClick(R.id.id_btn_left)
    public void clickLeftBtn(View view) {
        finish();
    }

    @OnClick(R.id.id_btn_right)
    public void clickRightBtn(View view) {
        // Only in task mode does the right button start the next homework; this screen does not
        // finish itself here.
        if (mFormType.equals("task")){
            DoExerciseFromTypeModel.getInstance(this).doNextHomework();
        }
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog held by the shared model, so it is not left showing after this screen
        // is gone.
        MaterialDialog dialog = DoExerciseFromTypeModel.getInstance(this).getMaterialDialog();
        if (dialog != null) dialog.dismiss();
    }
}
