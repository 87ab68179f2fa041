/*
 * Builds the dialog's view in code: a white LinearLayout with rounded corners holds an optional
 * title and a ListView fed by an inner adapter over the item strings. EllearnDialog.setUp installs
 * that view from the constructor. Every public constructor passes through the private one,
 * supplying the defaults: item layout 0, no title, plain text and selected position -1. Each row's
 * colour comes from comparing its position with the fixed selected position.
 */
package com.qualatec.ellearn.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Single-choice list dialog. A tap on an item calls the listener and closes the dialog. The
 * selected item is drawn in the selected colour.
 */
public class CustomSelectDialog extends Dialog {

    private final Activity mActivity;
    private final SelectDialogListener mListener;
    private final List<String> mItems;
    private final int mItemLayoutRes;
    private final boolean mIsHtml;
    private final int mSelectedPos;
    /**
     * The defaults are ARGB values, and setItemColor replaces them with colours resolved from
     * resources.
     */
    private int mSelectedColor = 0xff25c17c;
    private int mNormalColor = 0xff333333;

    public CustomSelectDialog(Activity activity, SelectDialogListener listener, List<String> items) {
        // -1 matches no row position, so no row is highlighted.
        this(activity, listener, items, -1);
    }

    public CustomSelectDialog(Activity activity, SelectDialogListener listener, List<String> items, int selectedPos) {
        this(activity, 0, listener, items, null, false, selectedPos);
    }

    /**
     * itemLayoutRes is a layout whose root is a TextView.
     */
    public CustomSelectDialog(Activity activity, int itemLayoutRes, SelectDialogListener listener, List<String> items,
                              String title, boolean isHtml) {
        this(activity, itemLayoutRes, listener, items, title, isHtml, -1);
    }

    private CustomSelectDialog(Activity activity, int itemLayoutRes, SelectDialogListener listener, List<String> items,
                               String title, boolean isHtml, int selectedPos) {
        super(activity);
        mActivity = activity;
        mItemLayoutRes = itemLayoutRes;
        mListener = listener;
        mItems = items;
        mIsHtml = isHtml;
        mSelectedPos = selectedPos;
        // The view is built inside the constructor, so every field createView and the adapter read
        // must be assigned first. Row colours are read when rows bind, so setItemColor still
        // affects rows bound afterwards.
        EllearnDialog.setUp(this, activity, createView(title));
    }

    /**
     * Both arguments are colour resource ids.
     */
    public void setItemColor(int selectedColorRes, int normalColorRes) {
        // The resource ids are resolved here, so the fields hold ARGB values just as the defaults
        // do.
        mSelectedColor = mActivity.getResources().getColor(selectedColorRes);
        mNormalColor = mActivity.getResources().getColor(normalColorRes);
    }

    private View createView(String title) {
        int padding = dp(16);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        layout.setBackground(background);
        // A null title adds no title view, while any non-null string adds one.
        if (title != null) {
            TextView titleView = new TextView(mActivity);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(0xff333333);
            // The bottom padding is half the others: 8 dp under the title against 16 dp elsewhere.
            titleView.setPadding(padding, padding, padding, padding / 2);
            layout.addView(titleView);
        }
        ListView listView = new ListView(mActivity);
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called before dismiss() and must not be null, or the tap throws.
                mListener.onItemClick(parent, view, position, id);
                dismiss();
            }
        });
        layout.addView(listView);
        return layout;
    }

    private int dp(int value) {
        return EllearnDialog.dp(mActivity, value);
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public String getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // All rows share one view type, so any recycled row is a TextView that can be rebound.
            TextView view = (TextView) convertView;
            if (view == null) {
                if (mItemLayoutRes != 0) {
                    // The cast requires the layout's root to be a TextView, or it throws
                    // ClassCastException.
                    view = (TextView) LayoutInflater.from(mActivity).inflate(mItemLayoutRes, parent, false);
                } else {
                    view = new TextView(mActivity);
                    view.setGravity(Gravity.CENTER_VERTICAL);
                    // The default row is at least 48 dp high, with 16 dp of padding on each side.
                    view.setMinHeight(dp(48));
                    view.setPadding(dp(16), 0, dp(16), 0);
                    view.setTextSize(16);
                }
            }
            String item = getItem(position);
            // With isHtml the markup in each item is rendered, otherwise tags show as literal
            // text.
            view.setText(mIsHtml ? Html.fromHtml(item) : item);
            // Set on every bind because a recycled row may still carry the other colour.
            view.setTextColor(position == mSelectedPos ? mSelectedColor : mNormalColor);
            return view;
        }
    }

    public interface SelectDialogListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
