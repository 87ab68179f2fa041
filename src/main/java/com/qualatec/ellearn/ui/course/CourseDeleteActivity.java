/*
 * Lists the books in the user's own courses with their progress, lets the user remove one, and
 * opens a book's detail screen on tap. onInitView connects the adapter and mData to a
 * RecyclerDataHelper whose load listener is CourseDeletePresenter. That presenter fetches the list
 * from the network and answers through the CourseConstruct.View callbacks. A successful removal
 * triggers a reload, so the removed row disappears once the new list arrives.
 */
package com.qualatec.ellearn.ui.course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.net.entity.MyCoursesInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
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

public class CourseDeleteActivity extends TitleActivity implements CourseConstruct.View {

    @Bind(R.id.pullrecyclerview)
    PullRecyclerView mPullRecyclerview;
    private CourseAdapter mCourseAdapter;
    /**
     * The adapter and the helper both receive this same list instance.
     */
    private List<MyCoursesInfo.VolumeListBean> mData = new ArrayList<>();
    private RecyclerDataHelper<MyCoursesInfo.VolumeListBean> helper;
    /**
     * Must be set by initPresenter before onInitView, which hands it to the helper.
     */
    private CourseDeletePresenter mCoursePresenter;


    @Override
    protected void onInitTitle() {
        setLeftBtn(R.drawable.return_left_b);
        setTitleText(getResources().getString(R.string.my_courses));
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mCourseAdapter = new CourseAdapter(this, R.layout.course_adapter_item, mData);
        mPullRecyclerview.setLayoutManager(new XLinearLayoutManager(this));
        mPullRecyclerview.setAdapter(mCourseAdapter);
        mPullRecyclerview.enablePullRefresh(true);
        mPullRecyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getDimensionPixelSize(R.dimen.dimen_10dp), R.color.transparent));
        // CourseDeletePresenter implements RecyclerDataHelper.ILoadListener, so the helper loads
        // rows through it, and autoFresh starts the first load.
        helper = new RecyclerDataHelper<>(mCoursePresenter, mPullRecyclerview, mCourseAdapter, mData);
        helper.autoFresh();
    }

    @Override
    public int getContentView() {
        return R.layout.course_activity;
    }

    @Override
    public BasePresenter initPresenter() {
        // Created once and reused, so the helper and the remove buttons talk to the same
        // presenter.
        if (mCoursePresenter == null) {
            mCoursePresenter = new CourseDeletePresenter(this);
        }
        return mCoursePresenter;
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
        // Reloads the list so the removed book no longer appears; unlike CourseActivity, no toast
        // is shown.
        helper.autoFreshNoPull();
    }

    @Override
    public void addSucess() {

    }

    @Override
    public void editFailed(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showDetail() {
        showContent();
    }


    public class CourseAdapter extends BaseRecyclerAdapter<MyCoursesInfo.VolumeListBean> {
        public CourseAdapter(Context context, int layoutResId, List<MyCoursesInfo.VolumeListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final MyCoursesInfo.VolumeListBean item) {
            holder.setText(R.id.course_name, item.getVolumeName());
            DefaultUrlImageView iv = holder.getView(R.id.course_image);
            iv.setUrl(item.getVolumeImagePath());
            // Every row is already in the user's courses, so the button always reads 移除 and asks
            // the presenter to remove the volume; the presenter asks for confirmation first.
            holder.setText(R.id.btn, "移除");
            holder.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCoursePresenter.editCourse(item.getVolumeId(), mCoursePresenter.DELETE_COURSE);
                }
            });

            // For example, a process of 0.456 gives 45.6, rounded to 46 for the label, while the
            // bar gets the raw 0.456.
            float aa = (float) (item.getProcess() * 100);
            int progress = Math.round(aa);

            LinearProgress pp = holder.getView(R.id.id_module_progress);
            pp.setProgress((float) item.getProcess());
            holder.setText(R.id.seekbar_progress, "完成进度" + progress + "%");
            // Opens the detail screen with the same titleName and volumeId extras that
            // CourseActivity sends.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent COURSE = new Intent(mContext, CourseDetailActivity.class);
                    COURSE.putExtra("titleName", item.getVolumeName());
                    COURSE.putExtra("volumeId", item.getVolumeId());
                    CourseDeleteActivity.this.startActivity(COURSE);
                }
            });
        }

    }
}
