/*
 * Base list adapter for data in which some positions are section headers. Positions listed in
 * mListSectionPos use the second layout and are disabled; the rest use the first layout.
 * Subclasses supply both layout ids, convert for binding, and getCurrentSectionPosition.
 * getPinnedHeaderState reports per position whether and how a pinned header applies, and as a
 * scroll listener the adapter passes the first visible position to a PinnedHeaderListView.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.qualatec.ellearn.view.listfilter.IPinnedHeader;
import com.qualatec.ellearn.view.listfilter.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PinnedHeaderAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> implements AbsListView.OnScrollListener,
        IPinnedHeader {


    /**
     * List positions of the header rows; headers are entries of mListItems too.
     * getNextSectionPosition treats the next index in this list as the next header, so the list is
     * expected in list order.
     */
    protected ArrayList<Integer> mListSectionPos;
    protected List<T> mListItems;
    protected Context mContext;

    final private static int TYPE_ITEM = 0;
    final private static int TYPE_SECTION = 1;
    final private static int TYPE_MAX_COUNT = TYPE_SECTION + 1;

    int mCurrentSectionPosition = 0;
    int mNextSectionPostion = 0;


    /**
     * 子类实现setFirstLayout()返回数据布局layoutid
     *
     * @param context       上下文
     * @param datas         list
     * @param listSectionPos 定制化的分隔线
     */
    public PinnedHeaderAdapter(Context context, List<T> datas, ArrayList<Integer> listSectionPos) {
        super(context, datas);
        this.mContext = context;
        this.mListItems = datas;
        this.mListSectionPos = listSectionPos;


    }

    protected abstract int setFirstLayout();

    protected abstract int setSecondLayout();


    @Override
    protected BaseAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent) {

        return null;
    }

    protected BaseAdapterHelper getFirstAdapterHelper(int position, View convertView, ViewGroup parent) {


        return BaseAdapterHelper.get(this.context, convertView, parent, setFirstLayout(), position);
    }

    protected BaseAdapterHelper getSecondAdapterHelper(int position, View convertView, ViewGroup parent) {


        return BaseAdapterHelper.get(this.context, convertView, parent, setSecondLayout(), position);
    }

    @Override
    public int getCount() {

        // Headers are counted as rows, since they are entries of the same data list.
        return mListItems.size();
    }

    /**
     * 判断当前列表项是否可用, 此方法被ListView调用以判断
     * 分隔部分(section)是否可用(不可用的项, 无法响应Click事件)
     *
     * @see android.widget.ListAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        // 如果当前部分等于(或: 包含) 列表的一个条目, 将被认定为不可用
        return !(mListSectionPos.contains(position));
    }

    /**
     * 返回0表示为Item, 1表示为Section
     *
     * @see android.widget.ListAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // position is boxed to Integer, so contains compares values rather than treating position
        // as an index.
        return (mListSectionPos.contains(position)) ?
                TYPE_SECTION : TYPE_ITEM;
    }

    /**
     * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Both branches bind through the same convert, so convert receives header and item objects
        // alike and must tell them apart itself.
        if (type == TYPE_ITEM) {//不是分隔符 （即正常的数据渲染）
            BaseAdapterHelper helper = getFirstAdapterHelper(position, convertView, parent);
            //实际获取到的对象 Item
            T obj = getItem(position);
            helper.setAssociatedObject(obj);
            convert(helper, obj);
            return helper.getView();
        } else {//是分隔符
            BaseAdapterHelper helper = getSecondAdapterHelper(position, convertView, parent);
            T obj = getItem(position);
            helper.setAssociatedObject(obj);
            convert(helper, obj);
            return helper.getView();
        }
    }

    /**
     * 为ListView对列表分隔部分(section)获取值
     *
     * @see IPinnedHeader#getPinnedHeaderState(int)
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 when the list is empty, when the position is negative or is itself a header,
        // or when there are no headers.
        if (getCount() == 0 || position < 0 || mListSectionPos.indexOf(position) != -1) {
            return 0;
        } else if (mListSectionPos.size() == 0) {
            return 0;
        }

        // 当前分隔部分的位置在哪个区域(列表条目)之下
        mCurrentSectionPosition = getCurrentSectionPosition(position);

        // 下一个分隔部分的位置在哪个区域(列表条目)之下
        mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);


        // Returns 2 when position is the row just before the next header, and 1 otherwise. E.g.
        // with headers [0,5,9] and current header 0, the next header is 5, so position 4 gives 2
        // and position 3 gives 1. Under the last header the next header equals the current one, so
        // the result stays 1.
        if (mNextSectionPostion != -1
                && position == mNextSectionPostion - 1) {// 当前分隔部分的位置之前
            return 2;
        } else {// 当前分隔部分的位置之后
            return 1;
        }
    }

    /**
     * 获取当前的分隔部分的位置在哪个区域(列表条目)之下
     */
    protected abstract int getCurrentSectionPosition(int position);

    /**
     * 给定分隔部分, 获得下一个分隔部分的位置在哪个区域(列表条目)之下
     */
    public int getNextSectionPosition(int currentSectionPosition) {
        // For the last header the method returns that header itself. For a position not in the
        // list, indexOf gives -1, so the first header is returned.
        int index = mListSectionPos.indexOf(currentSectionPosition);
        return (index + 1) < mListSectionPos.size() ? mListSectionPos
                .get(index + 1) : mListSectionPos.get(index);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView reacts; it is handed the first visible row on every scroll
        // callback.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
