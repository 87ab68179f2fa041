/*
 * Binds role-play dialogue lines (RoleBean) to a RecyclerView as chat rows. Lines spoken by the
 * fragment's current role use the right-hand layout and all others the left-hand one, and that
 * layout resource id doubles as the view type. Two adapter-wide flags steer every row: isRoleing
 * hides the play icon and translation and colours text by selection, while isEnabled decides
 * whether tapping a row's head gets a VoicePlayClickListener. The setters redraw the whole list,
 * and the footer's start button calls RolePlayFragment.startShowCurrent(0).
 */
package com.qualatec.ellearn.ui.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.view.image.CircleUrlImageView;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RoleRecyclerAdapter extends BaseRecyclerAdapter<RoleBean> {

    private final Context context;
    /**
     * Gives the current role name, compared with each line's speaker on every bind, and receives
     * the footer start click.
     */
    RolePlayFragment mFragment;
    private List<RoleBean> roleList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * When true, rows show only the line text, coloured by RoleBean.isSelect(); changed through
     * setRoleing.
     */
    private boolean isRoleing = false;
    /**
     * Read only when isRoleing is false: true attaches a play listener and uses the highlight
     * colour, false removes the listener and greys the text.
     */
    private boolean isEnabled = true;
    private int mScrolledItemPos = -1;

    public RoleRecyclerAdapter(Context context, RolePlayFragment fragment, List<RoleBean> data) {
        // The 0 layout id picks no row layout, because createDefaultViewHolder inflates the view
        // type instead.
        super(context,0, data);
        this.context = context;
        this.mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder createDefaultViewHolder(int layoutResId, ViewGroup parent, int viewType) {
        // viewType is item_role_right or item_role_left from getItemViewType, so it is inflated
        // directly and layoutResId is ignored.
        return new BaseViewHolder(mContext, mLayoutInflater.inflate(viewType, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to the base adapter's view type.
        RoleBean roleBean = mData.get(position);

        if (roleBean == null) {
            return super.getItemViewType(position);
        } else {
            return roleBean.getInfo().getCharactar().equals(mFragment.getCurrentRole()) ?R.layout.item_role_right:R.layout.item_role_left;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RoleBean item) {
        // Same test as getItemViewType, so a holder inflated with the right layout is bound by
        // rightLayout, which looks up id_layout_role_right.
        if(item.getInfo().getCharactar().equals(mFragment.getCurrentRole())) {
            rightLayout(holder,item);
        }else {
            LeftLayout(holder, item);
        }
    }

    @Override
    protected void convertFoot(final BaseViewHolder holder) {
        // The listener is reattached on each footer bind; a click starts showing from index 0 and
        // hides the button in this holder at once.
        holder.getView(R.id.id_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.startShowCurrent(0);
                holder.getView(R.id.id_btn_start).setVisibility(View.GONE);
            }
        });
        // Visibility is reset on every bind instead of relying on the click above, so a rebind
        // while not role-playing shows the button again.
        if(isRoleing){
            holder.getView(R.id.id_btn_start).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.id_btn_start).setVisibility(View.VISIBLE);
        }
        super.convertFoot(holder);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    private void rightLayout(BaseViewHolder holder, RoleBean bean){

        CircleUrlImageView circleUrlImageView = (CircleUrlImageView) holder.getView(R.id.id_text_role);
        circleUrlImageView.setImageResource(bean.getRoleIcon());
        holder.setText(R.id.id_text_content,bean.getInfo().getContent());
        holder.setText(R.id.id_text_translate,bean.getInfo().getTranslate());

        // Role-playing: no play icon or translation, and the selected line gets login_id colour
        // while the others are grey.
        if(isRoleing) {
            holder.getView(R.id.id_img_play).setVisibility(View.GONE);
            holder.getView(R.id.id_text_translate).setVisibility(View.GONE);
            if (bean.isSelect()) {
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.login_id));
            } else {
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.grey));
            }
        }else {
            holder.getView(R.id.id_img_play).setVisibility(View.VISIBLE);
            holder.getView(R.id.id_text_translate).setVisibility(View.VISIBLE);
            // The play icon is handed to the listener together with this adapter, the line and the
            // current role.
            ImageView imageView = (ImageView) holder.getView(R.id.id_img_play);
            if (isEnabled) {
                holder.getView(R.id.id_layout_role_head).setOnClickListener(new VoicePlayClickListener(imageView,this,bean,mFragment.getCurrentRole()));
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.login_id));
            } else {
                holder.getView(R.id.id_layout_role_head).setOnClickListener(null);
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.grey));
            }
        }

        // isItemShow true hides the whole bubble and false shows it; both branches are set because
        // holders are reused.
        if(bean.isItemShow()){
            holder.getView(R.id.id_layout_role_right).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.id_layout_role_right).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same steps as rightLayout; only the root toggled by isItemShow differs
     * (id_layout_role_left).
     */
    private void LeftLayout(BaseViewHolder holder, RoleBean bean){

        CircleUrlImageView circleUrlImageView = (CircleUrlImageView) holder.getView(R.id.id_text_role);
        circleUrlImageView.setImageResource(bean.getRoleIcon());
        holder.setText(R.id.id_text_content,bean.getInfo().getContent());
        holder.setText(R.id.id_text_translate,bean.getInfo().getTranslate());

        if(isRoleing) {
            holder.getView(R.id.id_img_play).setVisibility(View.GONE);
            holder.getView(R.id.id_text_translate).setVisibility(View.GONE);
            if (bean.isSelect()) {
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.login_id));
            } else {
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.grey));
            }
        }else {
            holder.getView(R.id.id_img_play).setVisibility(View.VISIBLE);
            holder.getView(R.id.id_text_translate).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) holder.getView(R.id.id_img_play);
            if (isEnabled) {
                holder.getView(R.id.id_layout_role_head).setOnClickListener(new VoicePlayClickListener(imageView,this,bean,mFragment.getCurrentRole()));
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.login_id));
            } else {
                holder.getView(R.id.id_layout_role_head).setOnClickListener(null);
                ((TextView) holder.getView(R.id.id_text_content)).setTextColor(context.getResources().getColor(R.color.grey));
            }
        }

        if(bean.isItemShow()){
            holder.getView(R.id.id_layout_role_left).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.id_layout_role_left).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rebinds every row so listeners and colours follow the new flag.
     */
    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, including the footer, whose start button is hidden while role-playing.
     */
    public void setRoleing(boolean isRoleing) {
        this.isRoleing = isRoleing;
        notifyDataSetChanged();
    }

    public void setItemSelected(int m) {
        isRoleing = isRoleing;
        notifyDataSetChanged();
    }
}
