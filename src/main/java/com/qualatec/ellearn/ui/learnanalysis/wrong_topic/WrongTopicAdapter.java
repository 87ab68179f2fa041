/*
 * A RecyclerView adapter that shows each mistake entry as a content row with its name, a coloured
 * count and a coloured marker. getItemViewType always returns TYPE_CONTENT, so each holder is
 * built with the content views looked up. The list is kept by reference, not copied, and
 * getItemCount follows its current size.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicBean;

import java.util.List;
import java.util.Random;

public class WrongTopicAdapter extends RecyclerView.Adapter<WrongTopicAdapter.MyViewHolder> {

    //每个item的类型
    private final int TYPE_CONTENT = 1;//错题科目信息类型
    private final int TYPE_TIME = 2;//时间线类型

    private Context mContext;
    /**
     * Bound by index in onBindViewHolder; an index outside the list throws.
     */
    private List<WrongTopicBean.MistakeListBean> mMistakeList;
    int[] randomColor = new int[]{R.color.color_type_1, R.color.color_type_2,
            R.color.color_type_3, R.color.color_type_4, R.color.color_type_5};
    Random mRand = new Random();

    public WrongTopicAdapter(Context context, List<WrongTopicBean.MistakeListBean> mistakeList) {
        mContext = context;
        mMistakeList = mistakeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Inflating with the parent but not attaching gives the row the parent's layout params; a
        // view type other than the two constants leaves view null.
        if (viewType == TYPE_CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.wrong_topic_type_content, parent, false);
        } else if (viewType == TYPE_TIME) {
            view = LayoutInflater.from(mContext).inflate(R.layout.wrong_topic_type_time, parent, false);
        }
        MyViewHolder viewHolder = new MyViewHolder(view, viewType);
        return viewHolder;
    }

    /**
     * 目前所有条目都是错题科目信息类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With a constant type, one pool of holders serves every row.
        return TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The name and count come from the entry at this position; the count is shown in orange
        // before a grey label.
        holder.mItemName.setText(mMistakeList.get(position).getResourceName());
        String mistakeStr = "<font color='#FF5711'>" + mMistakeList.get(position).getCount() + "</font>" + "<font color='#888888'>道错题</font>";
        holder.mWrongTopicNum.setText(Html.fromHtml(mistakeStr));

        // A new index from 0 to 4 is drawn on every bind; a holder keeps the colour tagged on its
        // first bind.
        int iRandomColor = mRand.nextInt(5);

        ((GradientDrawable) holder.mTypeColor.getBackground()).setColor(randomColor[iRandomColor]);
        // The tag is read under the same key it is written with, so a recycled holder keeps the
        // colour from its first bind: if that draw was 3, it stays color_type_4 for later rows.
        Integer typeColor = (Integer) holder.mTypeColor.getTag(R.id.id_type_color);
        if (null != typeColor) {
            ((GradientDrawable) holder.mTypeColor.getBackground()).setColor(mContext.getResources().getColor(typeColor));
        } else {
            ((GradientDrawable) holder.mTypeColor.getBackground()).setColor(mContext.getResources().getColor(randomColor[iRandomColor]));
            holder.mTypeColor.setTag(R.id.id_type_color,randomColor[iRandomColor]);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mMistakeList.size();
    }

    /**
     * Fields are looked up only for the holder's view type, so the ones for the other type stay
     * null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTypeColor;
        private TextView mItemType;
        private TextView mItemName;
        private TextView mWrongTopicNum;
        private Button mDetailsBtn;
        private TextView mDeadLineTime;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_CONTENT) {
                mTypeColor = (TextView) itemView.findViewById(R.id.id_type_color);
                mItemType = (TextView) itemView.findViewById(R.id.item_type);
                mItemName = (TextView) itemView.findViewById(R.id.item_name);
                mWrongTopicNum = (TextView) itemView.findViewById(R.id.wrong_topic_num);
                mDetailsBtn = (Button) itemView.findViewById(R.id.btn_details);
            } else if (viewType == TYPE_TIME) {
                mDeadLineTime = (TextView) itemView.findViewById(R.id.time_deadline);
            }

        }
    }
}
