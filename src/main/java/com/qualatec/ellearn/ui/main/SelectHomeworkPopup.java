/*
 * Shows homework tasks as a grid inside a full-screen popup and reports which task was tapped.
 * init builds the list and hands it, the adapter and the shared mData list to a
 * RecyclerDataHelper. The helper calls back into this view's load-listener methods to count and
 * page rows in the local HomeworkInfoBean table, fetch the task list from the network and replace
 * the stored rows. A caller must pick one of the setPopupWindow overloads before showPopupMenu,
 * since that method uses the window they create. When the network returns no tasks or fails, an
 * empty view replaces the grid; its button posts EventDismissPop.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.HomeworkInfoBean;
import com.qualatec.ellearn.event.EventDismissPop;
import com.qualatec.ellearn.event.EventHomeworkInfo;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.StudentTaskListInfo;
import com.qualatec.ellearn.ui.selectmaterial.PopupMenuViewRecycler;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.view.FixedPopupWindow;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XGridLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class SelectHomeworkPopup extends RelativeLayout implements RecyclerDataHelper.ILoadListener<HomeworkInfoBean>{

    private static final int HALF_TRANSPARENT = R.dimen.abc_action_bar_default_height_material;
    private PullRecyclerView pullRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Backing list shared by the adapter and the data helper; item clicks read the tapped bean
     * from it by position, so it must stay in step with what the adapter shows.
     */
    private List<HomeworkInfoBean> mData = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnDismissListener mDismissListener;
    private FixedPopupWindow mPopupWindow;
    /**
     * Access to the local HomeworkInfoBean table keyed by String, used by the count, paging and
     * replace callbacks below.
     */
    private DaoHelper<HomeworkInfoBean,String> mDao = new DaoHelper<HomeworkInfoBean, String>(HomeworkInfoBean.class);
    private RecyclerDataHelper<HomeworkInfoBean> helper;


    private View mRecyclerEmptyView;
    private Button mEmptyBtn;

    /**
     * Passed to the adapter when init creates it; stays null when the view is built through the
     * XML-attribute constructor.
     */
    private String mCurrentResultId;




    public SelectHomeworkPopup(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }
    /**
     * The result id is stored before init runs, because init hands it to the adapter when
     * constructing it.
     */
    public SelectHomeworkPopup(Context context, String resultId){
        super(context);
        this.context = context;
        this.mCurrentResultId = resultId;
        init();
    }
    private void init() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setBackgroundColor(Color.WHITE);
        // Taps on the root layout that no child consumes close the popup window, if one has been
        // created.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        View.inflate(getContext(), R.layout.pop_select_homework, this);
        pullRecyclerView = (PullRecyclerView) findViewById(R.id.recycle_homework);

        mAdapter = new HomeworkInfoAdapter(context,R.layout.item_home_work_info,mData,mCurrentResultId);
        pullRecyclerView.setLayoutManager(new XGridLayoutManager(context, 2 , 1, false) );

        pullRecyclerView.addItemDecoration(new PopupMenuViewRecycler.SpaceItemDecoration( getResources().getDimensionPixelSize(R.dimen.homework_topSpace),0, 0, 0, 0));
        // Left padding that centres a block two 150 dp widths wide plus a 15 dp gap: on a 1080 px
        // screen where dip2px(150) gives 450 and dip2px(15) gives 45, the offset is (1080 - 900 -
        // 45) / 2 = 67 px. It is kept in a field so updateEmptyView can restore it after clearing
        // the padding.
        offsetWidth = (DisplayUtils.getWidthPx()- DisplayUtils.dip2px(150)*2- DisplayUtils.dip2px(15))/2;
        pullRecyclerView.setPadding(offsetWidth, 0, 0, 0);

        pullRecyclerView.setAdapter(mAdapter);

        // The helper gets this view as its load listener together with the same adapter and list,
        // so it fills mData through the DB and network callbacks defined below.
        helper = new RecyclerDataHelper<HomeworkInfoBean>(this,pullRecyclerView,mAdapter,mData);
        mAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, position);
                }
                // Besides the local listener, every tap is broadcast on the EventBus with the bean
                // at that position.
                EventBus.getDefault().post(new EventHomeworkInfo(mData.get(position)));
            }
        });
        // Started last, after the adapter and click listener are in place, so loaded data lands in
        // a fully wired list.
        helper.autoFresh();

    }


    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // Cleared even when no window exists, so isShowPop reports false afterwards.
        isShow = false;
    }

    public boolean isShowPop(){
        // Also checks isShowing, because a dismissal by tapping the root or touching outside calls
        // dismiss directly and leaves isShow true.
        return isShow && mPopupWindow != null && mPopupWindow.isShowing();
    }
    private boolean isShow = false;
    private View touchedView;
    /**
     * Creates a full-screen focusable window whose content is this view and that closes on outside
     * touches; the anchor is kept for showPopupMenu. This variant registers no dismiss callback,
     * so mDismissListener is not told when it closes.
     */
    public void setPopupWindow(View parent, String menuName) {
        mPopupWindow = new FixedPopupWindow();
        touchedView = parent;


        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(this);
        mPopupWindow.update();

    }
    /**
     * Same window set-up, but outside touches do not close it, and its dismissal is forwarded to
     * mDismissListener if one is set.
     */
    public void setPopupWindow(View parent) {
        mPopupWindow = new FixedPopupWindow();
        touchedView = parent;


        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setContentView(this);
        mPopupWindow.update();

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if(mDismissListener != null)
                    mDismissListener.onDismiss();
            }
        });

    }

    /**
     * Needs a prior setPopupWindow call; otherwise mPopupWindow is null and this throws a
     * NullPointerException.
     */
    public void showPopupMenu() {
        mPopupWindow.showAsDropDown(touchedView);
        isShow = true;
    }
    public void setOnItemClickListener(OnItemClickListener l) {
        mItemClickListener = l;
    }

    public void setDismissListener(OnDismissListener l) {
        mDismissListener = l;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public interface OnDismissListener {
        void onDismiss();
    }

    @Override
    public int CountOfDB()  {
        int size = 0;
        try {
            size = mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public List<HomeworkInfoBean> getItemsFromDB(long start, long size) {
        // Pages through the table with offset and limit, e.g. start 20 and size 10 return the 21st
        // to 30th rows in query order; on a SQLException an empty list is returned instead.
        QueryBuilder<HomeworkInfoBean,String> queryBuilder = mDao.getDao().queryBuilder();
        List<HomeworkInfoBean> list;
        try {
            queryBuilder.offset(start).limit(size);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<HomeworkInfoBean>();
        }

        return list;
    }
    int offsetWidth = 0;
    Context context;
    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<HomeworkInfoBean> listener, boolean refresh) {
        NetManager.getInstance()
                .getStudentTaskListInfo()
                .subscribe(new Action1<StudentTaskListInfo>() {
                    @Override
                    public void call(StudentTaskListInfo studentTaskListInfo) {
                        // Fetches the whole task list in one request, converts it to beans and
                        // hands them to the helper's listener with false as the second argument.
                        listener.onGetItems(HomeworkInfoBean.makeBeanList(studentTaskListInfo.getStudentTaskList()), false);

                        int count = studentTaskListInfo.getStudentTaskList().size();
                        // An empty list shows the empty view; a non-empty one removes it only if
                        // it was created earlier, so a first successful load leaves the padding
                        // untouched.
                        if(count<=0){
                            updateEmptyView(true);
                        } else if (mRecyclerEmptyView != null) {
                            updateEmptyView(false);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // On failure the listener is not called, and the empty view is shown in
                        // place of the grid.
                        updateEmptyView(true);
                    }

                });
    }

    /**
     *
     * @param tag true used Emptyview  ;   false delete emptyview
     */
    public void updateEmptyView(boolean tag){
        // The empty view is inflated on first need and then reused; its button asks subscribers
        // through EventDismissPop to close the popup.
        if(tag){
            if (mRecyclerEmptyView == null) {
                mRecyclerEmptyView = LayoutInflater.from(context).inflate(
                        R.layout.select_homework_empty_layout, pullRecyclerView,false);
                mEmptyBtn = (Button)mRecyclerEmptyView.findViewById(R.id.empty_view_btn);

                mEmptyBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EventBus.getDefault().post(new EventDismissPop(true));
                    }
                });
            }
            // Padding is cleared so the empty view spans the full width; the false branch restores
            // offsetWidth when the grid returns.
            pullRecyclerView.setPadding(0, 0, 0, 0);
            mAdapter.setEmptyView(false,mRecyclerEmptyView);
        }else{
            mAdapter.removeEmptyView();
            pullRecyclerView.setPadding(offsetWidth, 0, 0, 0);


        }
    }
    @Override
    public void replaceItemsToDB(List<HomeworkInfoBean> list) {
        // Replaces the stored list: all rows are deleted, then each bean is saved or updated; a
        // SQLException at either step is printed and not rethrown.
        DeleteBuilder<HomeworkInfoBean,String> deleteBuilder = mDao.getDao().deleteBuilder();
        try {
            deleteBuilder.delete();
            mDao.saveOrUpdate(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<HomeworkInfoBean> list) {

    }



}
