/*
 * ListView adapter for the section rows of the exam detail screen. Each row shows the section
 * name, its question count with a string-resource suffix, a colour marker chosen by row position,
 * and the score over the section maximum as red and black HTML. Row views are looked up once when
 * inflated and kept in a ViewHolder stored as the row's tag, so recycled rows skip the lookups.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.List;

public class ExamResultDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The same list that the activity passes in; getCount and getView read it directly, so it must
     * be non-null.
     */
    private List<ExamCountDetailsInfo.BQuestionBean> mCommentLists;
    private LayoutInflater mInflater;
    /**
     * Overwritten on every getView call with the current row's holder.
     */
    private ViewHolder mHolder;

    public ExamResultDetailAdapter(Context context, List<ExamCountDetailsInfo.BQuestionBean> commentLists) {
        mContext = context;
        mCommentLists = commentLists;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mCommentLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mHolder = new ViewHolder();
        if (convertView == null) {
            // Inflated with no parent, so the root element's layout parameters are not applied.
            convertView = mInflater.inflate(R.layout.item_exam_details, null);
            mHolder.mScoreText = (TextView) convertView.findViewById(R.id.item_score);
            mHolder.mTextNum = (TextView) convertView.findViewById(R.id.id_text_num);
            mHolder.mTypeText = (TextView) convertView.findViewById(R.id.id_text_type);
            mHolder.mTypeColorTv = (TextView) convertView.findViewById(R.id.id_type_color);
            mHolder.mUnitLayout = (RelativeLayout) convertView.findViewById(R.id.id_layout_unit);
            convertView.setTag(mHolder);
        } else {
            // A recycled row carries the holder that was set as its tag when it was first
            // inflated.
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The backgrounds must be GradientDrawable shapes, or the cast throws; their colour is set
        // again on every bind.
        GradientDrawable mUnitDrawable = (GradientDrawable)mHolder.mUnitLayout.getBackground();
        mUnitDrawable.setColor(mContext.getResources().getColor(R.color.color_fa));
        GradientDrawable mTypeDrawable = (GradientDrawable)mHolder.mTypeColorTv.getBackground();
        // Marker colour depends only on row position, so a given row index always gets the same
        // colour.
        mTypeDrawable.setColor(mContext.getResources().getColor(ScoreParseUtils.getColorRandom(position)));
        ExamCountDetailsInfo.BQuestionBean commentBean = mCommentLists.get(position);
        float personalPercent = commentBean.getScore();
        int total = commentBean.getStandardScore();
        ScoreParseUtils.getColorForScore(personalPercent, total);
        mHolder.mTypeText.setText(commentBean.getBQuestionName());
        // The question count followed by the string resource count_type5.
        mHolder.mTextNum.setText(commentBean.getQuestionNum()+mContext.getResources().getString(R.string.count_type5));
        mHolder.mScoreText.setTypeface(ScoreParseUtils.getFontTypeFace(mContext));
        // For example, a score of 7.5 out of 10 shows "7.5" in red and "/10.0" in black.
        String allPercent = "<font color='#ff0000'>"+ String.format("%.1f",personalPercent) + "</font>"+"<font color='#000000'>"+ "/"+ (float)total+"</font>";
        mHolder.mScoreText.setText(CommonUtils.fromHtml(allPercent));
        return convertView;
    }

    class ViewHolder {
        private RelativeLayout mUnitLayout;
        private TextView mTypeText;
        private TextView mScoreText;
        private TextView mTypeColorTv;
        private TextView mTextNum;
    }
}
