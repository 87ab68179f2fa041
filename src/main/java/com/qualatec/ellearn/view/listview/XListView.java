/*
 * Adds a pull-down header and a pull-up footer to a ListView, both driven by onTouchEvent. The
 * header's open height is kept as its hint's layout height, and the footer's pull as its hint's
 * bottom padding. The drag code, the release checks and the stop methods all read and write those
 * two values. mPullRefreshing and mPullLoading keep onRefresh and onLoadMore from firing again
 * until the caller calls stopRefresh or stopLoadMore.
 */
package com.qualatec.ellearn.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. The refresh header is the list's first header row,
 * so click positions of data rows start at 1. Pulling the header past its full height calls
 * onRefresh; pulling up at the end, tapping the footer or (with auto load) scrolling to the end
 * calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this factor: a 90-pixel drag moves the header or footer by 50
     * pixels.
     */
    private static final float OFFSET_RADIO = 1.8f;   // drag resistance
    private static final int HEADER_HEIGHT = 60;      // dp, pulled height that starts a refresh
    private static final int PULL_LOAD_MORE_DELTA = 50; // dp, pull-up that starts a load

    private final float mDensity;
    /**
     * A value of -1 means no drag is in progress; a move that arrives without a prior down starts
     * from its own position.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListener;

    private final TextView mHeaderHint;
    private final LinearLayout mFooterView;
    private final TextView mFooterHint;
    private boolean mIsFooterReady;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading;
    private boolean mEnableAutoLoad;
    private boolean mScrollHeight;
    /**
     * This is the last total from onScroll, with header and footer rows included, so its last
     * index is the footer's.
     */
    private int mTotalItemCount;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        // The super call makes the list deliver scroll events here. The overridden
        // setOnScrollListener only stores the caller's listener; passing this through it would
        // make onScroll forward to itself without end.
        super.setOnScrollListener(this);

        LinearLayout header = new LinearLayout(context);
        mHeaderHint = hint(context);
        header.addView(mHeaderHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable, so taps on it are ignored, but it still takes position 0.
        addHeaderView(header, null, false);

        mFooterView = new LinearLayout(context);
        mFooterHint = hint(context);
        mFooterHint.setMinHeight(dp(HEADER_HEIGHT) * 3 / 4);
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        resetFooter();
    }

    private TextView hint(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff888888);
        return view;
    }

    private int dp(int value) {
        return (int) (value * mDensity);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header the caller added.
        if (!mIsFooterReady) {
            // The flag keeps a second setAdapter call from adding the footer again, and the footer
            // is already in place when super.setAdapter wraps the adapter.
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScrollHeight) {
            // AT_MOST with the largest size a MeasureSpec can hold makes the list measure every
            // row.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * When true the list is as tall as all its rows, for lists inside a scroll view.
     */
    public void setScrollHeight(boolean scrollHeight) {
        mScrollHeight = scrollHeight;
        requestLayout();
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        resetFooter();
    }

    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // The flag is cleared first so that setHeaderHeight shows the pull hint rather than
            // the refreshing text.
            setHeaderHeight(0);
        }
    }

    public void postStopRefresh() {
        // Posting runs stopRefresh later on the UI thread, after the work already queued there.
        post(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        });
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            resetFooter();
        }
    }

    /**
     * Opens the header and refreshes, as if the user had pulled.
     */
    public void postAutoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(0);
                startRefresh(true);
            }
        });
    }

    /**
     * Refreshes without opening the header.
     */
    public void refreshNoPull() {
        startRefresh(false);
    }

    private void startRefresh(boolean showHeader) {
        if (mPullRefreshing) {
            return;
        }
        // The flag is set before setHeaderHeight so the header shows the refreshing text.
        mPullRefreshing = true;
        if (showHeader) {
            setHeaderHeight(dp(HEADER_HEIGHT));
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Loading that is switched off also blocks footer taps and auto-load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        return mHeaderHint.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // An upward drag can drive the height negative; it is clamped to 0, which hides the
        // header. The hint text changes once the height passes 60 dp, the same point at which a
        // release starts a refresh.
        mHeaderHint.getLayoutParams().height = Math.max(height, 0);
        mHeaderHint.setText(mPullRefreshing ? "正在刷新..." : height > dp(HEADER_HEIGHT) ? "松开刷新数据" : "下拉刷新");
        mHeaderHint.requestLayout();
    }

    private void setFooterPull(int pull) {
        pull = Math.max(pull, 0);
        mFooterHint.setPadding(0, 0, 0, pull);
        // While loading, the padding still follows the finger but the text stays on the loading
        // hint.
        if (!mPullLoading) {
            mFooterHint.setText(pull > dp(PULL_LOAD_MORE_DELTA) ? "松开载入更多" : "查看更多");
        }
    }

    private void resetFooter() {
        mFooterHint.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
        setFooterPull(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only while the first row is visible and the header
                // is already open or the finger moves down. Otherwise the move can stretch the
                // footer while the footer row is the last one visible.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    // Keeps the list pinned to the top while the header grows, so the drag resizes
                    // the header instead of scrolling.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterHint.getPaddingBottom() > 0 || deltaY < 0)) {
                    // Subtracting deltaY turns an upward move into more padding: moving up 90
                    // pixels adds 50.
                    setFooterPull((int) (mFooterHint.getPaddingBottom() - deltaY / OFFSET_RADIO));
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the drag and settles both header
                // and footer.
                mLastY = -1;
                if (!mPullRefreshing) {
                    // At density 2 the header must exceed 120 pixels, which takes about 216 pixels
                    // of finger travel. A refresh then sets it to exactly 60 dp.
                    if (mEnablePullRefresh && getHeaderHeight() > dp(HEADER_HEIGHT)) {
                        startRefresh(true);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // startLoadMore runs before setFooterPull(0), and setFooterPull leaves the text
                // alone while loading, so the loading text stays.
                if (mFooterHint.getPaddingBottom() > dp(PULL_LOAD_MORE_DELTA)) {
                    startLoadMore();
                }
                setFooterPull(0);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getCount includes the header and footer, so this fires when the footer row is visible
        // once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
