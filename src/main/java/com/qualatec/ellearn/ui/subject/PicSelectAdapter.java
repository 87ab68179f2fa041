/*
 * Shows the pictures of one picture-choice question as lettered options and records which one the
 * learner picked. One PicSelectBean per question is kept in mPicSelectBean, and mCurrentPage picks
 * the bean that the rows read and write; notifyData switches page and question together. In answer
 * mode a click stores the chosen index, image and title ids in that bean, saves it through the
 * shared DAO, redraws, and reports the page to the listener. In detail mode the rows only show
 * each option's stored status, and clicks do nothing.
 */
package com.qualatec.ellearn.ui.subject;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.qualatec.ellearn.Image.ImageLoaderManager;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.net.entity.PicListBean;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.view.image.RoundRectImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PicSelectAdapter extends RecyclerView.Adapter<PicSelectAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Letters shown on the option labels, indexed by row position.
     */
    private String[] mItemSelects = {
            "A",
            "B",
            "C"
    };
    /**
     * Row index of the chosen option, copied from the current bean's order; -1 means nothing is
     * chosen.
     */
    private int mSelectPosition = -1;
    private List<PicSelectBean> mPicSelectBean = new ArrayList<>();
    /**
     * Static, so every adapter instance writes through the same DAO.
     */
    private static DaoHelper<PicSelectBean, String> mSubjectDao = new DaoHelper<>(PicSelectBean.class);
    private PicSelectInfo.QuestionListBean mInfo;
    private List<PicSelectInfo.QuestionListBean> mDataList;
    private int mCurrentPage;
    private boolean mIsDetails;
    /**
     * Indices of unanswered questions, refilled by getUndoCount and read by getUndoPosition.
     */
    private List<Integer> mUndoBean = new ArrayList<>();
    private PicSelectBean mBean;
    private int DEFAULT_COUNT = 3;

    public PicSelectAdapter(Context context, PicSelectInfo.QuestionListBean info,
                            List<PicSelectInfo.QuestionListBean> dataList, int currentPage,
                            boolean isDetails, List<PicSelectBean> picSelectBeans) {
        mContext = context;
        mInfo = info;
        mDataList = dataList;
        mCurrentPage = currentPage;
        mIsDetails = isDetails;
        // Detail mode keeps the caller's list itself rather than a copy, so changes the caller
        // makes to it show here.
        if (mIsDetails) {
            mPicSelectBean = picSelectBeans;

        } else {
            // Answer mode starts with one blank bean per question; order -1 and null ids mark it
            // as unanswered, which getUndoCount relies on.
            mPicSelectBean.clear();
            for (PicSelectInfo.QuestionListBean data : mDataList) {
                PicSelectBean picSelectBean = new PicSelectBean();
                picSelectBean.setInfo(data);
                picSelectBean.setOrder(-1);
                picSelectBean.setTitleId(null);
                picSelectBean.setImagePath(null);
                picSelectBean.setImageId(null);
                mPicSelectBean.add(picSelectBean);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_pic_select_adapter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mCheckedTextView.setText(mItemSelects[position]);
        // The picture is loaded only when the current question has one at this position.
        if (!(mInfo == null || mInfo.getPicList().size() <= position)) {
            ImageLoaderManager.show(mInfo.getPicList().get(position).getImagePath(), holder.mPic);
        }

        if (mIsDetails) {
            // In detail mode each option's style comes from the matching entry in the current
            // bean's status list.
            mBean = mPicSelectBean.get(mCurrentPage);
            if (!(mBean == null || mBean.getmPicSelectStatus().size() <= position)) {
                String currentState = mBean.getmPicSelectStatus().get(position).getType();
                // correct shows the right-answer mark, error shows the wrong-answer mark, preview
                // shows a filled label with no mark, and common shows a plain outlined label.
                switch (currentState) {
                    case "common":
                        holder.mCheckedTextView.setTextColor(mContext.getResources().getColor(R.color.color_88));
                        holder.mCheckedTextView.setBackgroundResource(R.drawable.shape_circle_stroke);
                        holder.mPicAnswer.setVisibility(View.GONE);
                        break;
                    case "correct":
                        holder.mCheckedTextView.setTextColor(mContext.getResources().getColor(R.color.white));
                        holder.mCheckedTextView.setBackgroundResource(R.drawable.shape_circle_right_small);
                        holder.mPicAnswer.setVisibility(View.VISIBLE);
                        holder.mPicAnswer.setBackgroundResource(R.drawable.pic_select_right);
                        break;
                    case "error":
                        holder.mCheckedTextView.setTextColor(Color.WHITE);
                        holder.mCheckedTextView.setBackgroundResource(R.drawable.shape_circle_select);
                        holder.mPicAnswer.setVisibility(View.VISIBLE);
                        holder.mPicAnswer.setBackgroundResource(R.drawable.pic_select_error);
                        break;
                    case "preview":
                        holder.mCheckedTextView.setTextColor(Color.WHITE);
                        holder.mCheckedTextView.setBackgroundResource(R.drawable.shape_circle_select);
                        holder.mPicAnswer.setVisibility(View.GONE);
                        break;
                }
            }
        } else {

            holder.mPicAnswer.setVisibility(View.GONE);
            // Re-read on every bind so the highlight follows the current page's bean; for example,
            // order 1 fills label B white and outlines A and C in grey.
            mSelectPosition = mPicSelectBean.get(mCurrentPage).getOrder();

            if (mSelectPosition == position) {
                holder.mCheckedTextView.setTextColor(Color.WHITE);
                holder.mCheckedTextView.setBackgroundResource(R.drawable.shape_circle_select);
            } else {
                holder.mCheckedTextView.setTextColor(mContext.getResources().getColor(R.color.color_88));
                holder.mCheckedTextView.setBackgroundResource(R.drawable.shape_circle_stroke);
            }
        }

        // position is captured at bind time; notifyDataSetChanged after a click rebinds every row,
        // so the captured values stay current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsDetails) {
                    mSelectPosition = position;
                    // The choice goes into the current page's bean, with the image id and path
                    // taken from mInfo's picture and the title id from mInfo, so mInfo is expected
                    // to be the question at mCurrentPage.
                    mPicSelectBean.get(mCurrentPage).setOrder(position);
                    mPicSelectBean.get(mCurrentPage).setImageId(mInfo.getPicList().get(position).getImageId());
                    mPicSelectBean.get(mCurrentPage).setImagePath(mInfo.getPicList().get(position).getImagePath());
                    mPicSelectBean.get(mCurrentPage).setTitleId(mInfo.getTitleId());
                    mPicSelectBean.get(mCurrentPage).setInfo(mInfo);
                    // Save failures are only printed; the choice in memory is kept either way.
                    try {
                        mSubjectDao.getDao().createOrUpdate(mPicSelectBean.get(mCurrentPage));
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // All rows are redrawn so the previous choice loses its highlight, then the
                    // page is reported; a listener must be set before any click in answer mode.
                    notifyDataSetChanged();
                    mOnItemClickListener.OnItemClick(mCurrentPage);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (mPicSelectBean != null) {
            // The row count is the number of pictures in the current page's question, taken from
            // the bean's info rather than from mInfo.
            size = mPicSelectBean.get(mCurrentPage).info.getPicList().size();
        }

        return size;
    }

    /**
     * Holds the letter label, the picture and the answer mark of one option row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView mCheckedTextView;
        RoundRectImage mPic;
        ImageView mPicAnswer;

        public ViewHolder(View itemView) {
            super(itemView);
            mCheckedTextView = (CheckedTextView) itemView.findViewById(R.id.answer);
            mPic = (RoundRectImage) itemView.findViewById(R.id.pic);
            mPicAnswer = (ImageView) itemView.findViewById(R.id.pic_answer);
        }
    }

    /**
     * Moves to another question: mInfo supplies the pictures and ids, and currentPage indexes the
     * bean list, so both should refer to the same question.
     */
    public void notifyData(PicSelectInfo.QuestionListBean info, int currentPage) {
        mInfo = info;
        mCurrentPage = currentPage;
        notifyDataSetChanged();

    }

    /**
     * Counts the questions whose order is still -1 and remembers their indices; for example,
     * orders [0, -1, 2, -1] store [1, 3] and return 2.
     */
    public int getUndoCount() {
        mUndoBean.clear();
        // an order of -1 marks a question that has not been answered yet
        for (int i = 0; i < mPicSelectBean.size(); i++) {
            if (mPicSelectBean.get(i).getOrder() == -1) {
                mUndoBean.add(i);
            }
        }
        return mUndoBean.size();
    }

    /**
     * Returns the first unanswered index from the last getUndoCount call, so call getUndoCount
     * first and only call this when it returned more than zero; otherwise the list is empty and
     * get(0) throws.
     */
    public int getUndoPosition() {


        return mUndoBean.get(0);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * Set through setOnItemClickLisnten and given the page index after each choice.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Returns the live list, so changes the caller makes to it affect this adapter.
     */
    public List<PicSelectBean> getPicSelectBeanList() {
        return mPicSelectBean;
    }

    public void setOnItemClickLisnten(OnItemClickListener onItemClickLisnten) {
        this.mOnItemClickListener = onItemClickLisnten;
    }



}
