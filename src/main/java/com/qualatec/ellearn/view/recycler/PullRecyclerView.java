/*
 * Holds the list state in mCurrentAction, one of the three ACTION constants. Starting a refresh
 * sets ACTION_PULL_REFRESH, and starting a load-more sets ACTION_LOAD_MORE; stopRefresh and
 * stopLoadMore each return only their own action to ACTION_IDLE. setAdapter and setLayoutManager
 * may be called in either order, because whichever comes second passes the adapter to the
 * ILayoutManager. Load-more detection and the visible-position getters go through that
 * ILayoutManager, so they need setLayoutManager. The header, footer and empty-view methods forward
 * to the adapter and need setAdapter first.
 */
package com.qualatec.ellearn.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualatec.ellearn.view.recycler.layoutmanager.ILayoutManager;

/**
 * A RecyclerView inside a SwipeRefreshLayout. Pulling down calls onPullRefresh, and a scroll that
 * comes to rest on the last row calls onLoadMore while load-more is enabled. mCurrentAction tells
 * the presenters which of the two is running.
 */
public class PullRecyclerView extends FrameLayout {

    /**
     * Values of mCurrentAction. Callers read and write them through getmCurrentAction and
     * setmCurrentAction.
     */
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_REFRESH = 1;
    public static final int ACTION_LOAD_MORE = 2;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecycler;
    private ILayoutManager mLayoutManager;
    private BaseRecyclerAdapter mAdapter;
    private OnRecyclerRefreshListener mListener;
    private int mCurrentAction = ACTION_IDLE;
    private boolean mLoadMoreEnabled;
    /**
     * When set, horizontal flings step one child at a time; see scrollToNext.
     */
    private boolean mScrollNext;

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context) {
            @Override
            public boolean fling(int velocityX, int velocityY) {
                // Takes over only for a horizontal layout manager and a fling at least the minimum
                // velocity. When scrollToNext returns false, the fling is still not passed to
                // super.fling.
                return mScrollNext && getLayoutManager().canScrollHorizontally()
                        && Math.abs(velocityX) >= getMinFlingVelocity()
                        ? scrollToNext(velocityX) : super.fling(velocityX, velocityY);
            }
        };
        // Lists that never get an ILayoutManager are plain vertical lists.
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Because the action becomes ACTION_LOAD_MORE, the load-more fires once per cycle
                // and not during a refresh. It needs an ILayoutManager, so the default
                // LinearLayoutManager never triggers it, and it calls the adapter directly.
                if (mLoadMoreEnabled && mCurrentAction == ACTION_IDLE && mListener != null
                        && mLayoutManager != null && mLayoutManager.isScrollToFooter(newState)) {
                    mCurrentAction = ACTION_LOAD_MORE;
                    mAdapter.showLoadMore(true);
                    mListener.onLoadMore();
                }
            }
        });
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRefreshLayout.addView(mRecycler, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // SwipeRefreshLayout takes all the height it is offered, so a wrap_content height is taken
        // from the list itself.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Measures the list with a wrap_content height inside the offered height minus
            // padding, then fixes our height to that. For example, AT_MOST 800, padding 20 and
            // content 300 give EXACTLY 320.
            int vPadding = getPaddingTop() + getPaddingBottom();
            mRecycler.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    LayoutParams.MATCH_PARENT), getChildMeasureSpec(heightMeasureSpec, vPadding, LayoutParams.WRAP_CONTENT));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mRecycler.getMeasuredHeight() + vPadding, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // A pull released far enough leaves the spinner refreshing. The refresh starts here, not
        // when the spinner's animation ends, which needs the view to be drawn.
        int action = ev.getActionMasked();
        // The action check keeps later touches during one refresh from calling onPullRefresh
        // again. A pull that completes while a load-more runs overwrites ACTION_LOAD_MORE.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mRefreshLayout.isRefreshing() && mCurrentAction != ACTION_PULL_REFRESH) {
            startRefresh();
        }
        return handled;
    }

    public void setLayoutManager(ILayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mRecycler.setLayoutManager(layoutManager.getLayoutManager());
        // A grid needs the adapter to give header, footer, empty and load-more rows the full span.
        // If no adapter exists yet, setAdapter hands it over later.
        if (mAdapter != null) {
            layoutManager.setRecyclerAdapter(mAdapter);
        }
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        mAdapter = adapter;
        mRecycler.setAdapter(adapter);
        if (mLayoutManager != null) {
            mLayoutManager.setRecyclerAdapter(adapter);
        }
    }

    public RecyclerView getRecycler() {
        return mRecycler;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.addOnScrollListener(listener);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        // View's constructor may call this before the list exists.
        if (mRecycler != null) {
            mRecycler.setNestedScrollingEnabled(enabled);
        }
    }

    public void addHeaderView(View view) {
        mAdapter.addHeaderView(view);
    }

    public void addFooterView(View view) {
        mAdapter.addFooterView(view);
    }

    public void removeHeaderView() {
        mAdapter.removeHeaderView();
    }

    public void setEmptyView(int layoutResId) {
        // Inflating against the list supplies layout params without attaching the view. Passing
        // false hides the header and footer while the list is empty.
        mAdapter.setEmptyView(false, LayoutInflater.from(getContext()).inflate(layoutResId, mRecycler, false));
    }

    public void enablePullRefresh(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    /**
     * Also ends a running load-more: loads served from the database finish without stopLoadMore.
     */
    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
        // Turning load-more either on or off clears any shown load-more row and a running
        // ACTION_LOAD_MORE.
        stopLoadMore();
    }

    /**
     * Shows the spinner and refreshes as if the user had pulled, posted so that the caller's setup
     * that follows is in place first.
     */
    public void autoRefresh() {
        // The spinner shows at once. Because startRefresh is posted, onPullRefresh runs after the
        // caller's current code, such as setting the listener.
        mRefreshLayout.setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /**
     * Refreshes without showing the spinner.
     */
    public void refreshNoPull() {
        startRefresh();
    }

    public void stopRefresh() {
        mRefreshLayout.setRefreshing(false);
        // Leaves a running load-more untouched.
        if (mCurrentAction == ACTION_PULL_REFRESH) {
            mCurrentAction = ACTION_IDLE;
        }
    }

    public void stopLoadMore() {
        if (mAdapter != null) {
            mAdapter.showLoadMore(false);
        }
        // The load-more row is hidden even when no load-more was running.
        if (mCurrentAction == ACTION_LOAD_MORE) {
            mCurrentAction = ACTION_IDLE;
        }
    }

    public int getmCurrentAction() {
        return mCurrentAction;
    }

    /**
     * Sets the state directly, without touching the spinner or the load-more row.
     */
    public void setmCurrentAction(int currentAction) {
        mCurrentAction = currentAction;
    }

    public int getFirstVisibleItemPosition() {
        // Needs setLayoutManager; there is no fallback to the default layout manager.
        return mLayoutManager.getFirstVisibleItemPosition();
    }

    public int getLastVisibleItemPosition() {
        return mLayoutManager.getLastVisibleItemPosition();
    }

    /**
     * A horizontal fling then moves exactly one card from the one nearest the centre.
     */
    public void setScrollNext(boolean scrollNext) {
        mScrollNext = scrollNext;
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        mListener = listener;
    }

    private void startRefresh() {
        // The action is set even without a listener, so it stays ACTION_PULL_REFRESH until
        // stopRefresh.
        mCurrentAction = ACTION_PULL_REFRESH;
        if (mListener != null) {
            mListener.onPullRefresh();
        }
    }

    private boolean scrollToNext(int velocityX) {
        // Picks the laid-out child whose centre is nearest the list's horizontal middle. It then
        // scrolls its neighbour in the fling direction to the middle, with positive velocity
        // meaning the next position. For example, width 1000 gives middle 500; a nearest child at
        // position 3 and velocityX 2000 target position 4, and if its centre is 900 the list
        // scrolls by 400.
        int middle = mRecycler.getWidth() / 2;
        View current = null;
        for (int i = 0; i < mRecycler.getChildCount(); i++) {
            View child = mRecycler.getChildAt(i);
            if (current == null || Math.abs(centerOf(child) - middle) < Math.abs(centerOf(current) - middle)) {
                current = child;
            }
        }
        if (current == null) {
            return false;
        }
        RecyclerView.LayoutManager lm = mRecycler.getLayoutManager();
        int target = lm.getPosition(current) + (velocityX > 0 ? 1 : -1);
        View next = lm.findViewByPosition(target);
        // The neighbour must already be laid out. At either end of the data, or with only one
        // child on screen, nothing scrolls.
        if (next == null) {
            return false;
        }
        mRecycler.smoothScrollBy(centerOf(next) - middle, 0);
        return true;
    }

    private static int centerOf(View view) {
        // Uses parent coordinates from layout bounds, so a child's translation is not counted.
        return (view.getLeft() + view.getRight()) / 2;
    }

    public interface OnRecyclerRefreshListener {
        void onPullRefresh();

        void onLoadMore();
    }
}
