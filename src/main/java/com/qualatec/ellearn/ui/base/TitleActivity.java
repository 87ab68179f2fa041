/*
 * Base activity that builds a custom title bar. onCreate looks up the toolbar views in
 * getRootView(), inflates the right-hand menu into the Toolbar and the left-hand menu into a
 * separate ActionMenuView, and caches each slot as a MenuItem field before calling the subclass
 * hook onInitTitle. The setter methods then fill those slots, and on each side an icon and a text
 * item replace one another. Clicks arrive either through onMenuItemClick (plain menu items) or
 * onClick (action views, the title and the tab strip), and both forward to the overridable hooks
 * onLeftClick, onRightClick, onRightBtnTwoClick and onTitleClick. The flags set by
 * setFromPicSelect decide whether the left button and the back key close the screen at once or
 * first ask for confirmation.
 */
package com.qualatec.ellearn.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.ClickFliter;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.utils.DialogUtils;

/**
 * Abstract because every subclass must supply onInitTitle. It implements three listener interfaces
 * so the activity itself receives Toolbar menu clicks, left ActionMenuView clicks and plain view
 * clicks.
 */
public abstract class TitleActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener,
        ActionMenuView.OnMenuItemClickListener, View.OnClickListener {
    protected Toolbar toolbar;
    protected MenuItem mLeftBtn;
    protected MenuItem mLeftText;
    protected MenuItem mLeftCloseView;
    protected MenuItem mRightBtn;
    protected MenuItem mRightBtnTwo;
    protected MenuItem mRightText;
    protected View toolbarBottomLine;
    protected TextView mTitleView;//标题文本
    private TextView mPracTextView;
    private TextView mExamTextView;
    private View mPracLine;
    private View mExamLine;
    private RelativeLayout mPracRely;
    private RelativeLayout mExamRely;
    private LinearLayout mHomeworkLinearLayout;
    private OnPracItemClick mOnPracClick;
    private OnExamItemClick mOnExamClick;
    /**
     * When true, leaving through the left button or the back key depends on mIsShowDetail. When
     * false, leaving always finishes directly.
     */
    private boolean mfromPicSelect = false;
    /**
     * Only consulted while mfromPicSelect is true: true means finish at once, false means show
     * quitSubjectAlert first.
     */
    private boolean mIsShowDetail;
    /**
     * Set to true in onCreate when the intent's enter_type extra equals "Splash".
     */
    private boolean fromSplash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the root view is null, nothing below runs and every view and MenuItem field stays
        // null. Setters with a null check then do nothing.
        View rootView = getRootView();
        if (rootView != null) {
            toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
            toolbarBottomLine = (View) rootView.findViewById(R.id.toolbar_bottom_line);
            mTitleView = (TextView) rootView.findViewById(R.id.toolbar_title);
            mTitleView.setOnClickListener(this);
            // Clears the Toolbar's built-in title so only mTitleView shows text.
            toolbar.setTitle("");
            // The right-hand items live in the Toolbar's own menu. The left-hand items are
            // inflated into the ActionMenuView below, which is what places them on the left.
            toolbar.inflateMenu(R.menu.menu_toolbar_right);
            toolbar.setOnMenuItemClickListener(this);
            mHomeworkLinearLayout = (LinearLayout) rootView.findViewById(R.id.homework_title_layout);
            mPracTextView = (TextView) rootView.findViewById(R.id.prac_toolbar_title);
            mExamTextView = (TextView) rootView.findViewById(R.id.homework_toolbar_title);
            mPracLine = (View) rootView.findViewById(R.id.prac_toolbar_title_line);
            mExamLine = (View) rootView.findViewById(R.id.homework_toolbar_title_line);
            mPracRely = (RelativeLayout) rootView.findViewById(R.id.prac_relativelayout);
            mExamRely = (RelativeLayout) rootView.findViewById(R.id.exam_relativelayout);
            mHomeworkLinearLayout.setVisibility(View.GONE);
            ActionMenuView actionMenuView = (ActionMenuView) rootView.findViewById(R.id.action_menu_view);
            getMenuInflater().inflate(R.menu.menu_toolbar_left, actionMenuView.getMenu());
            actionMenuView.setOnMenuItemClickListener(this);
            mLeftBtn = actionMenuView.getMenu().findItem(R.id.left_back_btn);
            // These items use action views, so their taps reach onClick and are dispatched there
            // by view id (left_back_btn, left_text_btn).
            mLeftBtn.getActionView().setOnClickListener(this);
            mLeftText = actionMenuView.getMenu().findItem(R.id.left_text_btn);
            mLeftText.getActionView().setOnClickListener(this);
            // The close item gets no view listener, so its taps reach onMenuItemClick, which
            // routes them to onLeftCloseClick.
            mLeftCloseView = actionMenuView.getMenu().findItem(R.id.left_close_btn);

            // No listener is attached here; setRightBtn decides later whether taps come through
            // onMenuItemClick or through onClick.
            mRightBtn = toolbar.getMenu().findItem(R.id.right_btn);

            mRightText = toolbar.getMenu().findItem(R.id.right_text_btn);
            mRightText.getActionView().setOnClickListener(this);
            mRightBtnTwo = toolbar.getMenu().findItem(R.id.right_spare_btn);
            // Runs only after all items are cached, so a subclass may call any setter from
            // onInitTitle.
            onInitTitle();
            if (getIntent() != null) {
                if (getIntent().hasExtra("enter_type")) {
                    String enterType = getIntent().getStringExtra("enter_type");
                    // A Splash entry also turns off swipe-back for this screen.
                    if (enterType != null && enterType.equals("Splash")) {
                        fromSplash = true;
                        setSwipeBackEnable(false);
                    }
                }
            }

        }

    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }


    protected abstract void onInitTitle();

    @Override
    public boolean hasTitle() {
        return true;
    }

    /**
     * 设置标题
     *
     * @param title 资源ID
     */
    public void setTitleID(int title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitleText(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * 显示导航条 代替标题
     */
    public void setHwTitle(boolean isLeft) {
        // Replaces the plain title with the two-tab strip. The tab clicks in onClick call
        // mOnPracClick and mOnExamClick, so both must be registered through setOnPracClick and
        // setOnExamClick before the user taps a tab.
        mHomeworkLinearLayout.setVisibility(View.VISIBLE);
        mPracRely.setOnClickListener(this);
        mExamRely.setOnClickListener(this);
        if (isLeft) {
            setLeftItemSelect();
        } else {
            setRightItemSelect();
        }
    }

    /**
     * Marks the left (prac) tab as selected: size 18, accent color, underline shown. The right tab
     * drops to size 16 in color_25 with no underline. setRightItemSelect is the exact mirror.
     */
    private void setLeftItemSelect() {
        mPracTextView.setTextSize(18);
        mPracTextView.setTextColor(getResources().getColor(R.color.color_fe5721));
        mPracLine.setVisibility(View.VISIBLE);
        mExamTextView.setTextSize(16);
        mExamTextView.setTextColor(getResources().getColor(R.color.color_25));
        mExamLine.setVisibility(View.GONE);
    }

    private void setRightItemSelect() {
        mPracTextView.setTextSize(16);
        mPracTextView.setTextColor(getResources().getColor(R.color.color_25));
        mPracLine.setVisibility(View.GONE);
        mExamTextView.setTextSize(18);
        mExamTextView.setTextColor(getResources().getColor(R.color.color_fe5721));
        mExamLine.setVisibility(View.VISIBLE);
    }

    /**
     * 标题可点
     */
    public void enableTitleBtn() {
        if (mTitleView != null) {
            // Bounds must be set by hand because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws nothing when a drawable has no bounds.
            Drawable top_enable = getResources().getDrawable(R.drawable.ic_grey_expandable_arrow_down);
            if (top_enable != null)
                top_enable.setBounds(0, 0, top_enable.getMinimumWidth(), top_enable.getMinimumHeight());
            // Puts the down arrow to the right of the title text and makes the title clickable, so
            // taps reach onTitleClick through onClick.
            mTitleView.setCompoundDrawables(null, null, top_enable, null);
            mTitleView.setBackgroundColor(getResources().getColor(R.color.transparent));
            mTitleView.setClickable(true);
        }
    }

    protected void clickableTitleCenter() {
        if (mTitleView != null) {
            mTitleView.setClickable(true);
        }
    }

    /**
     * 左边按钮
     */
    public void setLeftBtn(int btnId) {
        if (mLeftBtn != null) {
            ImageButton imageButton = (ImageButton) mLeftBtn.getActionView();
            imageButton.setImageResource(btnId);
            // Replaces the listener set in onCreate with one that calls onLeftClick directly. The
            // result is the same as routing through onClick.
            mLeftBtn.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick(v);
                }
            });
            // Shows the icon and hides the left text, because the left side shows only one of the
            // two at a time. setLeftText does the reverse.
            mLeftBtn.setVisible(true);
            mLeftBtn.setEnabled(true);
            if (mLeftText != null) {
                mLeftText.setVisible(false);
                mLeftText.setEnabled(false);
            }
        }
    }

    /**
     * 返回按钮
     */
    public void setBackBtn() {
        setLeftBtn(R.drawable.ic_titlebar_back);
    }

    /**
     * 左边关闭按钮
     */
    public void setLeftCloseBtn(boolean show) {
        // No null check, so this requires onCreate to have found the root view.
        mLeftCloseView.setVisible(show);
        mLeftCloseView.setEnabled(show);
    }


    /**
     * 左边文字
     */
    public void setLeftText(String text) {
        if (mLeftText != null) {
            TextView textView = (TextView) mLeftText.getActionView();
            textView.setText(text);
            textView.setClickable(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick(v);
                }
            });
            mLeftText.setVisible(true);
            mLeftText.setEnabled(true);
            if (mLeftBtn != null) {
                mLeftBtn.setVisible(false);
                mLeftBtn.setEnabled(false);
            }
        }
    }

    /**
     * 左边文字
     */
    public void setLeftText(int btnId) {
        // The resource text is converted to a String, so any styling in the resource is dropped.
        setLeftText(getResources().getText(btnId).toString());
    }

    /**
     * 右边按钮
     *
     * @param btnId 强制图标
     */
    public void setRightBtn(@DrawableRes int btnId, String tip) {
        if (mRightBtn != null) {
            // Non-empty tip: the item stays a plain menu item with icon and title, and taps arrive
            // at onMenuItemClick case right_btn. Null or empty tip: an image-button action view
            // replaces it, and its taps go to this activity's onClick, which dispatches by the
            // view's id.
            if (Check.isNotEmpty(tip)) {
                mRightBtn.setIcon(btnId);
                mRightBtn.setTitle(tip);
            } else {
                mRightBtn.setActionView(R.layout.menu_layout_image_btn);
                ImageButton imageButton = (ImageButton) mRightBtn.getActionView();
                imageButton.setImageResource(btnId);
                imageButton.setOnClickListener(TitleActivity.this);
            }
            // Showing the icon hides the right text, keeping one right-hand item visible.
            mRightBtn.setVisible(true);
            mRightBtn.setEnabled(true);
            if (mRightText != null) {
                mRightText.setVisible(false);
                mRightText.setEnabled(false);
            }
        }
    }

    public void setRightBtn(@DrawableRes int btnId, int tip) {
        setRightBtn(btnId, getString(tip));
    }

    /**
     * 右边按钮
     *
     * @param btnId 强制图标
     */
    public void setRightBtn(@DrawableRes int btnId) {
        // A null tip always takes the action-view branch of setRightBtn.
        setRightBtn(btnId, null);
    }

    /**
     * Toggles the icon and the text together. For example, after setRightText, showRightBtn(true)
     * makes both right items visible, not only the text.
     */
    public void showRightBtn(boolean isShow) {
        if (mRightBtn != null) {
            mRightBtn.setVisible(isShow);
            mRightBtn.setEnabled(isShow);
        }
        if (mRightText != null) {
            mRightText.setVisible(isShow);
            mRightText.setEnabled(isShow);
        }
    }

    /**
     * 右边文字
     */
    public void setRightText(String text) {
        if (mRightText != null) {
            TextView textView = (TextView) mRightText.getActionView();
            // A null text hides the text item but does not show mRightBtn again.
            if (text != null) {
                textView.setText(text);
                textView.setClickable(true);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightClick(v);
                    }
                });
                mRightText.setVisible(true);
                mRightText.setEnabled(true);
                if (mRightBtn != null) {
                    mRightBtn.setVisible(false);
                    mRightBtn.setEnabled(false);
                }
            } else {
                mRightText.setVisible(false);
                mRightText.setEnabled(false);
            }

        }
    }

    /**
     * 右边文字
     */
    public void setRightTextWithImage(String text, int resId) {
        if (mRightText != null) {
            TextView textView = (TextView) mRightText.getActionView();
            if (text != null) {
                textView.setText(text);
                // setBounds is required here for the same reason as in enableTitleBtn. The icon is
                // drawn to the left of the text.
                Drawable drawable = getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setClickable(true);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightClick(v);
                    }
                });
                mRightText.setVisible(true);
                mRightText.setEnabled(true);
                if (mRightBtn != null) {
                    mRightBtn.setVisible(false);
                    mRightBtn.setEnabled(false);
                }
            } else {
                mRightText.setVisible(false);
                mRightText.setEnabled(false);
            }
        }
    }

    /**
     * 右边html文字
     */
    public void setRightText(Spanned text) {
        if (mRightText != null) {
            TextView textView = (TextView) mRightText.getActionView();
            if (text != null) {
                // Spanned keeps the markup styling that the String overload would lose.
                textView.setText(text);
                textView.setClickable(true);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRightClick(v);
                    }
                });
                mRightText.setVisible(true);
                mRightText.setEnabled(true);
                if (mRightBtn != null) {
                    mRightBtn.setVisible(false);
                    mRightBtn.setEnabled(false);
                }
            } else {
                mRightText.setVisible(false);
                mRightText.setEnabled(false);
            }

        }
    }

    /**
     * 右边文字
     */
    public void setRightText(int btnId) {
        // As with setLeftText(int), the resource text loses its styling through toString.
        setRightText(getResources().getText(btnId).toString());
    }

    /**
     * Compares the visible label, so it returns true only while the right text is exactly 提交. Any
     * other label, or a missing text item, gives false.
     */
    public boolean isEnableClick() {
        if (mRightText != null) {
            TextView textView = (TextView) mRightText.getActionView();
            if (textView.getText().toString().equals("提交")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 右备用按钮
     */
    public void setRightBtnTwo(boolean visible) {
        // No null check, unlike setRightBtnTwoRes.
        mRightBtnTwo.setVisible(visible);
        mRightBtnTwo.setEnabled(visible);
    }

    /**
     * 右边备用按钮
     *
     * @param btnId 强制图标
     */
    public void setRightBtnTwoRes(@DrawableRes int btnId, String tip) {
        // Uses the same two modes as setRightBtn. Unlike setRightBtn, it does not hide any other
        // right-hand item.
        if (mRightBtnTwo != null) {
            if (Check.isNotEmpty(tip)) {
                mRightBtnTwo.setIcon(btnId);
                mRightBtnTwo.setTitle(tip);
            } else {
                mRightBtnTwo.setActionView(R.layout.menu_layout_image_btn);
                ImageButton imageButton = (ImageButton) mRightBtnTwo.getActionView();
                imageButton.setImageResource(btnId);
                imageButton.setOnClickListener(TitleActivity.this);
            }
            mRightBtnTwo.setVisible(true);
            mRightBtnTwo.setEnabled(true);
        }
    }

    public void setRightBtnTwoRes(@DrawableRes int btnId, int tip) {
        setRightBtnTwoRes(btnId, getString(tip));
    }

    public void setRightBtnTwoRes(@DrawableRes int btnId) {
        // A null tip always chooses the image action view.
        setRightBtnTwoRes(btnId, null);
    }

    /**
     * Disables both the MenuItem and its TextView, and shows the state by color: primary when
     * clickable, text_grey when not.
     */
    protected void clickableRightText(boolean clickable) {
        if (mRightText != null) {
            mRightText.setEnabled(clickable);
            TextView textView = (TextView) mRightText.getActionView();
            textView.setEnabled(clickable);
            textView.setTextColor(clickable ? getResources().getColor(R.color.primary) : getResources().getColor(R.color.text_grey));
        }
    }

    /**
     * 右按钮提示红点
     */
    public void setRightBtnRedot(boolean visible) {
        int[] btnLoc = new int[2];
        mRightBtn.getActionView().getLocationOnScreen(btnLoc);
    }

    /**
     * 右文本颜色
     */
    public void setRightTextColor(int color) {
        // Takes a resolved color value, not a resource id.
        if (mRightText != null) {
            TextView textView = (TextView) mRightText.getActionView();
            textView.setTextColor(color);
        }
    }

    /**
     * 左文本颜色
     */
    public void setLeftTextColor(int color) {
        // No null check; this requires the left text item to exist.
        TextView textView = (TextView) mLeftText.getActionView();
        textView.setTextColor(color);
    }

    /**
     * 标题文本颜色
     */
    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * 改变toolbar颜色
     *
     * @param color 颜色资源ID
     */
    public void setToolbarColor(int color) {
        // Unlike the text-color setters, this takes a color resource id and resolves it. It also
        // paints the bottom line so it blends with the toolbar.
        toolbar.setBackgroundColor(getResources().getColor(color));
        toolbarBottomLine.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Sets both exit flags at once. The flags are read by onLeftClick and onBackPressed.
     */
    public void setFromPicSelect(boolean b, boolean isDetail) {
        mfromPicSelect = b;
        mIsShowDetail = isDetail;
    }

    /**
     * @param v 左按钮图标或文本
     */
    public void onLeftClick(View v) {
        // Decision table: not pic-select → finish. Pic-select with detail → finish. Pic-select
        // without detail → ask first.
        if (mfromPicSelect) {
            //详情页直接关闭，否则弹出退出提醒
            if (mIsShowDetail) {
                finish();
            } else {
                quitSubjectAlert();
            }
        } else {
            finish();
        }
    }

    /**
     * 退出时弹出提醒
     */
    public void quitSubjectAlert() {
        // A confirmation dialog with the quit_alert message and sure/cancel buttons. Only the
        // positive button finishes the activity; the negative callback does nothing.
        DialogUtils.showEllearnDialog(TitleActivity.this, null, getString(R.string.quit_alert), null, getResources().getString(R.string.sure), getResources().getString(R.string.cancel), new DialogUtils.IDialogButtonCallback() {
            @Override
            public void onPositiveBtnClick() {
                finish();
            }

            @Override
            public void onNegativeBtnClick() {

            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Mirrors onLeftClick. super.onBackPressed is never called, so these finish() calls are
        // the only ways the back key closes the screen.
        if (mfromPicSelect) {
            //详情页直接关闭，否则弹出退出提醒
            if (mIsShowDetail) {
                finish();
            } else {
                quitSubjectAlert();
            }
        } else {
            finish();
        }
    }

    public void onLeftCloseClick(View view) {
        // In pic-select mode the close button is ignored entirely, so there is no confirmation
        // dialog either.
        if (!mfromPicSelect) {
            finish();
        }
    }

    /**
     *
     * @param v    右边按钮图标或文本
     */
    public void onRightClick(View v) {

    }

    /**
     *
     * @param v   标题
     */
    public void onTitleClick(View v) {
    }


    /**
     * 右边备用按钮事件
     */

    public void onRightBtnTwoClick(View v) {

    }


    /**
     * Shared by the Toolbar and the ActionMenuView. It always returns true, marking every item
     * click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.left_close_btn:
                onLeftCloseClick(menuItem.getActionView());
                break;
            case R.id.right_btn:
                // Right-button clicks are forwarded only when ClickFliter.canClick returns true.
                // The spare button and the close button are not gated.
                if (ClickFliter.canClick()) {
                    onRightClick(menuItem.getActionView());
                }
                break;
            case R.id.right_spare_btn:
                onRightBtnTwoClick(menuItem.getActionView());
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids that are not listed fall through to default and are ignored.
        switch (v.getId()) {
            case R.id.left_back_btn:
            case R.id.left_text_btn:
                onLeftClick(v);
                break;
            case R.id.right_spare_btn:
                onRightBtnTwoClick(v);
                break;
            case R.id.right_btn:
            case R.id.right_text_btn:
                // The same ClickFliter gate applies to the right icon and the right text.
                if (ClickFliter.canClick()) {
                    onRightClick(v);
                }
                break;
            case R.id.toolbar_title:
                onTitleClick(v);
                break;
            case R.id.prac_relativelayout:
                // The tab is restyled before the listener runs, so the listener sees the new
                // selection already drawn.
                setLeftItemSelect();
                mOnPracClick.onPracItemClick();
                break;
            case R.id.exam_relativelayout:
                setRightItemSelect();
                mOnExamClick.onExamItemClick();
                break;
            default:
                break;
        }
    }

    /**
     * The callbacks the tab strip needs. One of each must be registered before setHwTitle's tabs
     * can be tapped.
     */
    public interface OnPracItemClick {
        void onPracItemClick();
    }

    public interface OnExamItemClick {
        void onExamItemClick();
    }


    /**
     * Stores the listener called after the prac tab is selected. A later call replaces the earlier
     * listener.
     */
    public void setOnPracClick(OnPracItemClick onPracClick) {
        this.mOnPracClick = onPracClick;
    }

    /**
     * Stores the listener called after the exam tab is selected. A later call replaces the earlier
     * listener.
     */
    public void setOnExamClick(OnExamItemClick onExamItemClick) {
        this.mOnExamClick = onExamItemClick;
    }

}
