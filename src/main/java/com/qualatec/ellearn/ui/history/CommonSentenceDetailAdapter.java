/*
 * Binds a list of CommonDetailBean items into a RecyclerView whose view type comes from each
 * bean's getType(): -1 and 0 inflate header rows, and 1 inflates a body row. A full bind fills the
 * score image, the three rating bars and the scored sentence text. It also picks the circle-button
 * or seek-bar playback layout from the constructor type and wires click listeners that report
 * position, bean and an action code to the registered OnRecyclerViewItemClick. A bind with
 * payloads refreshes only playback progress, time and icon. The host calls setPlayType to choose
 * which circle view animates, and playType reads that field on every bind.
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
import com.qualatec.ellearn.ui.result.CommonDetailBean;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.CustomCircleProgressView;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.util.List;

public class CommonSentenceDetailAdapter extends RecyclerView.Adapter<CommonSentenceDetailAdapter.BaseViewHolder> {
    private Context mContext;
    private List<CommonDetailBean> mData;
    private OnRecyclerViewItemClick mOnRecyclerItemClick;
    /**
     * Layout mode from the constructor: 1 shows the circle buttons, 2 shows the seek bar, and any
     * other value leaves both layouts as inflated.
     */
    private int mType;
    /**
     * Selects which circle view playType animates; the default -1 animates none. The host sets it
     * through setPlayType.
     */
    private int mPlayType = -1;
    /**
     * Action codes that the three circle views pass to onClickItem; the same values select the
     * matching view in playType. The play layout sends 0 instead.
     */
    private final int PLAY_ORIGINAL = 1;
    private final int RECORDER_ROLE = 2;
    private final int PLAY_RECORDER = 3;
    /**
     * Receives every row click: type 0 for the play layout, or 1, 2 or 3 for the circle views.
     */
    public interface OnRecyclerViewItemClick{
        void onClickItem(int position,CommonDetailBean commonDetailBean,int type);
    }

    public CommonSentenceDetailAdapter(Context context,List<CommonDetailBean> mData,int type){
        mContext = context;
        this.mData = mData;
        mType = type;
    }

    @Override
    public CommonSentenceDetailAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view = null;
        // Types -1 and 0 share HeaderViewHolder but inflate different layouts; type 1 uses
        // BodyViewHolder. Any other type leaves holder null.
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(mContext).inflate(R.layout.wrong_topic_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_role_head, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_role_body, parent, false);
                holder = new BodyViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position,List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Type -1 headers get no playback refresh.
        if (getItemViewType(position)==-1){
            return;
        }
        // An empty payload list means a full rebind; any payload runs only the playback refresh
        // below and leaves scores and text as they were.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            CommonDetailBean commonDetailBean = mData.get(position);
            holder.mSeekBar.setProgress(commonDetailBean.getProgress());
            holder.mPlayTime.setText("-"+commonDetailBean.getPlayTime());
            // isShowPlay true shows sound_play and starts the selected circle animation with
            // getMax(); false shows sound_pause and stops it.
            if (commonDetailBean.isShowPlay()){
                holder.mPlayImage.setImageResource(R.drawable.sound_play);
                playType(holder, commonDetailBean,true,commonDetailBean.getMax());
            }else {
                holder.mPlayImage.setImageResource(R.drawable.sound_pause);
                playType(holder, commonDetailBean,false,commonDetailBean.getMax());
            }

        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // bindData runs for every type so headers get their title; only types 0 and 1 go on to the
        // score and playback setup.
        holder.bindData(mData,position);
        if (getItemViewType(position)==-1){
            return;
        }
        final CommonDetailBean commonDetailBean = mData.get(position);
        ScoreInfo scoreInfo = commonDetailBean.getAnalysisResult();
        // With no analysis result, this bind leaves the score views and content text as they were.
        if (scoreInfo!=null){
            holder.mScoreImage.setValue((float)scoreInfo.getScore(),"得分");
            holder.mFluencyBar.setRating(ScoreParseUtils.getRating(1,scoreInfo));
            holder.mPronunciationBar.setRating(ScoreParseUtils.getRating(2,scoreInfo));
            // The three following lines tint layer index 2 of each bar's progress drawable with
            // color_FFCC01; the cast requires that drawable to be a LayerDrawable with at least
            // three layers.
            holder.mIntegrityratingBar.setRating(ScoreParseUtils.getRating(3,scoreInfo));
            ((LayerDrawable)holder.mFluencyBar.getProgressDrawable()).getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
            ((LayerDrawable)holder.mPronunciationBar.getProgressDrawable()).getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
            ((LayerDrawable)holder.mIntegrityratingBar.getProgressDrawable()).getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
            // getSentencerResult yields HTML markup for the scored sentence; when it is empty the
            // plain bean content is shown instead.
            String result = ScoreParseUtils.getSentencerResult(scoreInfo);
            if (Check.isEmpty(result)){
                holder.mContent.setText(commonDetailBean.getContent());
            }else {
                holder.mContent.setText(CommonUtils.fromHtml(result));
            }
        }
        // mType picks one playback layout and hides the other.
        if (mType==1){
            holder.mCircleLayout.setVisibility(View.VISIBLE);
            holder.mSeekBarLayout.setVisibility(View.GONE);
        }else if (mType==2){
            holder.mCircleLayout.setVisibility(View.GONE);
            holder.mSeekBarLayout.setVisibility(View.VISIBLE);
        }
        // The bar always runs from 0 to 100, so the bean's progress is read on that scale.
        holder.mSeekBar.setMax(100);
        holder.mSeekBar.setProgress(commonDetailBean.getProgress());
        holder.mPlayTime.setText("-"+commonDetailBean.getPlayTime());
        // Reapplies the animation state so a recycled holder matches this bean's play flag.
        playType(holder, commonDetailBean,commonDetailBean.isShowPlay(),commonDetailBean.getMax());
        // Listeners capture the position and bean at bind time and are replaced on each full bind
        // of the holder. setOnRecyclerItemClick must be called before any click, since
        // mOnRecyclerItemClick is dereferenced without a check.
        final int itemPosition = position;
        holder.mPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(itemPosition,commonDetailBean,0);
            }
        });
        // 进度条仅用于显示，拦截拖动
        holder.mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        holder.mPlayOriginalView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(itemPosition,commonDetailBean,PLAY_ORIGINAL);
            }
        });
        holder.mStartRecorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(itemPosition,commonDetailBean,RECORDER_ROLE);
            }
        });
        holder.mPlayRecorderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerItemClick.onClickItem(itemPosition,commonDetailBean,PLAY_RECORDER);
            }
        });
    }

    /**
     * Applies isStart to the circle view chosen by mPlayType: setAnimTime(max) starts it and
     * stopAnimator stops it. Example: after setPlayType(2), a bean with isShowPlay true and
     * getMax() 3000 calls mStartRecorderView.setAnimTime(3000) and leaves the other two views
     * alone. mPlayType -1 or any unlisted value changes nothing.
     */
    private void playType(BaseViewHolder holder, CommonDetailBean commonDetailBean,boolean isStart,int max){
        switch (mPlayType){
            case -1:

            break;
            case 1:
                if (isStart){
                    holder.mPlayOriginalView.setAnimTime(max);
                }else {
                    holder.mPlayOriginalView.stopAnimator();
                }
            break;
            case 2:
                if (isStart){
                    holder.mStartRecorderView.setAnimTime(max);
                }else {
                    holder.mStartRecorderView.stopAnimator();
                }
            break;
            case 3:
                if (isStart){
                    holder.mPlayRecorderView.setAnimTime(max);
                }else {
                    holder.mPlayRecorderView.stopAnimator();
                }
            break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The bean's own type drives onCreateViewHolder, where only -1, 0 and 1 are handled.
        return mData.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnRecyclerItemClick(OnRecyclerViewItemClick onRecyclerItemClick){
        mOnRecyclerItemClick = onRecyclerItemClick;
    }

    /**
     * Only takes effect when a row is next bound; nothing here redraws visible rows.
     */
    public void setPlayType(int type){
        mPlayType = type;
    }

    /**
     * Both holder kinds look up the full set of row views; an id missing from a layout leaves its
     * field null. The adapter's bind code dereferences these fields for types 0 and 1.
     */
    public abstract class BaseViewHolder<T extends List> extends RecyclerView.ViewHolder {
        ScoreImage mScoreImage;
        RatingBar mFluencyBar;
        RatingBar mPronunciationBar;
        RatingBar mIntegrityratingBar;
        TextView mContent;
        RelativeLayout mPlayLayout;
        SeekBar mSeekBar;
        TextView mPlayTime;
        ImageView mPlayImage;
        LinearLayout mSeekBarLayout;
        LinearLayout mCircleLayout;
        CustomCircleProgressView mPlayOriginalView;
        CustomCircleProgressView mStartRecorderView;
        CustomCircleProgressView mPlayRecorderView;
        public BaseViewHolder(View itemView){
            super(itemView);
            mScoreImage = (ScoreImage)itemView.findViewById(R.id.id_score_image);
            mFluencyBar = itemView.findViewById(R.id.fluencyratingBar);
            mPronunciationBar = itemView.findViewById(R.id.pronunciationBar);
            mIntegrityratingBar = itemView.findViewById(R.id.integrityratingBar);
            mContent = itemView.findViewById(R.id.id_content);
            mPlayLayout = itemView.findViewById(R.id.layout_play);
            mSeekBar = itemView.findViewById(R.id.seek_bar);
            mPlayTime = itemView.findViewById(R.id.play_endtime);
            mPlayImage = itemView.findViewById(R.id.id_img_play);
            mSeekBarLayout = itemView.findViewById(R.id.layout_play_seek);
            mCircleLayout = itemView.findViewById(R.id.layout_circle);
            mPlayOriginalView = itemView.findViewById(R.id.play_original);
            mStartRecorderView = itemView.findViewById(R.id.start_recorder);
            mPlayRecorderView = itemView.findViewById(R.id.play_recorder);
        }

        protected abstract void bindData(T dataModel, int position);
    }
    /**
     * The null checks let this holder bind layouts that lack the title or the two status views.
     */
    class HeaderViewHolder extends BaseViewHolder {
        TextView mTitle,mCorrect,mNotCorrect;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.head_title);
            mCorrect = (TextView) itemView.findViewById(R.id.correct_right);
            mNotCorrect = (TextView) itemView.findViewById(R.id.not_correct_right);
        }

        @Override
        protected void bindData(List dataModel, int position) {
            CommonDetailBean info = (CommonDetailBean) dataModel.get(position);
            if (mTitle != null) {
                mTitle.setText("短文" + info.getTitleNum());
            }
            // titleNum 0 shows the all-correct view. Otherwise the count is rendered in #FF5711
            // between white text and the other view is shown; for example, titleNum 3 puts the
            // count 3 in that colour. The title above uses the same number.
            if (mCorrect!=null&&mNotCorrect!=null){
                if (info.getTitleNum()==0){
                    mCorrect.setVisibility(View.VISIBLE);
                    mNotCorrect.setVisibility(View.GONE);
                }else {
                    String data = "<font color='#ffffff'>还有</font><font color='#FF5711'>"+info.getTitleNum()+"</font><font color='#ffffff'>道错题未达标!</font>";
                    mNotCorrect.setText(Html.fromHtml(data));
                    mCorrect.setVisibility(View.GONE);
                    mNotCorrect.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class BodyViewHolder extends BaseViewHolder{

        public BodyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Body rows are filled entirely by the adapter's onBindViewHolder, so nothing is bound
         * here.
         */
        @Override
        protected void bindData(List dataModel, int position) {

        }
    }
}
