/*
 * RecyclerView adapter that shows one exam history record per row: task name, total score with a
 * "分" suffix, exam date, and a detail button whose colour depends on the score. The detail button
 * opens ExamResultDetailActivity and passes the record's taskId. Inside ExamResultCountActivity,
 * the nested class of the same name shadows this one, so that screen's list is built by the nested
 * class.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.List;

public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference; getItemCount and every bind read this list, so it must be non-null.
     */
    private List<ExamCountHistoryRecBean.ResultBean> mDatas;

    public ExamResultAdapter(Context context, List<ExamCountHistoryRecBean.ResultBean> list) {
        mContext = context;
        mDatas = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root element's layout parameters are not
        // applied.
        View v = LayoutInflater.from(mContext).inflate(R.layout.exam_result_list_adapter, null);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ExamResultAdapter.MyViewHolder holder, final int position) {
        holder.mExamName.setText(mDatas.get(position).getTaskName());
        holder.mExamScore.setText(mDatas.get(position).getTotalScore() + "分");
        // Keeps the text before the first space, which is the date part of a "date time" string; a
        // null begin time throws here.
        holder.mExamTime.setText("考试时间:  " + mDatas.get(position).getBeginTime().split(" ")[0]);

        // ScoreParseUtils maps the total to a text colour resource and a button background, so
        // each score band gets a matching colour.
        int colorId = ScoreParseUtils.getColorForScore(mDatas.get(position).getTotalScore());
        int resId = ScoreParseUtils.getDrawableBtnForScore(mDatas.get(position).getTotalScore());
        holder.mExamScore.setTextColor(mContext.getResources().getColor(colorId));
        holder.mDetailBtn.setBackgroundResource(resId);
        // The listener captures the position from bind time and reads the record at that index
        // when clicked.
        holder.mDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ExamResultDetailActivity.class);
                // ExamResultDetailActivity reads this value back under the same "taskId" key.
                intent.putExtra("taskId", mDatas.get(position).getTaskId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the four row views once, so later binds only set their values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mExamName;
        private TextView mExamTime;
        private TextView mExamScore;
        private Button mDetailBtn;
        public MyViewHolder(View itemView) {
            super(itemView);
            mExamName = (TextView) itemView.findViewById(R.id.exam_name);
            mExamTime = (TextView) itemView.findViewById(R.id.exam_time);
            mExamScore = (TextView) itemView.findViewById(R.id.score);
            mDetailBtn = (Button) itemView.findViewById(R.id.detail);
        }
    }

}
