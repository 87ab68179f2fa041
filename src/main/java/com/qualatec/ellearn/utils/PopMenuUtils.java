/*
 * Builds popup menus anchored to a view and relays each item click to the caller's listener; it
 * also declares callback interfaces for other popups. Each show call makes a fresh menu view,
 * attaches it to the anchor, sets the click bridge and shows it last.
 */
package com.qualatec.ellearn.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.ui.selectmaterial.PopupMenuViewRecycler;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.popupmenu.PopupMenuView;

import java.util.List;

public class PopMenuUtils {

    private final static int MAX_NUMBER = 5;
    /**
     * Divides before multiplying and is computed once at class load, so a 1920 px screen gives 640
     * * 2 = 1280 px and a 1000 px screen gives 333 * 2 = 666 px.
     */
    private static int mMaxhight = DisplayUtils.getHeightPx() / 3 * 2;
    private static Context mContext = MainApplication.getApplication();
    private static PopupWindow mPopWindow;

    // 工具类不允许实例化
    private PopMenuUtils() {
    }

    /**
     * 话题列表滑动的弹出框
     *
     * */
    public static <T> void showListPopupMenu(View anchor, List<String> contentItems, int curTitleIndex, final PopupMenuOnItemClickListener listener) {

            // Uses the application context held in mContext rather than the anchor's activity,
            // unlike the recycler variant below.
            PopupMenuView mPopupMenuView = new PopupMenuView(mContext);
            mPopupMenuView.setPopupWindow(anchor);
            mPopupMenuView.setMenuItems(contentItems, curTitleIndex);
            mPopupMenuView.setOnItemClickListener(new PopupMenuView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // The listener is dereferenced only when an item is clicked, so a null
                    // listener fails at click time rather than when the menu is shown.
                    listener.onItemClick(view, index);
                }
            });

            mPopupMenuView.showPopupMenu();
    }

    /**
     * 话题列表信息的弹出框
     */
    public static <T> void showecyclerPopupMenu(View anchor, Activity activity, final PopupMenuOnItemClickListener listener) {
            // Takes the caller's activity as context and, unlike the list variant, sets no items
            // before showing.
            PopupMenuViewRecycler mPopupMenuView = new PopupMenuViewRecycler(activity);
            mPopupMenuView.setPopupWindow(anchor);
            mPopupMenuView.setOnItemClickListener(new PopupMenuViewRecycler.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    listener.onItemClick(view, index);
                }
            });

            mPopupMenuView.showPopupMenu();
    }

    public interface PopupMenuOnItemClickListener {
        void onItemClick(View view, int index);
    }

    public interface PopWindowOnItemClickListener<T> {
        void popOnItemClick(AdapterView<?> parent, View view, int position, long id);

        void convert(BaseAdapterHelper helper, T item);
    }

    /**
     *  选择日期
     * */
    public interface OnWheelDateSetListener {

        /**
         * 点击完成的时候触发
         * @param year
         * @param school_year_or_grade_id
         */
        public void onDone(String year, String school_year_or_grade_id);
    }

    /**
     *  日期自定义接口可清空日期对话框内容
     * */
    public interface OnWheelDateClearListener {

        /**
         * 清空的时候触发
         */
        public void onClear();
    }

    /**
     *  弹出框上操作
     * */
    public interface PopOnCheckWindowListener {

        public void copy();

        public void delete();
    }

    public static void hidePopWindow() {
        // Does nothing when no window is stored or it is already hidden.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }
}
