/*
 * Shows the course books for the currently selected textbook, lets the user add a book to their
 * courses, and opens a book's detail screen on tap. onInitView reads the saved textbook selection
 * into CoursePresenter, connects the adapter to the pull-to-refresh list, and hands the presenter,
 * list view, adapter and mData to a RecyclerDataHelper, which loads the rows. The presenter
 * answers through the CourseConstruct.View callbacks, which switch between content, empty and
 * error states, or reload and toast after an add or delete. An EventSelectTextBook received over
 * EventBus resets the presenter's grade and publish codes and reloads the list.
 */
package com.qualatec.ellearn.ui.course;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.bean.BookInfoBean;
import com.qualatec.ellearn.event.EventSelectTextBook;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.PopMenuUtils;
import com.qualatec.ellearn.view.image.DefaultUrlImageView;
import com.qualatec.ellearn.view.progress.LinearProgress;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecycleViewDivider;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseActivity extends TitleActivity implements CourseConstruct.View {

    /**
     * Filled by CourseActivity$$ViewBinder from the pullrecyclerview view and set back to null on
     * unbind.
     */
    @Bind(R.id.pullrecyclerview)
    PullRecyclerView mPullRecyclerview;
    private CourseAdapter mCourseAdapter;
    /**
     * The adapter and the helper are both given this same list instance, so reassigning the field
     * would leave them on the old list.
     */
    private List<BookInfoBean> mData = new ArrayList<>();
    private RecyclerDataHelper<BookInfoBean> helper;
    /**
     * Created lazily in initPresenter and then used by onInitView, the adapter's add button and
     * the EventBus handler.
     */
    private CoursePresenter mCoursePresenter;
    /**
     * Holds the popup from the most recent onRightClick, and dismissMockExamPopupMenu acts on that
     * popup only.
     */
    private SelectTextBookPopup mPopupMenuView;


    @Override
    protected void onInitTitle() {
        setLeftBtn(R.drawable.return_left_b);
        setTitleText(getResources().getString(R.string.add_my_courses));
        setRightTextWithImage("筛选", R.drawable.ic_record);
    }

    @Override
    public int getContentView() {
        return R.layout.course_activity;
    }

    @Override
    public void onInitView() {
        super.onInitView();

        //初始化当前选中的教材
        EventSelectTextBook data = PreferencesModel.getInstance().getCurrentTextBookInfo();
        // mCoursePresenter is dereferenced here, so initPresenter must already have run. With no
        // saved textbook, both codes are passed as null.
        mCoursePresenter.setCurrentCode(data == null ? null : data.getGradeCode(),
                data == null ? null : data.getPublishCode());
        mCourseAdapter = new CourseAdapter(this, R.layout.course_adapter_item, mData);
        mPullRecyclerview.setLayoutManager(new XLinearLayoutManager(this));
        mPullRecyclerview.setAdapter(mCourseAdapter);
        mPullRecyclerview.enablePullRefresh(true);
        mPullRecyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.dimen_10dp), R.color.transparent));
        // The helper gets the presenter as its load source and mData as the list to fill, and
        // autoFresh starts the first load.
        helper = new RecyclerDataHelper<>(mCoursePresenter, mPullRecyclerview, mCourseAdapter, mData);
        helper.autoFresh();

        // Registration comes after helper is assigned because onEventMainThread calls helper;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public BasePresenter initPresenter() {
        // Reuses an existing presenter, so repeated calls return the instance that onInitView and
        // the adapter already use.
        if (mCoursePresenter == null) {
            mCoursePresenter = new CoursePresenter(this);
        }
        return mCoursePresenter;
    }

    /**
     * 显示筛选弹窗
     *
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        // Anchors the textbook selection popup to the tapped view.
        showMockExamPopupMenu(v, this, new PopMenuUtils.PopupMenuOnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
    }

    @Override
    public void emptyView() {
        showEmpty();
    }

    @Override
    public void loadErrorView() {
        showError();
    }

    @Override
    public void deleteSucess() {
        // Reloads the list through the helper and then confirms the removal with a toast.
        helper.autoFreshNoPull();
        ToastUtils.show("删除成功");
    }

    @Override
    public void addSucess() {
        // Reloads the list so each row's add button is rebuilt from newly loaded data, then
        // confirms with a toast.
        helper.autoFreshNoPull();
        ToastUtils.show("添加成功");
    }

    @Override
    public void editFailed(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showDetail() {
        showContent();
    }

    /**
     * Binds each BookInfoBean to one row: name, cover, add button state, progress, and a row tap
     * that opens the detail screen.
     */
    public class CourseAdapter extends BaseRecyclerAdapter<BookInfoBean> {
        public CourseAdapter(Context context, int layoutResId, List<BookInfoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final BookInfoBean item) {
            holder.setText(R.id.course_name, item.getInfo().getName());
            DefaultUrlImageView iv = holder.getView(R.id.course_image);
            iv.setUrl(item.getInfo().getImagePath());
            TextView textView = holder.getView(R.id.btn);
            // "Y" shows a grey 已添加 label and "N" shows the active 添加 button; any other value
            // leaves the recycled button's text and style as they were.
            if ("Y".equals(item.getInfo().getIsAdded())) {
                textView.setText("已添加");
                textView.setBackgroundResource(R.drawable.shape_btn_grey);
                textView.setTextColor(getResources().getColor(R.color.color_b2));
            } else if ("N".equals(item.getInfo().getIsAdded())) {
                textView.setText("添加");
                textView.setBackgroundResource(R.drawable.shape_btn);
                textView.setTextColor(getResources().getColor(R.color.color_indicator));
            }
            // The click only acts while the book still reads "N", so taps on an added book do
            // nothing; the presenter then handles the add request.
            holder.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已添加和添加 的状态
                    if (("N").equals(item.getInfo().getIsAdded())) {
                        //添加书本
                        mCoursePresenter.editCourse(item.getInfo().getId(), mCoursePresenter.ADD_COURSE);
                    }
                }
            });

            // getProcess is treated as a fraction. For example, 0.456 becomes 45.6, rounds to 46
            // and is shown as 完成进度46%, while the bar gets the raw 0.456.
            float aa = (float) item.getInfo().getProcess() * 100;
            int progress = Math.round(aa);
            LinearProgress pp = holder.getView(R.id.id_module_progress);
            pp.setProgress((float) item.getInfo().getProcess());
            holder.setText(R.id.seekbar_progress, "完成进度" + progress + "%");
            // A row tap opens CourseDetailActivity with the book name as titleName and its id as
            // volumeId.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent COURSE = new Intent(mContext, CourseDetailActivity.class);
                    COURSE.putExtra("titleName", item.getInfo().getName());
                    COURSE.putExtra("volumeId", item.getInfo().getId());
                    CourseActivity.this.startActivity(COURSE);
                }
            });
        }

    }

    /**
     * 移除PopMenu显示
     */
    private void dismissMockExamPopupMenu() {
        // Covers the case where no popup has been shown yet.
        if (mPopupMenuView != null) {
            mPopupMenuView.dismissPopupWindow();
        }
    }

    /**
     * 弹出活动PopupMenu
     */
    private void showMockExamPopupMenu(View view, FragmentActivity activity, final PopMenuUtils.PopupMenuOnItemClickListener listener) {
        // Each call builds a new popup and replaces the stored reference.
        mPopupMenuView = new SelectTextBookPopup(this);
        mPopupMenuView.setPopupWindow(view);

        // Forwards popup item clicks to the caller's listener.
        mPopupMenuView.setOnItemClickListener(new SelectTextBookPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                listener.onItemClick(itemView, position);
            }
        });
        mPopupMenuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses the popup and consumes the key by returning true; other keys
                // return false and are not consumed.
                boolean bRet = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dismissMockExamPopupMenu();
                        bRet = true;
                        break;
                }
                return bRet;
            }
        });

        mPopupMenuView.setDismissListener(new SelectTextBookPopup.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        mPopupMenuView.showPopupMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitView so the bus no longer reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the presenter, helper and views can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSelectTextBook selectTextBook) {
        // Events whose grade code Check.isNull treats as empty are ignored; otherwise the
        // presenter gets both codes and the list reloads without a pull gesture.
        if (!Check.isNull(selectTextBook.getGradeCode())) {
            mCoursePresenter.setCurrentCode(selectTextBook.getGradeCode(), selectTextBook.getPublishCode());
            helper.autoFreshNoPull();
        }
    }
}
