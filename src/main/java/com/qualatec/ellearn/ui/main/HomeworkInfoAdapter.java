/*
 * Binds homework items into the rows of a recycler list. Each row takes one of five color and
 * background slots from its position modulo five. The row whose homework result id equals the id
 * given to the constructor is drawn in its slot color, and every other row is drawn in grey. The
 * two arrays are parallel and are always read with the same index.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.HomeworkInfoBean;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;

import java.util.List;

public class HomeworkInfoAdapter extends BaseRecyclerAdapter<HomeworkInfoBean> {
    /**
     * Both arrays hold five entries, which matches the modulo 5 in convert, so the index stays in
     * range 0 to 4.
     */
    int[] mDrawableBg = new int[]{R.drawable.bg_type_1, R.drawable.bg_type_2, R.drawable.bg_type_3, R.drawable.bg_type_4, R.drawable.bg_type_5};
    int[] mColorBg = new int[]{R.color.color_type_1, R.color.color_type_2, R.color.color_type_3, R.color.color_type_4, R.color.color_type_5};
    String mCurrentId;
    Context mContext;
    public HomeworkInfoAdapter(Context context, int layoutResId, List<HomeworkInfoBean> data,String homeworkResultId) {
        super(context, layoutResId, data);
        this.mContext = context;
        this.mCurrentId = homeworkResultId;
    }
    /**
     * This field is rewritten on every convert call and only carries the current row's slot. For
     * example, position 7 gives 7 % 5 = 2, which selects bg_type_3 and color_type_3.
     */
    int count = 0;
    @Override
    protected void convert(BaseViewHolder helper, HomeworkInfoBean item) {
        count = helper.getPosition() % 5;
        GradientDrawable Backgroundhw = (GradientDrawable) helper.getView(R.id.id_layout_hw).getBackground();
        // The shared background is reset to white on every bind, because recycled rows keep the
        // colors left by their previous item.
        Backgroundhw.setColor(mContext.getResources().getColor(R.color.white));
        // On a match, the color marker and the title take the slot color and the name turns grey.
        // Otherwise the marker and name are grey (color_c2) and the title uses color_25.
        if(item.getHomeworkResultId().equals(mCurrentId)) {
            GradientDrawable mBackground = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
            mBackground.setColor(mContext.getResources().getColor(mColorBg[count]));

            ((TextView)helper.getView(R.id.id_text_title)).setTextColor(mContext.getResources().getColor(mColorBg[count]));
            ((TextView)helper.getView(R.id.id_text_name)).setTextColor(mContext.getResources().getColor(R.color.color_c2));

        }else {
            GradientDrawable mBackground = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
            mBackground.setColor(mContext.getResources().getColor(R.color.color_c2));
            ((TextView)helper.getView(R.id.id_text_name)).setTextColor(mContext.getResources().getColor(R.color.color_c2));
            ((TextView)helper.getView(R.id.id_text_title)).setTextColor(mContext.getResources().getColor(R.color.color_25));
        }
        helper.setText(R.id.id_text_name, item.getInfo().getHomeworkName());
        // The date helper receives the expiry time divided by 1000, while the time helper on the
        // next line receives the raw value.
        helper.setText(R.id.id_text_title, DateUtils.formatDateWithMMDD(item.getInfo().getExpiryTime()/1000));
        helper.setText(R.id.id_text_deadline, DateUtils.formatDateWithHHMM(item.getInfo().getExpiryTime()));
        // The background image comes from the same slot index as the highlight color.
        helper.setImageResource(R.id.id_img_bg,mDrawableBg[count]);
    }
}
