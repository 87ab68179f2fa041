/*
 * Renders PowerBean rows with alternating backgrounds and a distinct last row. The view type is
 * chosen from the position's parity, and onCreateViewHolder colours the row layout once per holder
 * based on that type. onBindViewHolder fills the three text fields and, for the final position
 * only, swaps in a rounded background and recolours the bottom line.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;

import java.util.List;

public class PowerfulAdapter extends RecyclerView.Adapter<PowerfulAdapter.MyViewHolder> {

    private Context mContext;
    private List<PowerBean> mDatas;
    /**
     * View type for odd positions (1, 3, ...), which get the grey f7f7f7 background.
     */
    private int ODD_NUMBER_ROW = 0x0001;
    /**
     * View type for even positions (0, 2, ...), which get a white background.
     */
    private int EVEN_LINE = 0x0002;

    public PowerfulAdapter(Context context, List<PowerBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters on the item's root element are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mine_power_adapter, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.content_layout);
        // The colour is set at creation, because RecyclerView reuses a holder only for items of
        // the same view type.
        if (viewType == ODD_NUMBER_ROW) {
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f7f7));
        } else if (viewType == EVEN_LINE) {
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mAverageTv.setText(mDatas.get(position).getAverage());
        holder.mCountDoTv.setText(mDatas.get(position).getCount());
        holder.mKnowledgeTv.setText(mDatas.get(position).getKnowledge());
        // Only the last row is restyled: with 5 items, position 4 is even and gets the white
        // rounded shape with a transparent line; with 4 items, position 3 gets the grey rounded
        // shape and a grey line.
        if ((mDatas.size() - 1) == position) {
            if (position % 2 == 0) {
                holder.mContentLayout.setBackgroundResource(R.drawable.rounded_rectangle);
                holder.mLineView.setBackgroundColor(mContext.getResources().getColor(R.color.color_00ffffff));
            } else {
                holder.mContentLayout.setBackgroundResource(R.drawable.rounded_rectangle_grey);
                holder.mLineView.setBackgroundColor(mContext.getResources().getColor(R.color.color_f7f7f7));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to EVEN_LINE, so the first row is white.
        return ((position % 2) == 0 ? EVEN_LINE : ODD_NUMBER_ROW);
    }

    /**
     * Caches the row's child views once, so binding does not repeat findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mKnowledgeTv;
        private TextView mCountDoTv;
        private TextView mAverageTv;
        LinearLayout mContentLayout;
        private View mLineView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mKnowledgeTv = (TextView) itemView.findViewById(R.id.knowledge);
            mCountDoTv = (TextView) itemView.findViewById(R.id.count_do);
            mAverageTv = (TextView) itemView.findViewById(R.id.avarage);
            mLineView = itemView.findViewById(R.id.bottom_line);
            mContentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }
    }
}
