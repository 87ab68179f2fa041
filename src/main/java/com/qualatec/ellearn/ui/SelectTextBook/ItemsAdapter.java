/*
 * Feeds a list of strings to an AdapterView, one TextView row each from type_item_center. Rows are
 * styled once, when first inflated, with a fixed 15sp size and a normal typeface. On each bind,
 * the row whose index equals the selected position gets the indicator color and an orange oval
 * background, and every other row gets the default color and a grey one. setSelectPosition only
 * stores the index, so the caller must refresh the list for the highlight to move.
 */
package com.qualatec.ellearn.ui.SelectTextBook;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.ellearn.R;

import java.util.List;

public class ItemsAdapter extends BaseAdapter {

    private List<String> list = null;
    private Context context = null;
    /**
     * Boxed index of the highlighted row; -1 means no row is highlighted.
     */
    private Integer selectPosition;
    private boolean isLeft = false;
    private int primitiveColor, selectColor, textSize;
    private Typeface typeface;

    public ItemsAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        selectPosition = new Integer(-1);
        primitiveColor = context.getResources().getColor(R.color.color_text_prac);
        selectColor = context.getResources().getColor(R.color.color_indicator);
        textSize = 15;
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    }

    /**
     * isLeft is stored, and both branches pick the same color, size and typeface as the
     * two-argument constructor.
     */
    public ItemsAdapter(List<String> list, Context context, boolean isLeft) {
        this.isLeft = isLeft;
        this.list = list;
        this.context = context;
        primitiveColor = context.getResources().getColor(R.color.color_text_prac);
        if(isLeft){
            selectColor = context.getResources().getColor(R.color.color_indicator);
            textSize = 15;
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }else{
            selectColor = context.getResources().getColor(R.color.color_indicator);
            textSize = 15;
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        selectPosition = new Integer(-1);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Rows are identified only by position; no item object or ID is exposed.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.type_item_center, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.type_name);
            // Size and typeface are set only when a view is created; recycled views keep them.
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvName.setTypeface(typeface);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(i));
        // The Integer unboxes for the comparison, e.g. selectPosition 2 highlights only row 2 and
        // -1 highlights none.
        if (selectPosition == i) {
            holder.tvName.setTextColor(selectColor);

            holder.tvName.setBackgroundResource(R.drawable.shape_btn_oval_select_orange);

        } else {
            holder.tvName.setTextColor(primitiveColor);
            holder.tvName.setBackgroundResource(R.drawable.shape_btn_oval_select_grey);

        }
        return convertView;
    }

    /**
     * Does not notify the adapter; call notifyDataSetChanged afterwards to redraw.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }


    class ViewHolder {
        TextView tvName;
    }
}
