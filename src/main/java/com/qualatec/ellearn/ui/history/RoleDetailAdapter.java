/*
 * Binds the flattened role-detail rows to layouts chosen by each bean's type: -1 and 0 use
 * HeaderViewHolder and 1 uses BodyViewHolder. A full bind fills the score, rating stars, sentence
 * text and playback widgets and sends clicks back to the OnRecyclerViewItemClick listener with a
 * play type. A bind with a payload refreshes only progress, remaining time, play image and circle
 * animation. mType chooses between seek-bar and circle controls, and mPlayType chooses which
 * circle view animates.
 */
package com.qualatec.ellearn.ui.history;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.ui.result.RoleDetailBean;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.CustomCircleProgressView;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.util.List;

public class RoleDetailAdapter extends RecyclerView.Adapter<RoleDetailAdapter.BaseViewHolder> {
    private Context mContext;
    /**
     * The caller's own list, kept by reference, so its changes show up after the caller sends a
     * notify call.
     */
    private List<RoleDetailBean> mData;
    /**
     * 1 shows the circle controls and 2 shows the seek-bar row; any other value leaves both as
     * inflated.
     */
    private int mType;
    private OnRecyclerViewItemClick mOnRecyclerItemClick;
    /**
     * Selects the circle view that playType animates; while it stays -1, playType changes nothing.
     */
    private int mPlayType = -1;
    /**
     * Codes sent with clicks on the three circle views; a click on the play layout sends 0.
     */
    private final int PLAY_ORIGINAL = 1;
    private final int RECORDER_ROLE = 2;
    private final int PLAY_RECORDER = 3;

    public RoleDetailAdapter(Context mContext, List<RoleDetailBean> mData, int mType) {
        this.mContext = mContext;
        this.mData = mData;
        this.mType = mType;
    }

    /**
     * Any type other than -1, 0 or 1 gives no holder, so every bean must carry one of these three
     * types.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder tag;
        View view;
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(mContext).inflate(R.layout.wrong_topic_header, parent, false);
                tag = new HeaderViewHolder(view);
                break;
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_role_head, parent, false);
                tag = new HeaderViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_role_body, parent, false);
                tag = new BodyViewHolder(view);
                break;
            default:
                tag = null;
                break;
        }
        return tag;
    }

    /**
     * Looks up every widget either layout might hold; an id missing from the inflated layout
     * leaves its field null, so code that uses a field relies on that row type's layout containing
     * it.
     */
    public abstract class BaseViewHolder<T extends List> extends RecyclerView.ViewHolder {

        ScoreImage mScoreImage;
        RatingBar mFluencyBar, mPronunciationBar, mIntegrityratingBar;
        TextView mContent;
        RelativeLayout mPlayLayout;
        SeekBar mSeekBar;
        TextView mPlayTime;
        ImageView mPlayImage;
        LinearLayout mSeekBarLayout, mCircleLayout;
        CustomCircleProgressView mPlayOriginalView, mStartRecorderView, mPlayRecorderView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mScoreImage = (ScoreImage) itemView.findViewById(R.id.id_score_image);
            mFluencyBar = (RatingBar) itemView.findViewById(R.id.fluencyratingBar);
            mPronunciationBar = (RatingBar) itemView.findViewById(R.id.pronunciationBar);
            mIntegrityratingBar = (RatingBar) itemView.findViewById(R.id.integrityratingBar);
            mContent = (TextView) itemView.findViewById(R.id.id_content);

            mPlayLayout = (RelativeLayout) itemView.findViewById(R.id.layout_play);
            mSeekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
            mPlayTime = (TextView) itemView.findViewById(R.id.play_endtime);
            mPlayImage = (ImageView) itemView.findViewById(R.id.id_img_play);

            mSeekBarLayout = (LinearLayout) itemView.findViewById(R.id.layout_play_seek);
            mCircleLayout = (LinearLayout) itemView.findViewById(R.id.layout_circle);
            mPlayOriginalView = (CustomCircleProgressView) itemView.findViewById(R.id.play_original);
            mStartRecorderView = (CustomCircleProgressView) itemView.findViewById(R.id.start_recorder);
            mPlayRecorderView = (CustomCircleProgressView) itemView.findViewById(R.id.play_recorder);

        }

        protected abstract void bindData(T dataModel, int pos);

    }

    /**
     * Its bindData is empty because body rows are filled entirely in onBindViewHolder.
     */
    class BodyViewHolder extends BaseViewHolder {

        public BodyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(List dataModel, int pos) {

        }
    }

    class HeaderViewHolder extends BaseViewHolder {
        TextView mTitle, mCorrect, mNotCorrect;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.head_title);
            mCorrect = (TextView) itemView.findViewById(R.id.correct_right);
            mNotCorrect = (TextView) itemView.findViewById(R.id.not_correct_right);
        }

        @Override
        protected void bindData(List dataModel, int pos) {
            RoleDetailBean roleDetailBean = (RoleDetailBean) dataModel.get(pos);
            if (mTitle != null) {
                mTitle.setText("对话" + roleDetailBean.getTitleNum());
            }
            if (mCorrect != null && mNotCorrect != null) {
                if (roleDetailBean.getTitleNum() == 0) {
                    mCorrect.setVisibility(View.VISIBLE);
                    mNotCorrect.setVisibility(View.GONE);
                } else {
                    String value = "<font color='#ffffff'>还有</font><font color='#FF5711'>" + roleDetailBean.getTitleNum() +
                            "</font><font color='#ffffff'>道错题未达标!</font>";
                    mNotCorrect.setText((Html.fromHtml(value)));
                    mCorrect.setVisibility(View.GONE);
                    mNotCorrect.setVisibility(View.VISIBLE);

                }
            }
        }

    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // Header content is bound for every row; type -1 rows stop here, while rows of type 0 and
        // 1 also get scores, text and playback widgets.
        holder.bindData(mData, position);
        if (getItemViewType(position) == -1) {
            return;
        }
        final int finalPos1 = position;
        final RoleDetailBean roleDetailBean = mData.get(position);
        ScoreInfo scoreInfo = roleDetailBean.getAnalysisResult();
        // Without an analysis result, the score widgets and text keep whatever the recycled holder
        // showed last.
        if (scoreInfo != null) {
            holder.mScoreImage.setValue((float) scoreInfo.getScore(), "得分");
            holder.mFluencyBar.setRating(ScoreParseUtils.getRating(1, scoreInfo));
            holder.mPronunciationBar.setRating(ScoreParseUtils.getRating(2, scoreInfo));
            holder.mIntegrityratingBar.setRating(ScoreParseUtils.getRating(3, scoreInfo));

            // Each bar's progress drawable is cast to LayerDrawable and layer 2 is tinted, so the
            // filled stars take color_FFCC01.
            LayerDrawable stars = (LayerDrawable) holder.mFluencyBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
            LayerDrawable stars2 = (LayerDrawable) holder.mPronunciationBar.getProgressDrawable();
            stars2.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
            LayerDrawable stars3 = (LayerDrawable) holder.mIntegrityratingBar.getProgressDrawable();
            stars3.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);

            String sentencerResult = ScoreParseUtils.getSentencerResult(scoreInfo);
            // The parsed sentence result is HTML and replaces the plain content when it is not
            // empty.
            if (Check.isEmpty(sentencerResult)) {
                holder.mContent.setText(roleDetailBean.getContent());
            } else {
                holder.mContent.setText(CommonUtils.fromHtml(sentencerResult));
            }
        }
        if (mType == 1) {
            holder.mCircleLayout.setVisibility(View.VISIBLE);
            holder.mSeekBarLayout.setVisibility(View.GONE);
        } else if (mType == 2) {
            holder.mCircleLayout.setVisibility(View.GONE);
            holder.mSeekBarLayout.setVisibility(View.VISIBLE);
        }
        // A max of 100 matches the 0-100 percent that the activity stores as progress.
        holder.mSeekBar.setMax(100);
        holder.mSeekBar.setProgress(roleDetailBean.getProgress());
        // The minus sign marks the value as time remaining in a countdown.
        holder.mPlayTime.setText("-" + roleDetailBean.getPlayTime());
        playType(holder, roleDetailBean, roleDetailBean.isShowPlay(), roleDetailBean.getMax());

        // Every listener captures the bind-time position and bean, and clicking assumes
        // setOnRecyclerItemClick has already been called.
        holder.mPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(finalPos1, roleDetailBean, 0);
            }
        });
        // Consuming every touch stops the user from dragging the bar; only playback updates move
        // it.
        holder.mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        holder.mPlayOriginalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(finalPos1, roleDetailBean, PLAY_ORIGINAL);
            }
        });

        holder.mStartRecorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(finalPos1, roleDetailBean, RECORDER_ROLE);
            }
        });

        holder.mPlayRecorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(finalPos1, roleDetailBean, PLAY_RECORDER);
            }
        });

    }

    /**
     * Starts or stops only the circle view that matches mPlayType, passing max as its animation
     * time; for -1 or any other code, nothing happens.
     */
    private void playType(BaseViewHolder holder, RoleDetailBean roleDetailBean, boolean isStart, int max) {
        if (mPlayType == PLAY_ORIGINAL) {
            if (isStart) {
                holder.mPlayOriginalView.setAnimTime(max);
            } else {
                holder.mPlayOriginalView.stopAnimator();
            }
        } else if (mPlayType == RECORDER_ROLE) {
            if (isStart) {
                holder.mStartRecorderView.setAnimTime(max);
            } else {
                holder.mStartRecorderView.stopAnimator();
            }
        } else if (mPlayType == PLAY_RECORDER) {
            if (isStart) {
                holder.mPlayRecorderView.setAnimTime(max);
            } else {
                holder.mPlayRecorderView.stopAnimator();
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // The base implementation runs the two-argument bind, so every call begins with a full
        // bind; a non-empty payload such as the activity's "refresh" then rewrites only the
        // playback widgets from the current bean.
        super.onBindViewHolder(holder, position, payloads);
        if (getItemViewType(position) == -1) {
            return;
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            RoleDetailBean roleDetailBean = mData.get(position);
            holder.mSeekBar.setProgress(roleDetailBean.getProgress());
            holder.mPlayTime.setText("-" + roleDetailBean.getPlayTime());
            // A playing row shows the sound_play image and starts its circle animation; an idle
            // row shows sound_pause and stops it.
            if (roleDetailBean.isShowPlay()) {
                holder.mPlayImage.setImageResource(R.drawable.sound_play);
                playType(holder, roleDetailBean, true, roleDetailBean.getMax());
            } else {
                holder.mPlayImage.setImageResource(R.drawable.sound_pause);
                playType(holder, roleDetailBean, false, roleDetailBean.getMax());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type doubles as the view type, so the cases in onCreateViewHolder must cover
        // every type a bean can carry.
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnRecyclerViewItemClick {
        void onClickItem(int position, RoleDetailBean roleDetailBean, int playType);
    }

    public void setOnRecyclerItemClick(OnRecyclerViewItemClick onRecyclerItemClick) {
        this.mOnRecyclerItemClick = onRecyclerItemClick;
    }

    // 1: 播放原声  2: 跟读原声   3: 播放录音
    public void setPlayType(int type) {
        // Only playType reads this, so a change takes effect at the next full or partial bind.
        this.mPlayType = type;
    }

}
