/*
 * Renders one answer row per item of a fill-in result list. For each item that has a question, the
 * row shows the question number, the first standard answer and the user's first answer, with the
 * user's answer coloured by outcome. Items without a question produce a row with every text
 * hidden. getItem and getItemId both return the row position itself, not the underlying bean, and
 * hasStableIds reports those positions as stable.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;

import java.util.List;

public class OptionsFillAdapter  extends BaseAdapter {
    private Context mContext;
    List<String> userIds;
    List<String> standardIds;
    public List<TransferredListenBean> options ;
     ListView lv ;
    private boolean isShowResult = false;

    public OptionsFillAdapter(Context mContext, List<TransferredListenBean> options,ListView lv){
        this.mContext = mContext ;
        this.options = options ;
        this.lv = lv ;
        this.isShowResult=false;
  }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exam_fill, null);

        TextView headline=(TextView) view.findViewById(R.id.id_headline);
        TextView answer=(TextView) view.findViewById(R.id.tv_answer);
        TextView myAnswer= (TextView) view.findViewById(R.id.tv_my_answer);
         // Rows with no question hide all three texts rather than being removed, so getCount still
         // counts them.
         if (Check.isNull(options.get(position).getQuestionList())){

             headline.setVisibility(View.GONE);
             answer.setVisibility(View.GONE);
             myAnswer.setVisibility(View.GONE);


         }else{

             // Only the first user option id and the first standard option id are compared; both
             // lists must be non-empty, or get(0) throws.
             String sMyAnswer=options.get(position).getQuestionList().getUserOptionIds().get(0);
             String sAnswer=options.get(position).getQuestionList().getStandardOptionIds().get(0);
             headline.setText(String.format(mContext.getString(R.string.exam_fill_num),
                     options.get(position).getQuestionList().getQuestionNum()));
             answer.setText(String.format(mContext.getString(R.string.exam_fill_answer),sAnswer));
             // An empty own answer is shown as the placeholder 未作答 in grey color_9c and is not
             // compared with the standard answer.
             if (Check.isEmpty(sMyAnswer)){
                 myAnswer.setText(String.format(mContext.getString(R.string.exam_fill_my_answer),"未作答"));
                 myAnswer.setTextColor(
                         mContext.getResources().getColor(R.color.color_9c));
             }else{

                 myAnswer.setText(String.format(mContext.getString(R.string.exam_fill_my_answer),sMyAnswer));
                 // A match is shown in color_excellent and a mismatch in color_score.
                 if (isSameAnswer(sMyAnswer, sAnswer)) {
                     myAnswer.setTextColor(
                             mContext.getResources().getColor(R.color.color_excellent));
                 } else {
                     myAnswer.setTextColor(
                             mContext.getResources().getColor(R.color.color_score));
                 }


             }
         }
        return view;
    }


    /**
     * True only when both strings are non-empty and equal after trimming. The comparison is
     * case-sensitive, so " cat" and "cat " match but "Cat" and "cat" do not.
     */
    private boolean isSameAnswer(String src, String dst) {
        if (!Check.isEmpty(src) && !Check.isEmpty(dst) && src.trim().equals(dst.trim())) {
            return true;
        }
        return false;
    }

}
