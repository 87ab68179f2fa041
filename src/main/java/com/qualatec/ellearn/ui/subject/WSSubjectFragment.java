/*
 * Shows one assessment card, either a word or a sentence, in a paged exercise and, once that page
 * has been scored, shows its result. newInstance writes the module id, type, total count and DAO
 * into static fields, so every instance shares the values from the latest call. The item and its
 * page index come from the fragment arguments in onCreate, and onRealViewLoaded binds the views.
 * updateView reads the saved SubjectBean from the DAO by title id, then renders the syllable or
 * sentence markup and three star ratings. The host BaseSubjectActivity tracks each position's
 * scored and played state, stops audio when a page becomes visible, and plays local audio once per
 * position.
 */
package com.qualatec.ellearn.ui.subject;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.net.entity.SubjectInfo;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.customview.VoiceLineView;

import java.sql.SQLException;

import timber.log.Timber;

public class WSSubjectFragment extends BaseFragment {

    /**
     * Static fields are set by newInstance and read by every instance, so an existing fragment
     * shows the values from the most recent call.
     */
    private static DaoHelper<SubjectBean, String> mSubjectDao;
    private static String mModuleId;
    private static String mType;
    private static int mCount;
    private static int mPoi;
    private CardView mCardView;
    private TextView mContent;
    private TextView mTranslate;
    private TextView mSyllable;
    private TextView mTextCurrent;
    private TextView mTextCount;
    /**
     * Replaced by the DAO lookup in updateView. Until then it is an empty bean.
     */
    public SubjectBean mBean = new SubjectBean();;
    RatingBar mFluency;
    RatingBar mPronunciation;
    RatingBar mIntegrity;
    LinearLayout mLayoutRecording;
    LinearLayout mLayoutResult;
    VoiceLineView mWaveLineView;
    /**
     * Zero-based page index, used as the key for the activity's per-position score and play flags.
     */
    private int mCurrentPosition = 0;
    private SubjectInfo mInfo;

    /**
     * Stores its parameters in the static fields rather than in the returned fragment, whose item
     * and position are read from its arguments in onCreate.
     */
    public static WSSubjectFragment newInstance(String type, String moduleId, int count,
            DaoHelper<SubjectBean, String> data) {
        Bundle args = new Bundle();
        WSSubjectFragment fragment = new WSSubjectFragment();
        Timber.d("ContentFragment");
        mModuleId = moduleId;
        mSubjectDao = data;
        mType = type;
        mCount = count;
        return fragment;
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy " + this);
        super.onDestroy();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {

        // "sentencer" selects the sentence layout. Every other type, "wordr" included, gets the
        // word layout.
        if (mType.equals("sentencer")) {
            return inflater.inflate(R.layout.item_sentence_subject, null);
        } else {
            return inflater.inflate(R.layout.item_ws_subject, null);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, because onRealViewLoaded reads mInfo to fill the content
        // and translation.
        mInfo = (SubjectInfo) getArguments().getSerializable("data.args");
        mCurrentPosition = getArguments().getInt("data.position");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onRealViewLoaded(view);
        // Only a page whose position the activity marks as scored shows its result on creation.
        // Any other page keeps the result area hidden.
        if (((BaseSubjectActivity) getActivity()).getScoreState(mCurrentPosition)) {
            updateView();
        }
    }

    public CardView getCardView() {
        return mCardView;
    }

    /**
     * If the query throws SQLException, the trace is printed and rendering continues with the bean
     * from before the call.
     */
    public void updateView() {
        try {
            mBean = mSubjectDao.getDao().queryForId(mInfo.getTitleId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The new ScoreInfo is overwritten at once, so scoreInfo can be null here. Only the
        // sentence branch checks for that and falls back to the plain content.
        ScoreInfo scoreInfo = new ScoreInfo();
        scoreInfo = mBean.getScoreInfo();

        // Word pages show a syllable breakdown in the application's typeface. Types other than
        // "wordr" and "sentencer" get only the ratings.
        if (mType.equals("wordr")) {
            mSyllable.setVisibility(View.VISIBLE);
            mSyllable.setTypeface(MainApplication.getApplication().mFace);
            mSyllable.setText(CommonUtils
                    .fromHtml(ScoreParseUtils.getSyllableResult(scoreInfo)));
        } else if (mType.equals("sentencer")) {
            if (scoreInfo == null) {
                mContent.setText(mInfo.getContent());
            } else {
                mContent.setText(CommonUtils
                        .fromHtml(ScoreParseUtils.getSentencerResult(scoreInfo)));
            }
        }

        mLayoutResult.setVisibility(View.VISIBLE);
        // 1: 流畅性, 2: 发音准确性, 3: 完整性
        mFluency.setRating(ScoreParseUtils
                .getRating(1, scoreInfo));
        mPronunciation.setRating(ScoreParseUtils
                .getRating(2, scoreInfo));
        mIntegrity.setRating(ScoreParseUtils
                .getRating(3, scoreInfo));
    }

    /**
     * Visibility is toggled only on sentence pages, where the wave view is otherwise hidden. On
     * word pages it stays visible and only its animation starts or stops.
     */
    public void updateRecordingView(boolean isShow) {
        if (mType.equals("sentencer")) {
            mWaveLineView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (isShow) {
            mWaveLineView.startAnim();
        } else {
            mWaveLineView.stopAnim();
        }
    }

    /**
     * The null check lets the activity forward volume before this page's views are bound.
     */
    public void updateRecordingVolume(int volume) {
        if (mWaveLineView != null)
            mWaveLineView.setVolume(volume);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void onRealViewLoaded(View view) {
        mCardView = (CardView) view.findViewById(R.id.cardView);
        mContent = (TextView) view.findViewById(R.id.id_module);
        mTranslate = (TextView) view.findViewById(R.id.id_translate);

        mContent.setText(mInfo.getContent());
        mTranslate.setText(mInfo.getTranslate());

        mLayoutResult = (LinearLayout) view.findViewById(R.id.layout_result);
        mLayoutResult.setVisibility(View.GONE);
        mFluency = (RatingBar) view.findViewById(R.id.fluencyratingBar);
        mPronunciation = (RatingBar) view.findViewById(R.id.pronunciationBar);
        mIntegrity = (RatingBar) view.findViewById(R.id.integrityratingBar);
        // Layer 2 of a rating bar's layered drawable is its progress layer, so only the filled
        // stars get the yellow tint.
        LayerDrawable layerDrawable_fluencyBar = (LayerDrawable) mFluency.getProgressDrawable();
        layerDrawable_fluencyBar.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01),
                PorterDuff.Mode.SRC_ATOP);
        LayerDrawable layerDrawable_pronunciationBar = (LayerDrawable) mPronunciation.getProgressDrawable();
        layerDrawable_pronunciationBar.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01),
                PorterDuff.Mode.SRC_ATOP);
        LayerDrawable layerDrawable_integrityratingBar = (LayerDrawable) mIntegrity.getProgressDrawable();
        layerDrawable_integrityratingBar.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01),
                PorterDuff.Mode.SRC_ATOP);

        mSyllable = (TextView) view.findViewById(R.id.id_syllable);
        mSyllable.setVisibility(View.GONE);

        mWaveLineView = (VoiceLineView) view.findViewById(R.id.waveview);

        mTextCurrent = (TextView)mRootView.findViewById(R.id.id_text_current);
        mTextCount = (TextView)mRootView.findViewById(R.id.id_text_count);
        // The index is shown one-based against the total. Example: position 0 with a count of 5
        // shows "1" and "/5".
        mTextCurrent.setText(String.valueOf(mCurrentPosition + 1));
        mTextCount.setText("/"+String.valueOf(mCount));

        // Sentence pages use larger text (20dp content, 16dp translation) and keep the wave view
        // hidden until recording starts.
        if (mType.equals("sentencer")) {
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            mTranslate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            mWaveLineView.setVisibility(View.GONE);
        } else {
            mWaveLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Any playback is stopped whenever a page becomes visible. Local audio plays only on the
        // first visit to each position, because the flag is set before playback and blocks a
        // replay when the page is revisited.
        if (isVisibleToUser) {
            ((BaseSubjectActivity) getActivity()).stopPlay();
            if(!((BaseSubjectActivity) getActivity()).getPlayState(mCurrentPosition))
            {
                ((BaseSubjectActivity) getActivity()).setPlayState(mCurrentPosition, true);
                ((BaseSubjectActivity) getActivity()).playLocalAkustyczna();
            }
        }
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResumeOrPause);
    }

}
