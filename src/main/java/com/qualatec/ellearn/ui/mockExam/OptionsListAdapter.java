/*
 * Builds the answer-option rows of a question list, labelling the first four options A to D.
 * Created with three arguments plus a type it draws the answering view, where a row's highlight
 * follows the ListView's checked state; created with the standard and user id lists it draws the
 * result view, where each option's own state picks the colours. The "listenpicturesingle" type
 * shows each option's content as an image URL instead of as text.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.entity.OptionListBean;
import com.qualatec.ellearn.view.image.DefaultUrlImageView;

import java.util.List;

/**
 *  题目选项的adapter
 *
 */
public class OptionsListAdapter extends BaseAdapter {

    public List<OptionListBean> options;
    ListView lv;
    List<String> standardIds;// 单选或者拼图拖拽答案
    List<String> userIds;// 单选或者拼图拖拽我的选项
    private Context mContext;
    /**
     * Set only by the constructors: false for answering, true for showing results.
     */
    private boolean isShowResult = false;
    //  type 来参数来定义 adapter
    private String mType = "listensingle";

    /**
     * 做题时确定每个题型的样式构造
     *
     * @param context 上下文
     * @param options 选项类
     * @param lv      ListView
     * @param type    题目类型
     */
    public OptionsListAdapter(Context context, List<OptionListBean> options, ListView lv, String type) {
        super();
        this.mContext = context;
        this.options = options;
        this.lv = lv;
        this.mType = type;
        this.isShowResult = false;
    }

    /**
     * @param context                      上下文
     * @param options                      选项类
     * @param lv                           ListView
     * @param standardIds 单选或者拼图拖拽答案
     * @param userIds                      单选或者拼图拖拽我的选项
     * @param type                         题目类型
     */
    public OptionsListAdapter(Context context, List<OptionListBean> options, ListView lv,
                              List<String> standardIds,
                              List<String> userIds, String type) {
        super();
        this.mContext = context;
        this.options = options;
        this.lv = lv;
        this.standardIds = standardIds;
        this.userIds = userIds;
        this.mType = type;
        this.isShowResult = true;
    }

    @Override
    public int getCount() {
        // Row count follows the options list directly; a null list fails here.
        return options.size();
    }

    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public boolean isEnabled(int positon) {
        return true;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the option bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {//convertView为上一个显示的View
        // Each call inflates a new row and does not reuse convertView.
        View option = LayoutInflater.from(mContext).inflate(R.layout.item_exam_option, null);

        TextView option_text = (TextView) option.findViewById(R.id.tv_option);
        DefaultUrlImageView imgPic = (DefaultUrlImageView)option.findViewById(R.id.id_pic);
        String tempOption = "";
        // Positions 0 to 3 get A to D; any later position gets an empty label. Example: position 2
        // with content "cat" gives "C. cat", position 4 gives ". cat".
        switch (position) {
            case 0:
                tempOption = "A";
                break;
            case 1:
                tempOption = "B";
                break;
            case 2:
                tempOption = "C";
                break;
            case 3:
                tempOption = "D";
                break;
            default:
                break;
        }

        String optionText = tempOption + ". " + options.get(position).getOptionContent();
        option_text.setText(optionText);
        // For picture options the content string is loaded as an image URL and the lettered text
        // is hidden.
        if(mType.equals("listenpicturesingle")){//听力转换图片题型结果显示
            imgPic.setVisibility(View.VISIBLE);
            option_text.setVisibility(View.GONE);
            imgPic.setUrl(options.get(position).getOptionContent());
        }else{
            imgPic.setVisibility(View.GONE);
            option_text.setVisibility(View.VISIBLE);
        }

        updateBackground(position, option_text);
        return option;
    }

    /**
     * In result mode the option state picks border and text colour: -1 an orange border with red
     * text, 1 the select border with green text, and 0 or any other value a transparent border
     * with grey text. In answering mode a checked row in the ListView gets the alternate select
     * border with orange-red text, otherwise a transparent border with black text.
     */
    public void updateBackground(int position, TextView option_text) {
        int id;
        Drawable drawable;
        if (isShowResult) {
            int status = options.get(position).getOptionState();
            switch (status) {
                case -1:// 选中的为错
                    id = R.drawable.shape_rectangle_stroke_orange;
                    option_text.setTextColor(mContext.getResources().getColor(R.color.color_ff4c53));
                    break;
                case 0:// 正确答案或者未选中
                    id = R.drawable.shape_rectangle_stroke_transparent;
                    option_text.setTextColor(mContext.getResources().getColor(R.color.color_4C));
                    break;
                case 1:
                    id = R.drawable.shape_rectangle_stroke_select;
                    option_text.setTextColor(mContext.getResources().getColor(R.color.color_1ABC9C));
                    break;
                default:
                    id = R.drawable.shape_rectangle_stroke_transparent;
                    option_text.setTextColor(mContext.getResources().getColor(R.color.color_4C));
                    break;

            }
        } else {
            if (lv.isItemChecked(position)) {
                id = R.drawable.shape_rectangle_stroke_select_;
                option_text.setTextColor(mContext.getResources().getColor(R.color.color_FE5B2C));
            } else {
                id = R.drawable.shape_rectangle_stroke_transparent;
                option_text.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
        // The drawable is read from resources on every call, so each row gets its own background
        // instance.
        drawable = mContext.getResources().getDrawable(id);

        option_text.setBackgroundDrawable(drawable);

    }


}
