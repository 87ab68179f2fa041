/*
 * A full-screen half-transparent overlay that holds a list menu and is shown inside a PopupWindow
 * under an anchor view. init inflates the menu layout and wires clicks: tapping the overlay
 * dismisses the window, tapping a row colours it, notifies the listener and dismisses.
 * setMenuItems fills the rows, marks the current one and sizes the menu to at most five rows. A
 * setPopupWindow overload must run before showPopupMenu, since it creates the window and stores
 * the anchor.
 */
package com.qualatec.ellearn.view.popupmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuView extends RelativeLayout {

    /**
     * Unused in the shown code; the selected row is instead marked with the primary text colour.
     */
    private static final int MENU_SELECTED = 0xfff0f0f0;
    private static final int HALF_TRANSPARENT = 0x80000000;

    private ListView mListView;
    private List<String> mItems;
    private QuickAdapter mAdapter;
    private LinearLayout mMenuLayout;
    private TextView mMenuName;
    /**
     * Index of the row drawn in the primary colour; every other row is drawn grey.
     */
    private int mPosition;

    private PopupWindow mPopupWindow;
    /**
     * Anchor view the popup drops down from.
     */
    private View touchedView;

    private OnItemClickListener mItemClickListener;

    public PopupMenuView(Context context) {
        super(context);
        this.init();
    }

    public PopupMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init(){
        // 点击菜单以外的区域时关闭弹窗
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        // The overlay fills the window, so its translucent background dims everything except the
        // menu.
        this.setBackgroundColor(HALF_TRANSPARENT);
        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        inflate(getContext(), R.layout.popup_menu, this);
        mMenuLayout = (LinearLayout) this.findViewById(R.id.layout_popup_menu);
        mListView = (ListView) this.findViewById(R.id.popup_menu_listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are treated as TextViews, so the row layout's root must be one.
                TextView tvItem = (TextView) view;
                tvItem.setTextColor(getResources().getColor(R.color.primary));
                if(mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mAdapter = new QuickAdapter<String>(getContext(), R.layout.pop_menu_item, new ArrayList<String>()) {

            // Row index of the getView call in progress, stored so convert, which receives no
            // position, can compare it with mPosition.
            private int position;

            @Override
            protected void convert(BaseAdapterHelper helper, final String item) {
                TextView tvItem = helper.getView(R.id.tv_item);
                tvItem.setText(item);

                if (mPosition == position) {
                    tvItem.setTextColor(getResources().getColor(R.color.primary));
                } else {
                    tvItem.setTextColor(getResources().getColor(R.color.grey));
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Set before calling super.getView because that call runs convert for this row.
                this.position = position;
                return super.getView(position, convertView, parent);
            }
        };
        mListView.setAdapter(mAdapter);

    }

    /**
     * Items replace the current rows and curIndex selects the highlighted one.
     */
    public void setMenuItems(List<String> items, int curIndex) {
        mPosition = curIndex;
        mAdapter.replaceAll(items);
        // The first row is built and measured with unspecified size to get one row's natural
        // height.
        View listItem = mAdapter.getView(0, null, mListView);
        listItem.measure(0, 0);
        final int itemHeight = listItem.getMeasuredHeight();
        // Shows at most five rows, e.g. 8 items at 40px each give 40 * 5 = 200px, and the list
        // scrolls for the rest; 3 items give 120px.
        final int height = itemHeight * (items.size() < 5 ? items.size() : 5);
        mMenuLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Creates a new window each call, replacing any previous one, and records the anchor.
     */
    public void setPopupWindow(View view, String menuName){
        mPopupWindow = new PopupWindow();
        touchedView = view;
        // popup_menu has no name view, so mMenuName stays null, as in PopupMenuViewRecycler
        if (mMenuName != null) {
            mMenuName.setText(menuName);
        }
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The background drawable, focus and outside-touch settings let the window respond to
        // touches outside it and to the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // This overlay view becomes the window's whole content, filling the screen as set by the
        // MATCH_PARENT size.
        mPopupWindow.setContentView(this);
        mPopupWindow.update();
    }

    /**
     * Same setup as the overload above without a menu name.
     */
    public void setPopupWindow(View view){
        mPopupWindow = new PopupWindow();
        touchedView = view;
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(this);
        mPopupWindow.update();
    }

    public void showPopupMenu() {
        // Throws if no setPopupWindow call has created the window yet.
        this.mPopupWindow.showAsDropDown(touchedView);
    }

    public void setOnItemClickListener(OnItemClickListener l){
        mItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(final View view, int position);
    }
}
