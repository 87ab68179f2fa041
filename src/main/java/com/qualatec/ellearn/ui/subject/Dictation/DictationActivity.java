/*
 * Runs a dictation exercise over the DictationInfo list passed in the intent, showing one word at
 * a time in mContent through DictationAdapter. showWord splits mAllList into the words before an
 * index and the words from it on; the size of the first part is the current position. The title's
 * right button shows progress as current/total, or submit on the last word, and clicking it
 * submits from any position. Submitting reads the typed answers from the DictationBean table,
 * scores each, commits them through NetManager and opens the result screen; audio and the
 * adapter's static state are reset in onDestroy.
 */
package com.qualatec.ellearn.ui.subject.Dictation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.DictationInfo;
import com.qualatec.ellearn.net.entity.SubmitSubjectBodyReqs;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.result.DictationSubjectResultActivity;
import com.qualatec.ellearn.ui.subject.CommonSubjectData;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 听默写: one word at a time; the typed text is saved by DictationAdapter into the DictationBean
 * table, which the caller has filled and whose audio it has downloaded.
 */
public class DictationActivity extends TitleActivity {

    public DaoHelper<DictationBean, String> mSubjectDao = new DaoHelper<>(DictationBean.class);
    protected String mModuleId;
    protected String mType;
    protected String mFromType;
    private List<DictationInfo> mAllList = new ArrayList<>();
    /** The current word first, then the words after it (the adapter reads element 0). */
    private List<DictationInfo> mDictationList = new ArrayList<>();
    /** The words before the current one. */
    private List<DictationInfo> mRemoveList = new ArrayList<>();
    /**
     * One flag per word, all false at start, handed to the adapter; its size must match mAllList.
     */
    private List<Boolean> mIsPlays = new ArrayList<>();
    private DictationAdapter mAdapter;
    private FrameLayout mContent;
    private long mStartTime;
    /**
     * Whole seconds from mStartTime to the moment of submitting, set by onSumbitClick.
     */
    private int mSpendTime;
    /**
     * Set only in task mode after a successful commit; otherwise it stays false when passed to the
     * result screen.
     */
    private boolean mNextHomework = false;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.unit_dictation);
        setLeftBtn(R.drawable.return_left_b);
        showCurrentTitle();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_dictation;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mModuleId = getIntent().getStringExtra("moduleId");
        mType = getIntent().getStringExtra("type");
        mFromType = getIntent().getStringExtra("fromType");
        // The extra "Serializables" must be a List of DictationInfo; the cast is unchecked.
        mAllList.addAll((List<DictationInfo>) getIntent().getSerializableExtra("Serializables"));
        for (int i = 0; i < mAllList.size(); i++) {
            mIsPlays.add(false);
        }
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onInitView() {
        mContent = (FrameLayout) mRootView.findViewById(R.id.id_content);
        setFromPicSelect(true, false);
        // With no words the view returns before mAdapter is created, so it stays null; onDestroy
        // checks for that and onRightClick returns early.
        if (mAllList.size() == 0) {
            showEmpty(R.drawable.history_empty, getResources().getString(R.string.practice_empty_tip), false, null);
            setFromPicSelect(true, true);
            return;
        }
        mAdapter = new DictationAdapter(this, mDictationList, mRemoveList, mSubjectDao, mIsPlays);
        showWord(0);
    }

    /**
     * @return -1 at the first word, 1 at the last, 0 when it moved
     */
    public int preOrNextDictation(boolean isNext) {
        // The current index equals the number of words before it, e.g. 5 words at index 4 make
        // next return 1 without moving.
        int current = mRemoveList.size();
        if (isNext) {
            if (current + 1 >= mAllList.size()) {
                return 1;
            }
            showWord(current + 1);
        } else {
            if (current == 0) {
                return -1;
            }
            showWord(current - 1);
        }
        return 0;
    }

    /**
     * Shows the word at index; a new row is inflated each time so it binds that word.
     */
    private void showWord(int index) {
        // The listener is static, so the previous word's playback is stopped before the row is
        // replaced.
        if (DictationAdapter.PlayClickListener.currentPlayListener != null) {
            DictationAdapter.PlayClickListener.currentPlayListener.stopPlay();
        }
        // The flag is static and shared by all rows, so a value left by the previous word would
        // carry over to the new one.
        DictationAdapter.HintClickListener.isShow = false;
        mRemoveList.clear();
        // The adapter holds these same list objects, so they are cleared and refilled rather than
        // replaced.
        mRemoveList.addAll(mAllList.subList(0, index));
        mDictationList.clear();
        mDictationList.addAll(mAllList.subList(index, mAllList.size()));
        mAdapter.notifyDataSetChanged();
        mContent.removeAllViews();
        // A null convertView makes the adapter inflate a fresh row bound to element 0, the word at
        // index.
        mContent.addView(mAdapter.getView(0, null, mContent));
        showCurrentTitle();
    }

    private void showCurrentTitle() {
        // One-based position, e.g. index 2 of 10 shows 3/10 in two colours.
        int current = mRemoveList.size() + 1;
        if (mAllList.size() == 0) {
            showRightBtn(false);
        } else if (current == mAllList.size()) {
            setRightText(getResources().getString(R.string.submit));
            setRightTextColor(getResources().getColor(R.color.color_5711));
        } else {
            setRightText(Html.fromHtml("<font color='#FF5711'>" + current + "</font><font color='#888888'>/"
                    + mAllList.size() + "</font>"));
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if (!isEnableClick() || mAllList.size() == 0) {
            return;
        }
        // Unanswered rows are those whose content Check.isEmpty reports empty; any such row brings
        // up the alert instead of submitting directly.
        if (getUndoCount() > 0) {
            sumbitSubjectAlert();
        } else {
            DialogUtils.showDialog(this);
            // The listener is stored statically in DialogUtils and cleared in onDestroy;
            // onComplete records the time and submits.
            DialogUtils.setIOnFinishListen(new DialogUtils.IOnFinishListen() {
                @Override
                public void onComplete() {
                    onSumbitClick();
                    submitDictation();
                }
            });
        }
    }

    private List<DictationBean> queryBeans() {
        List<DictationBean> beans = new ArrayList<>();
        try {
            // The whole table is read; on SQLException the empty list is returned, so getUndoCount
            // is 0 and the submission carries no answers.
            beans = mSubjectDao.getDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beans;
    }

    private int getUndoCount() {
        int count = 0;
        for (DictationBean bean : queryBeans()) {
            if (Check.isEmpty(bean.getContent())) {
                count++;
            }
        }
        return count;
    }

    /** The order of the first word left empty, or -1. */
    private int getUndoPosition() {
        int position = -1;
        for (DictationBean bean : queryBeans()) {
            // Keeps the lowest order among empty rows, e.g. empty rows with orders 3 and 1 give 1;
            // that order is used as an index into mAllList by showWord.
            if (Check.isEmpty(bean.getContent()) && (position < 0 || bean.getOrder() < position)) {
                position = bean.getOrder();
            }
        }
        return position;
    }

    public void sumbitSubjectAlert() {
        DialogUtils.showEllearnDialog(this, null, String.format(getString(R.string.submit_alert), getUndoCount()),
                null, getResources().getString(R.string.continue_answer), getResources().getString(R.string.insist_commit),
                R.drawable.history_empty, new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        // Jumps to the first unanswered word; with none found, position stays -1
                        // and nothing changes.
                        int position = getUndoPosition();
                        if (position >= 0) {
                            showWord(position);
                        }
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        // Submits anyway, sending the empty answers as they are.
                        onSumbitClick();
                        submitDictation();
                    }
                }).show();
    }

    public void onSumbitClick() {
        // Truncates to whole seconds, e.g. 95400 ms gives 95.
        mSpendTime = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
    }

    /**
     * Each word scores 100 when ScoreParseUtils.isSameContent matches it, else 0.
     */
    public void submitDictation() {
        List<DictationBean> beans = queryBeans();
        List<CommonSubjectData> listData = new ArrayList<>();
        for (DictationBean bean : beans) {
            DictationData data = new DictationData();
            data.setTitleId(bean.getWordId());
            // A missing answer is sent as an empty string, not null.
            data.content = bean.getContent() == null ? "" : bean.getContent();
            // Each item scores 100 or 0, so a word is either fully right or wrong.
            data.setScore(ScoreParseUtils.isSameContent(bean.getContent(), bean.getInfo().getWord()) ? 100.0F : 0);
            listData.add(data);
        }
        // Final so the success callback can store and forward the same score.
        final int averageScore = ScoreParseUtils.getDictationScore(beans);
        SubmitSubjectBodyReqs<CommonSubjectData> reqs = new SubmitSubjectBodyReqs<>();
        reqs.setSubjectReqs(listData);
        reqs.setModuleId(mModuleId);
        reqs.setSpendTime(mSpendTime);
        reqs.setFromType(mFromType);
        reqs.setScore(averageScore);
        showProgressDialog(R.string.committing);
        NetManager.getInstance().commitDictation(reqs).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                if ("task".equals(mFromType)) {   //任务模式下记录作业完成情况和分数
                    // Both calls happen before the result screen opens, so its next_homework extra
                    // reflects this task's state.
                    mNextHomework = DoExerciseFromTypeModel.getInstance(DictationActivity.this).doneNextHomework();
                    DoExerciseFromTypeModel.getInstance(DictationActivity.this).setHomeworkScore(mType, averageScore);
                }
                dismissProgressDialog();
                Intent intent = new Intent(DictationActivity.this, DictationSubjectResultActivity.class);
                intent.putExtra("averageScore", averageScore);
                intent.putExtra("type", mType);
                intent.putExtra("fromType", mFromType);
                intent.putExtra("next_homework", mNextHomework);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the activity stays open with its answers, so the user can submit
                // again.
                dismissProgressDialog();
                ToastUtils.show(R.string.post_score_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is a singleton and would keep sounding after this screen closes.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // The static flag is shared across instances, so it is reset for the next dictation
        // screen.
        DictationAdapter.PlayClickListener.isPlay = false;
        if (mAdapter != null) {
            mAdapter.setEmpty();
        }
        // Clears the static listener and dialog so DialogUtils no longer refers to this activity's
        // callback.
        DialogUtils.setIOnFinishListen(null);
        DialogUtils.mDialog = null;
    }

    /** CommonSubjectData has no field for the typed word; Gson writes this subclass's field too. */
    static class DictationData extends CommonSubjectData {
        String content;
    }
}
