/*
 * Base screen class that wraps a subclass layout in a shared frame and runs a fixed setup order.
 * onCreate inflates a title or no-title frame and inflates getContentView into its
 * StatefulFrameLayout. It then attaches the presenter from initPresenter, calls initInjector,
 * binds views, and runs onInitData, initEmptyView and onInitView in that order. Lifecycle hooks
 * keep a static reference to the foreground activity, register with EventBus when hasEventBus says
 * so, and on destroy dismiss tracked dialogs and detach the presenter. After state is saved, a
 * reflective call clears the fragment manager's saved-state flag.
 */
package com.qualatec.ellearn.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fernandocejas.arrow.collections.Lists;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.StatefulFrameLayout;
import com.qualatec.ellearn.view.swipeback.SwipeBackHelper;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {
    public P mPresenter;
    /**
     * Set in onResume and cleared in onPause, so it is null whenever no BaseActivity is between
     * those two callbacks.
     */
    private static BaseActivity mForegroundActivity = null;
    protected View mRootView;
    private MaterialDialog progressDialog;
    private MaterialDialog iconDialog;
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    /**
     * Dialogs collected here are dismissed and the list is emptied in onDestroy.
     */
    private List<Dialog> appendDialogs = Lists.newArrayList();
    public boolean hasLoginExpireDialog = false;
    public boolean isLogin = false;  // 是否Login
    public boolean hasClassInfo = false;
    /**
     * Simple class names at which the superclass walk in invokeFragmentManagerNoteStateNotSaved
     * stops.
     */
    private String[] activityClassName = {"Activity", "FragmentActivity"};
    private StatefulFrameLayout mContentLayout;
    public static BaseActivity getForegroundActivity() {
        return mForegroundActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on the creation of every activity derived from this class, before any layout is
        // inflated.
        MainApplication.getApplication().init();

        if (hasTitle()) {
            mRootView = getLayoutInflater().inflate(R.layout.activity_base_title, null);
        } else {
            mRootView = getLayoutInflater().inflate(R.layout.activity_base_notitle, null);
        }
        mContentLayout = (StatefulFrameLayout) mRootView.findViewById(R.id.content);
        // The show* methods below call mContentLayout directly, so they need a base layout that
        // has a StatefulFrameLayout with id content; without it the subclass content is not
        // inflated either.
        if (mContentLayout != null) {
            getLayoutInflater().inflate(getContentView(), mContentLayout);
        }
        setContentView(mRootView);
        mPresenter = initPresenter();
        // setView calls the presenter's onAttached right away, so onAttached runs before
        // initInjector and before ButterKnife has bound any view.
        if(Check.isNotNull(mPresenter)){
            mPresenter.setView(this);
        }
        initInjector();

        // Binding comes before onInitData and onInitView so both hooks can use the bound views.
        ButterKnife.bind(this);
        onInitData(savedInstanceState);
        initEmptyView(mContentLayout);
        onInitView();
    }

    /**
     * On Lollipop and later, content is laid out under the status bar, which is painted
     * half-transparent black, and the navigation bar is made transparent. On KitKat only the
     * translucent-status flag is set, and earlier versions are left unchanged.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.half_transparent_black));
                //导航键
                window.setNavigationBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    public void setSwipeBackEnable(Boolean isEnable) {
    }

    private void checkConfig() {
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mForegroundActivity = this;
    }

    /**
     * After finish config, call it.
     */
    public void onConfigFinished() {

    }

    /**
     * Config data service fail, do your logic.
     */
    public void onConfigFailed() {
    }

    /**
     * Chooses between activity_base_title and activity_base_notitle in onCreate; the default is
     * the layout without a title.
     */
    public boolean hasTitle() {
        return false;
    }

    public boolean hasEventBus() {
        return false;
    }

    /**
     * Read by setSwipeBackHelper to turn the swipe-back gesture on or off for this page.
     */
    public boolean canSwipeBack() {
        return true;
    }

    public boolean isEnableBarTint() {
        return false;
    }

    public int getStatusTintResource() {
        return R.color.title_background;
    }

    @Override
    protected void onStart() {
        Timber.d("start");
        super.onStart();
        // onStart runs each time the activity becomes visible again, so the isRegistered check
        // keeps the subscription to a single registration.
        if (hasEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mForegroundActivity = null;
    }

    public boolean hasFragment() {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog goes first because dismissProgressDialog also removes it from
        // appendDialogs; the remaining tracked dialogs are then dismissed and the list cleared.
        dismissProgressDialog();

        if (hasEventBus()) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }

        for (Dialog each : appendDialogs) {
            if (each != null && each.isShowing()) {
                each.dismiss();
            }
        }

        appendDialogs.clear();

        // The icon dialog is never added to appendDialogs, so it needs its own dismissal here.
        if (iconDialog != null && iconDialog.isShowing()) {
            iconDialog.dismiss();
        }

        if (mPresenter != null) {
            mPresenter.onDetached();
        }
    }

    /**
     * Keeps one progress dialog at a time. A dialog that exists but is no longer showing is
     * cleared and replaced by a new one.
     */
    public void showProgressDialog(String content) {
        // dismissProgressDialog always sets the field to null, so the check below always passes
        // and each call replaces any earlier dialog with a new one.
        dismissProgressDialog();
        if (progressDialog == null) {
            progressDialog = DialogHelper.showProgressDialog(this, content);
            appendDialog(progressDialog);
        }
    }

    public void showProgressDialog(int contentResId) {
        dismissProgressDialog();
        if (progressDialog == null) {
            progressDialog = DialogHelper.showProgressDialog(this, contentResId);
            appendDialog(progressDialog);
        }
    }

    /**
     * Dismisses only if the dialog is still showing, but always stops tracking it and drops the
     * reference.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            appendDialogs.remove(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Shows an icon dialog and dismisses it after 1000 ms through a delayed post on the root view;
     * without a root view nothing is scheduled, and the dialog stays up until onDestroy.
     */
    public void showIconDialogAutoDismiss(int contentRes, int iconRes) {
        if (isFinishing()) { // don't show the dialog
            return;
        }

        iconDialog = DialogHelper.showIconDialog(this,
                contentRes, iconRes);
        if (getRootView() == null) {
            return;
        }
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the delay runs, because within that second the dialog may
                // already be gone or the activity may be finishing.
                if (iconDialog != null && iconDialog.isShowing() && !isFinishing()) {
                    iconDialog.dismiss();
                }
            }
        }, 1000);
    }

    public void appendDialog(Dialog dialog) {
        appendDialogs.add(dialog);
    }

    public void initInjector() {

    }

    /**
     * A swipe can start only from the left 15 percent of the screen width.
     */
    protected void setSwipeBackHelper() {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(canSwipeBack())
                .setSwipeEdgePercent(0.15f)     //可滑动的范围。百分比。例如：0.2表示为左边20%的屏幕
                .setSwipeRelateEnable(true)     //是否与下一级activity联动(微信效果)。默认关闭
                .setSwipeRelateOffset(500);
    }

    public abstract P initPresenter();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the framework has saved state, so a later fragment commit is not rejected as
        // coming after state was saved.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * 通过反射调用FragmentManager的noteStateNotSaved()，清除已保存状态的标记
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        try {
            // After the first successful lookup, the fragment object and method are kept and
            // invoked without reflection lookups.
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }

            // Climbs from the runtime subclass until a class simply named Activity or
            // FragmentActivity is reached. If neither name occurs, getSuperclass eventually
            // returns null, and the exception that follows is swallowed by the catch below.
            Class superActivity = getClass();
            while (true) {
                superActivity = superActivity.getSuperclass();
                if (activityClassName[0].equals(superActivity.getSimpleName()) ||
                        activityClassName[1].equals(superActivity.getSimpleName())) {
                    break;
                }
            }
            //更改 mFragments.mHost.mFragmentManager.mStateSaved
            Field fragmentMgrField = prepareField(superActivity, "mFragments");
            if (fragmentMgrField == null) {
                return;
            }
            fragmentMgr = fragmentMgrField.get(this);
            noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");

            if (noteStateNotSavedMethod != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 获取该类中声明的指定Field, 并且设置其可被访问.
     *
     * @param cls param
     * @return param
     * @throws NoSuchFieldException param
     */
    private Field prepareField(Class<?> cls, String fieldName) throws NoSuchFieldException {
        // Only cls itself is searched, since getDeclaredField does not look at superclasses; a
        // field missing there throws NoSuchFieldException to the caller.
        if (null == cls) {
            throw new NoSuchFieldException();
        }

        try {
            //根据类获取它的Field
            Field field = cls.getDeclaredField(fieldName);
            //根据Field获取到的Field使其对访问者可见
            field.setAccessible(true);
            return field;
        } finally {
            cls.getSuperclass();
        }
    }

    /**
     * 沿继承链向上查找声明的Method, 找不到时返回null
     *
     * @param object         param
     * @param methodName     param
     * @param parameterTypes param
     * @return param
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        // Walks from the object's runtime class up to, but not including, Object; the first class
        // that declares a matching method wins, and with no parameter types given only a
        // no-argument method matches.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {

            }
        }
        return null;
    }

    public View getRootView() {
        return mRootView;
    }

    public abstract  int getContentView();

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    public abstract void onInitData(Bundle savedInstanceState);

    /**
     * 初始化View
     */
    public abstract void onInitView();


    public StatefulFrameLayout getStatefulFrameLayout() {
        return mContentLayout;
    }

    /**
     * These state helpers delegate to the content frame found in onCreate and need it to be
     * present.
     */
    public void showLoading() {
        mContentLayout.showLoading();
    }

    public void showEmpty() {
        mContentLayout.showEmpty();
    }
    public void showEmpty(int resource, String content, boolean showBtn, String btnText) {
        mContentLayout.showEmpty(resource, content, showBtn, btnText);
    }

    public void setOnEmptyClickListener(View.OnClickListener listener){
        mContentLayout.setOnEmptyBtnClickListener(listener);
    }

    public void showError() {
        mContentLayout.showError();
    }
    public void showContent(){
        mContentLayout.showContent();
    }

    /**
     * Hook for subclasses to set up the empty or error views; onCreate calls it after onInitData
     * and before onInitView.
     */
    protected void initEmptyView(StatefulFrameLayout statefulFrameLayout){

    }
}
