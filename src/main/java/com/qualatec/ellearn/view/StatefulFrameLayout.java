/*
 * Switches a frame between its first child, treated as the content, and an overlay that shows a
 * loading, empty or error view. The overlay, a full-size RelativeLayout, is added as a second
 * child the first time a non-content state is requested. Each state view is inflated lazily from a
 * layout resource and kept for reuse. The setters and XML attributes only store configuration,
 * which is read when a view is built. Loading and empty views are configured only at their first
 * inflation, while the error view is reconfigured on every show.
 */
package com.qualatec.ellearn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.ellearn.R;

public class StatefulFrameLayout extends FrameLayout {

    private View mContentView;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;

    private int mCustomLoadingViewRes;
    private int mCustomEmptyViewRes;
    private int mCustomErrorViewRes;

    //自定义文字
    private CharSequence mCustomEmptyText;
    private CharSequence mCustomErrorText;
    private CharSequence mCustomLoadingText;
    private CharSequence mCustomErrorBtnText;
    private CharSequence mCustomEmptyBtnText;

    //自定义图片
    private int mCustomLoadingDrawableId = 0;
    private int mCustomEmptyDrawableId = 0;
    private int mCustomErrorDrawableId = 0;

    private boolean mShowErrorBtn; // 是否显示错误状态重试按钮
    private View.OnClickListener mErrorBtnClickListener; // 重试按钮事件监听器
    private boolean mShowLoadingProgressBar = true; // 是否显示加载状态进度条
    private boolean mShowEmptyBtn; // 是否显示空数据状态按钮
    private View.OnClickListener mEmptyBtnClickListener; // 空数据按钮事件监听器

    private RelativeLayout mOtherStateLayout; //其他状态布局

    /**
     * The values 0–3 match the declaration order, so fromValue indexes values() directly; any
     * other number throws ArrayIndexOutOfBoundsException.
     */
    public enum State {
            CONTENT(0), LOADING(1), EMPTY(2), ERROR(3);
        int mValue;

        State(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        static State fromValue(int value) {
            return values()[value];
        }
    }

    /**
     * Non-content states hide the content child with no null check, so the layout must already
     * have a child when they are shown.
     */
    public void setState(final State state) {
        setDefaultValues(state);
        switch (state) {
            case CONTENT:
                if (mContentView != null) {
                    mContentView.setVisibility(VISIBLE);
                }
                if (mOtherStateLayout != null){
                    mOtherStateLayout.setVisibility(GONE);
                }
                break;
            case LOADING:
                // hide content
                mContentView.setVisibility(GONE);
                // Configuration runs only when this view is first inflated; a view passed to
                // setLoadingView, or one already built, is used as it is, so later text or image
                // setters do not reach it.
                if (null == mLoadingView) {
                    mLoadingView = LayoutInflater.from(getContext()).inflate(mCustomLoadingViewRes, null);
                    View pbView = mLoadingView.findViewById(R.id.loading_view_pb);
                    if (pbView != null) {
                        pbView.setVisibility(mShowLoadingProgressBar ? VISIBLE : GONE);
                    }
                    View tvView = mLoadingView.findViewById(R.id.loading_view_tv);
                    if (tvView != null) {
                        if (!TextUtils.isEmpty(mCustomLoadingText)) {
                            ((TextView) tvView).setText(mCustomLoadingText);
                        }
                        // A custom drawable goes above the loading text and replaces the progress
                        // bar, even when mShowLoadingProgressBar is true.
                        if (mCustomLoadingDrawableId > 0){
                            ((TextView) tvView).setCompoundDrawablesWithIntrinsicBounds(0, mCustomLoadingDrawableId, 0, 0);
                            if (pbView != null) {
                                pbView.setVisibility(GONE);
                            }
                        }
                    }
                }
                // The overlay holds one state view at a time; clearing it first also detaches the
                // previous state view so it can be re-added later.
                mOtherStateLayout.removeAllViews();
                mOtherStateLayout.addView(mLoadingView);
                mOtherStateLayout.setVisibility(VISIBLE);
                break;
            case EMPTY:
                // hide content
                mContentView.setVisibility(GONE);
                // Like loading, the empty view is configured only on first inflation, and setEmpty
                // shares the same cached instance, so whichever path inflates first decides its
                // text and button.
                if (mEmptyView == null) {
                    mEmptyView = LayoutInflater.from(getContext()).inflate(mCustomEmptyViewRes, null);
                    View tvView = mEmptyView.findViewById(R.id.empty_view_tv);
                    if (tvView != null) {
                        if(!TextUtils.isEmpty(mCustomEmptyText)){
                            ((TextView) tvView).setText(mCustomEmptyText);
                        }
                        if (mCustomEmptyDrawableId > 0){
                            ((TextView) tvView).setCompoundDrawablesWithIntrinsicBounds(0, mCustomEmptyDrawableId, 0, 0);
                        }
                    }

                    View btnView = mEmptyView.findViewById(R.id.empty_view_btn);
                    if (btnView != null) {
                        btnView.setVisibility(mShowEmptyBtn ? VISIBLE : GONE);
                        if (!TextUtils.isEmpty(mCustomEmptyBtnText)){
                            ((Button) btnView).setText(mCustomEmptyBtnText);
                        }
                        // The listener is attached only when it was set before this inflation;
                        // setting it later has no effect on a cached view.
                        if (mEmptyBtnClickListener != null) {
                            btnView.setOnClickListener(mEmptyBtnClickListener);
                        }
                    }
                }
                mOtherStateLayout.removeAllViews();
                mOtherStateLayout.addView(mEmptyView);
                mOtherStateLayout.setVisibility(VISIBLE);
                break;
            case ERROR:
                // hide content
                mContentView.setVisibility(GONE);
                if (null == mErrorView) {
                    mErrorView = LayoutInflater.from(getContext()).inflate(mCustomErrorViewRes, null);
                }
                // These steps sit outside the null check, so error text, drawable, button
                // visibility and listener set after the first show still apply on the next
                // showError.
                View tvView = mErrorView.findViewById(R.id.error_view_tv);
                if (tvView != null) {
                    if(!TextUtils.isEmpty(mCustomErrorText)){
                        ((TextView) tvView).setText(mCustomErrorText);
                    }
                    if (mCustomErrorDrawableId > 0){
                        ((TextView) tvView).setCompoundDrawablesWithIntrinsicBounds(0, mCustomErrorDrawableId, 0, 0);
                    }
                }
                View btnView = mErrorView.findViewById(R.id.error_view_btn);
                if (btnView != null) {
                    btnView.setVisibility(mShowErrorBtn ? VISIBLE : GONE);
                    if (!TextUtils.isEmpty(mCustomErrorBtnText)){
                        ((Button) btnView).setText(mCustomErrorBtnText);
                    }
                    if (mErrorBtnClickListener != null) {
                        btnView.setOnClickListener(mErrorBtnClickListener);
                    }
                }
                mOtherStateLayout.removeAllViews();
                mOtherStateLayout.addView(mErrorView);
                mOtherStateLayout.setVisibility(VISIBLE);
                break;
        }

    }

    /**
     * Caches the first child as the content once, and builds the overlay only for a non-content
     * state, so showContent alone never adds it.
     */
    private void setDefaultValues(State state) {
        if (null == mContentView) {
            mContentView = getChildAt(0);
        }
        if(state != State.CONTENT && null == mOtherStateLayout){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mOtherStateLayout = new RelativeLayout(getContext());
            mOtherStateLayout.setGravity(Gravity.CENTER);
            mOtherStateLayout.setLayoutParams(params);
            mOtherStateLayout.setBackgroundResource(R.color.bg_color);
            // Added after the content child, so the FrameLayout draws it on top and its background
            // covers the content area.
            addView(mOtherStateLayout);
        }
    }

    public void showContent() {
        setState(State.CONTENT);
    }

    public void showLoading() {
        setState(State.LOADING);
    }

    public void showEmpty() {
        setState(State.EMPTY);
    }

    /**
     * @param iconResId  图标
     * @param emptyText     文字
     * @param showBtn    是否显示按钮
     * @param btnText    按钮文字
     */
    public void showEmpty(int iconResId, String emptyText, boolean showBtn, String btnText) {
        setEmpty(iconResId, emptyText, showBtn, btnText);
    }
    /**
     * 设置自定义空状态
     * @param iconResId  图标
     * @param emptyText     文字
     * @param showBtn    是否显示按钮
     * @param btnText    按钮文字
     */
    private void setEmpty(int iconResId, String emptyText, boolean showBtn, String btnText) {
        // Custom empty state: its arguments are applied only if the empty view has not been
        // inflated yet; otherwise the cached view is shown unchanged.
        setDefaultValues(State.EMPTY);
        if (null != mContentView) {
            mContentView.setVisibility(GONE);
        }
        if (null == mEmptyView) {
            mEmptyView = LayoutInflater.from(getContext()).inflate(mCustomEmptyViewRes, null);
            View tvView = mEmptyView.findViewById(R.id.empty_view_tv);
            if (null != tvView) {
                ((TextView) tvView).setText(emptyText);
            }
            View btnView = mEmptyView.findViewById(R.id.empty_view_btn);
            if (btnView != null) {
                btnView.setVisibility(showBtn ? VISIBLE : GONE);
                if (!TextUtils.isEmpty(btnText)){
                    ((Button) btnView).setText(btnText);
                }
                if (mEmptyBtnClickListener != null) {
                    btnView.setOnClickListener(mEmptyBtnClickListener);
                }
            }
            // The icon goes into a separate ImageView here, whereas setState places
            // mCustomEmptyDrawableId as a drawable above the text.
            View imageView = mEmptyView.findViewById(R.id.empty_view_image);
            if (null != imageView){
                ((ImageView)imageView).setImageResource(iconResId);
            }
        }
        if (null != mOtherStateLayout){
            mOtherStateLayout.removeAllViews();
            mOtherStateLayout.addView(mEmptyView);
            mOtherStateLayout.setVisibility(VISIBLE);
        }
    }
    public void showError() {
        setState(State.ERROR);
    }

    public void setLoadingView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setLoadingViewResource(@LayoutRes int layoutRes) {
        mCustomLoadingViewRes = layoutRes;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void setEmptyViewResource(@LayoutRes int layoutRes) {
        mCustomEmptyViewRes = layoutRes;
    }

    public void setErrorView(View errorView) {
        mErrorView = errorView;
    }

    public void setErrorViewResource(@LayoutRes int layoutRes) {
        mCustomErrorViewRes = layoutRes;
    }

    public void setShowErrorBtn(boolean show) {
        mShowErrorBtn = show;
    }

    public void setErrorBtnText(String text) {
        mCustomErrorBtnText = text;
        // Giving the error button a text or a listener also turns it on; setShowErrorBtn(false)
        // afterwards hides it again.
        mShowErrorBtn = true;
    }

    public void setErrorBtnText(@StringRes int resId) {
        setErrorBtnText(getResources().getString(resId));
    }

    public void setOnErrorBtnClickListener(OnClickListener listener) {
        mErrorBtnClickListener = listener;
        mShowErrorBtn = true;
    }

    public void setShowEmptyBtn(boolean show) {
        mShowEmptyBtn = show;
    }

    public void setEmptyBtnText(@StringRes int resId) {
        setEmptyBtnText(getResources().getString(resId));
    }

    public void setEmptyBtnText(String text) {
        mCustomEmptyBtnText = text;
        // Setting the empty button text turns the button on, but setOnEmptyBtnClickListener alone
        // does not.
        mShowEmptyBtn = true;
    }

    public void setOnEmptyBtnClickListener(OnClickListener listener) {
        mEmptyBtnClickListener = listener;
    }

    public void setLoadingText(@StringRes int resId){
        setLoadingText(getResources().getString(resId));
    }
    public void setLoadingText(CharSequence text){
        mCustomLoadingText = text;
    }
    public void setEmptyText(@StringRes int resId){
        setEmptyText(getResources().getString(resId));
    }
    public void setEmptyText(CharSequence text){
        mCustomEmptyText = text;
    }
    public void setErrorText(@StringRes int resId){
        setErrorText(getResources().getString(resId));
    }
    public void setErrorText(CharSequence text){
        mCustomErrorText = text;
    }

    public void setLoadingImageResource(@DrawableRes int resId){
        // An id of 0 means no custom image, because setState applies the drawable only when the id
        // is above 0.
        mCustomLoadingDrawableId = resId;
    }
    public void setEmptyImageResource(@DrawableRes int resId){
        mCustomEmptyDrawableId = resId;
    }
    public void setErrorImageResource(@DrawableRes int resId){
        mCustomErrorDrawableId = resId;
    }
    public void setShowLoadingProgressBar(boolean show) {
        mShowLoadingProgressBar = show;
    }


    public StatefulFrameLayout(Context context) {
        this(context, null);
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public StatefulFrameLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // read attributes from xml
        TypedArray attrArr = context.obtainStyledAttributes(attrs, R.styleable.StatefulFrameLayout);

        // Missing layout attributes fall back to the default layouts, so each state always has a
        // resource to inflate.
        mCustomLoadingViewRes = attrArr.getResourceId(2,
                R.layout.default_loading_layout);
        mCustomEmptyViewRes = attrArr.getResourceId(1,
                R.layout.default_empty_layout);
        mCustomErrorViewRes = attrArr.getResourceId(0,
                R.layout.default_error_layout);

        if (attrArr.hasValue(6)){
            mCustomEmptyText = attrArr.getString(6);
        }
        if (attrArr.hasValue(7)){
            mCustomErrorText = attrArr.getString(7);
        }
        if (attrArr.hasValue(8)){
            mCustomLoadingText = attrArr.getString(8);
        }

        // The hasValue checks leave the drawable ids at 0 when the attribute is absent, which the
        // > 0 tests in setState treat as no image.
        if (attrArr.hasValue(4)){
            mCustomLoadingDrawableId = attrArr.getResourceId(4,0);
        }
        if (attrArr.hasValue(3)){
            mCustomErrorDrawableId = attrArr.getResourceId(3,0);
        }
        if (attrArr.hasValue(5)){
            mCustomEmptyDrawableId= attrArr.getResourceId(5,0);
        }

        attrArr.recycle();

    }
}
