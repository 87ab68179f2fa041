/*
 * Builds a fragment screen with a toolbar on top and a subclass-supplied content view below it.
 * The content view is wrapped in a StatefulFrameLayout so it can show state views. findTitleViews
 * looks up the toolbar's slot items once: a left icon and left text in a separate ActionMenuView,
 * and a right icon, right text and a second right icon in the toolbar's own menu. The setters show
 * one variant per side and hide the other. Clicks reach the overridable hooks through
 * onMenuItemClick for plain menu items and onClick for action views, and right-side clicks are
 * gated by ClickFliter.canClick(). Title setters only take effect after onCreateView has run
 * findTitleViews, and do nothing before then.
 */
package com.qualatec.ellearn.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.ClickFliter;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.StatefulFrameLayout;

/**
 * @describe 带Toolbar的Fragment的基类
 */
public abstract class TitleFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener,
        ActionMenuView.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Holds the subclass content; getStatefulFrameLayout returns it for state handling.
     */
    StatefulFrameLayout mContentView;
    public Toolbar toolbar;

    private TextView mTitleView;
    private MenuItem mLeftBtn;
    private MenuItem mRightBtn;
    private MenuItem mRightBtnTwo;
    private MenuItem mRightText;
    private MenuItem mLeftText ;

    // 页面的View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Vertical root: the toolbar inflated next becomes its first child and the content frame
        // its second.
        mRootView = new LinearLayout(mContext);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((LinearLayout) mRootView).setOrientation(LinearLayout.VERTICAL);

        // Passing mRootView as the parent attaches the inflated toolbar layout directly to the
        // root.
        inflater.inflate(R.layout.toolbar_layout, mRootView);

        mContentView = new StatefulFrameLayout(mContext);
        mContentView.addView(createContentView(inflater));
        // In a vertical LinearLayout, MATCH_PARENT height gives the content the space left below
        // the toolbar.
        mRootView.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findTitleViews();

        // Binding happens after the content is in the tree, so the subclass's bound fields inside
        // the content view can resolve.
        ButterKnife.bind(this,mRootView);
        // Data is set up first, then the empty-state view, then the views, and the title comes
        // last so that the title setters see the fields that findTitleViews filled.
        onInitData(savedInstanceState);
        initEmptyView(getStatefulFrameLayout());
        onInitView();

        onInitTitle();
        return mRootView;
    }

    // 可以通过重写该方法定制标题的颜色，文本、按钮的背景图片
    protected void findTitleViews() {
        toolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
        mTitleView = (TextView) mRootView.findViewById(R.id.toolbar_title);
        mTitleView.setOnClickListener(this);
        // Clears the built-in toolbar title so only the custom mTitleView shows text.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menu_toolbar_right);
        // Only reaches items without an action view; items that have an action view get their
        // clicks through onClick instead.
        toolbar.setOnMenuItemClickListener(this);

        ActionMenuView actionMenuView = (ActionMenuView) mRootView.findViewById(R.id.action_menu_view);
        // The left items live in their own ActionMenuView, which is inflated from a separate menu
        // resource.
        mContext.getMenuInflater().inflate(R.menu.menu_toolbar_left, actionMenuView.getMenu());
        actionMenuView.setOnMenuItemClickListener(this);
        mLeftBtn = actionMenuView.getMenu().findItem(R.id.left_back_btn);
        // The left icon uses an action view, so its clicks come to onClick, not onMenuItemClick.
        mLeftBtn.getActionView().setOnClickListener(this);

        mLeftText = actionMenuView.getMenu().findItem(R.id.left_text_btn) ;
        mLeftText.getActionView().setOnClickListener(this);

        mRightBtn = toolbar.getMenu().findItem(R.id.right_btn);
        mRightText = toolbar.getMenu().findItem(R.id.right_text_btn);
        mRightText.getActionView().setOnClickListener(this);
        // No listener is set here, so this item's clicks go through onMenuItemClick until
        // setRightBtnTwoRes installs an image action view.
        mRightBtnTwo = toolbar.getMenu().findItem(R.id.right_spare_btn);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    // 创建标题栏下方的内容布局
    protected abstract View createContentView(LayoutInflater inflater);

    // 设置标题
    public void setTitleID(int title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitleText(String title){
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void enableTitleBtn() {
        if (mTitleView != null) {
            // setCompoundDrawables draws nothing without explicit bounds, so the drawable is sized
            // to its minimum dimensions first. The down arrow sits to the right of the title.
            Drawable titleBtn = getResources().getDrawable(R.drawable.ic_arrow_down);
            titleBtn.setBounds(0, 0, titleBtn.getMinimumWidth(), titleBtn.getMinimumHeight());
            mTitleView.setCompoundDrawables(null, null, titleBtn, null);
            mTitleView.setClickable(true);
        }
    }

    // 设置左边按钮
    public void setLeftBtn(int btnId) {
        if (mLeftBtn != null) {
            ImageButton imageButton = (ImageButton) mLeftBtn.getActionView();
            imageButton.setImageResource(btnId);
            mLeftBtn.setVisible(true);
            mLeftBtn.setEnabled(true);

            if (mLeftText != null) {
                mLeftText.setVisible(false);
                mLeftText.setEnabled(false);
            }
        }
    }

    public void setBackBtn(){
        setLeftBtn(R.drawable.ic_titlebar_back);
    }

    // 设置右边按钮
    public void setRightBtn(@DrawableRes int btnRes, String tip) {
        if (mRightBtn != null) {
            if (Check.isNotEmpty(tip)) {
                mRightBtn.setIcon(btnRes);
                mRightBtn.setTitle(tip);
            } else {
                mRightBtn.setActionView(R.layout.menu_layout_image_btn);
                ImageButton imageButton = (ImageButton) mRightBtn.getActionView();
                imageButton.setImageResource(btnRes);
                imageButton.setOnClickListener(this);
            }
            mRightBtn.setVisible(true);
            mRightBtn.setEnabled(true);

            // The right side shows either the icon or the text, never both, so the text item is
            // hidden.
            if (mRightText != null) {
                mRightText.setVisible(false);
                mRightText.setEnabled(false);
            }
        }
    }

    public void setRightBtn(@DrawableRes int btnRes, int tip) {
        // The tip is resolved from a string resource before the String overload runs.
        setRightBtn(btnRes, getString(tip));
    }

    public void setRightBtn(@DrawableRes int btnRes) {
        setRightBtn(btnRes, null);
    }

    public void showRightBtn(boolean isShow) {
        mRightBtn.setVisible(isShow);
        mRightBtn.setEnabled(isShow);
    }

    public void setRightText(String text) {
        if (mRightText != null) {
            TextView textView = (TextView) mRightText.getActionView();
            textView.setText(text);
            // Makes the text view clickable so its clicks are delivered to onClick.
            textView.setClickable(true);

            mRightText.setVisible(true);
            mRightText.setEnabled(true);

            // Showing the right text hides the right icon, which mirrors setRightBtn.
            if (mRightBtn != null) {
                mRightBtn.setVisible(false);
                mRightBtn.setEnabled(false);
            }
        }
    }

    public void setLeftText(String text) {
        if (mLeftText != null) {
            TextView textView = (TextView) mLeftText.getActionView();
            textView.setText(text);
            textView.setClickable(true);

            mLeftText.setVisible(true);
            mLeftText.setEnabled(true);

            if (mLeftBtn != null) {
                mLeftBtn.setVisible(false);
                mLeftBtn.setEnabled(false);
            }
        }
    }

    /**
     * Same icon-or-action-view choice as setRightBtn, but nothing else is hidden, so this item can
     * appear next to the right icon or the right text.
     */
    public void setRightBtnTwoRes(@DrawableRes int btnRes, String tip) {
        if (mRightBtnTwo != null) {
            if (Check.isNotEmpty(tip)) {
                mRightBtnTwo.setIcon(btnRes);
                mRightBtnTwo.setTitle(tip);
            } else {
                mRightBtnTwo.setActionView(R.layout.menu_layout_image_btn);
                ImageButton imageButton = (ImageButton) mRightBtnTwo.getActionView();
                imageButton.setImageResource(btnRes);
                imageButton.setOnClickListener(this);
            }
            mRightBtnTwo.setVisible(true);
            mRightBtnTwo.setEnabled(true);
        }
    }

    public void setRightBtnTwoRes(@DrawableRes int btnRes, int tip) {
        setRightBtnTwoRes(btnRes, getString(tip));
    }

    public void setRightBtnTwoRes(@DrawableRes int btnRes) {
        setRightBtnTwoRes(btnRes, null);
    }

    public void setRightText(int btnId) {
        // Converts the resource text to a String, which drops any styling, and reuses the String
        // overload.
        setRightText(getResources().getText(btnId).toString());
    }

    public void setLeftText(int btnId) {
        setLeftText(getResources().getText(btnId).toString()) ;
    }

    // 设置标题栏是否隐藏
    public void setToolbarGone(boolean isGone) {
        if (isGone) {
            // GONE frees the toolbar's space, so the content frame takes the full height.
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置可不可以点击状态栏右边文字
     *
     * @param enable true:可点击,false：不可点击
     */
    protected void clickableRightText(boolean enable) {
        if (mRightText != null) {
            mRightText.setEnabled(enable);
            TextView textView = (TextView) mRightText.getActionView();
            textView.setEnabled(enable);
            textView.setTextColor(enable ? getResources().getColor(R.color.primary) : getResources().getColor(R.color.text_grey));
        }
    }

    /**
     * 标题左上角控件监听器。在子类中重写该方法。
     */
    public void onLeftClick(View view) {
    }

    /**
     * 标题右上角控件监听器。在子类中重写该方法。
     */
    public void onRightClick(View view) {
    }

    /**
     * 标题名字控件监听器。在子类中重写该方法。
     */
    public void onTitleClick(View view) {
    }

    /**
     * 标题右上角第二个控件监听器。在子类中重写该方法。
     */
    public void onRightBtnTwoClick(View view) {
    }

    // 初始化数据
    public abstract void onInitData(Bundle savedInstanceState);

    // 初始化view
    public abstract void onInitView();

    // 初始化标题
    public abstract void onInitTitle();

    @Override
    public StatefulFrameLayout getStatefulFrameLayout() {
        return mContentView;
    }


    /**
     * 设置title的中间项可以点击
     */
    protected void clickableTitleCenter() {
        if (mTitleView != null) {
            mTitleView.setClickable(true);
        }
    }

    public void setLeftBtnReDot(boolean isShow) {
        int[] location = new int[2];
        mLeftBtn.getActionView().getLocationOnScreen(location);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handles menu items without action views. The second right item is not throttled, and the
        // main right item fires only when ClickFliter.canClick() allows it.
        switch (item.getItemId()) {
            case R.id.right_spare_btn:
                onRightBtnTwoClick(item.getActionView());
                break;
            case R.id.right_btn:
                if (ClickFliter.canClick()) {
                    onRightClick(item.getActionView());
                }
                break;
        }
        // Returns true for every item, so the click counts as handled even when no id matches.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Matches on the clicked view's id, so an action view reaches a hook only when its id
        // equals one of these ids. Both left variants go to onLeftClick.
        switch (v.getId()) {
            case R.id.toolbar_title:
                onTitleClick(v);
                break;
            case R.id.left_back_btn:
                onLeftClick(v);
                break;
            case R.id.left_text_btn :
                onLeftClick(v);
                break ;
            case R.id.right_spare_btn:
                onRightBtnTwoClick(v);
                break;
            case R.id.right_text_btn:
            // Right text and right icon share one hook and the same ClickFliter gate.
            case R.id.right_btn:
                if (ClickFliter.canClick()) {
                    onRightClick(v);
                }
                break;
        }
    }
}
