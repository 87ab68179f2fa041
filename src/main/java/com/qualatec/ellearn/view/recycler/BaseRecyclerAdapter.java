package com.qualatec.ellearn.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with one item layout plus an optional header, footer, empty view and load-more row.
 * Adapter positions are: header, data rows, footer, load-more row. Subclasses only bind a row in
 * convert(); positions given to them and to the click listener are data indexes.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    // The base's own view types sit far from subclass types (small numbers or layout ids).
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 2;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 3;
    private static final int TYPE_ITEM = 0;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    private boolean mShowHeaderFooterWithEmpty;
    private boolean mShowLoadMore;
    private OnRecyclerItemClickListener mItemClickListener;

    public BaseRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * Binds the footer view; subclasses wire its clicks here.
     */
    protected void convertFoot(BaseViewHolder holder) {
    }

    public BaseViewHolder createDefaultViewHolder(int layoutResId, ViewGroup parent, int viewType) {
        return new BaseViewHolder(mContext, LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new BaseViewHolder(mHeaderView);
            case TYPE_FOOTER:
                return new BaseViewHolder(mFooterView);
            case TYPE_EMPTY:
                return new BaseViewHolder(mEmptyView);
            case TYPE_LOAD_MORE:
                return new BaseViewHolder(createLoadMoreView());
            default:
                return createDefaultViewHolder(mLayoutResId, parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            convertFoot(holder);
            return;
        }
        if (type == TYPE_HEADER || type == TYPE_EMPTY || type == TYPE_LOAD_MORE) {
            return;
        }
        // Set before convert, so a listener that convert puts on the row wins.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition() - getHeaderCount());
                }
            });
        }
        convert(holder, mData.get(position - getHeaderCount()));
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderCount();
        if (isEmptyShown()) {
            if (!mShowHeaderFooterWithEmpty) {
                return TYPE_EMPTY;
            }
            return position < header ? TYPE_HEADER : position == header ? TYPE_EMPTY : TYPE_FOOTER;
        }
        if (position < header) {
            return TYPE_HEADER;
        }
        position -= header;
        if (position < mData.size()) {
            return TYPE_ITEM;
        }
        return position - mData.size() < getFooterCount() ? TYPE_FOOTER : TYPE_LOAD_MORE;
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return mShowHeaderFooterWithEmpty ? getHeaderCount() + 1 + getFooterCount() : 1;
        }
        return getHeaderCount() + mData.size() + getFooterCount() + (mShowLoadMore ? 1 : 0);
    }

    /**
     * Number of data rows, without header, footer or empty view.
     */
    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * True for the rows that are not data: a grid gives them the whole width.
     */
    public boolean isFullSpan(int position) {
        int type = getItemViewType(position);
        return type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_EMPTY || type == TYPE_LOAD_MORE;
    }

    public void addHeaderView(View header) {
        mHeaderView = prepare(header);
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        mHeaderView = null;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterView = prepare(footer);
        notifyDataSetChanged();
    }

    /**
     * The view replaces the list while there is no data; showHeaderFooter keeps header and footer
     * around it.
     */
    public void setEmptyView(boolean showHeaderFooter, View emptyView) {
        mShowHeaderFooterWithEmpty = showHeaderFooter;
        mEmptyView = prepare(emptyView);
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        mEmptyView = null;
        notifyDataSetChanged();
    }

    void showLoadMore(boolean show) {
        if (mShowLoadMore != show) {
            mShowLoadMore = show;
            notifyDataSetChanged();
        }
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    private int getFooterCount() {
        return mFooterView == null ? 0 : 1;
    }

    private boolean isEmptyShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    private View prepare(View view) {
        // A view without layout params would wrap its width; rows of a vertical list fill it.
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private View createLoadMoreView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar bar = new ProgressBar(mContext);
        layout.addView(bar, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        TextView text = new TextView(mContext);
        text.setText("正在加载...");
        text.setTextColor(0xff888888);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View v, int position);
    }
}
