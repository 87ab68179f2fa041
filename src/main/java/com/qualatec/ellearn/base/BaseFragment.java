/*
 * Base RxFragment that creates its presenter in onCreate, inflates and binds its view in
 * onCreateView, and registers with EventBus from onStart. It tears these down in onDestroyView and
 * onDestroy. Visibility reporting combines the resume state with the user-visible hint, so a
 * subclass hears of a page change whether it comes from a lifecycle step or a pager swipe.
 */
package com.qualatec.ellearn.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.view.StatefulFrameLayout;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment counterpart of BaseActivity: presenter wiring, EventBus, the progress dialog and the
 * stateful content views. onVisibilityChangedToUser reports when the page is really shown or hidden.
 */
public abstract class BaseFragment extends RxFragment {
    protected ViewGroup mRootView;
    protected Activity mContext;
    private BasePresenter presenter;
    private MaterialDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity so DialogHelper can show dialogs on it.
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView runs before onCreateView, so the presenter gets this fragment while its bound
        // views are still null.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.setView(this);
        }
    }

    /**
     * Used by fragments without a title bar; the content view is bound with ButterKnife.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createContentView must return a ViewGroup, or this cast throws ClassCastException.
        mRootView = (ViewGroup) createContentView(inflater, container);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a later onStart, after the fragment was stopped, from
        // registering twice, which EventBus rejects. Registration lasts until onDestroy, so events
        // still arrive while stopped.
        if (hasEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: swiping a pager from A to B while both are resumed gives A (false, false) and B
        // (true, false) through setUserVisibleHint. Leaving the app then gives only B (false,
        // true), since A's hint is false.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, true);
        }
    }

    /**
     * Reported only while resumed, so the views exist; onResume reports the rest.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, false);
        }
    }

    /**
     * @param invokeInResumeOrPause true when called from onResume or onPause
     */
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here as well as by callers, so a fragment destroyed mid-load
        // leaves no spinner behind.
        dismissProgressDialog();
        if (hasEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.onDetached();
        }
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    public abstract BasePresenter initPresenter();

    public boolean hasEventBus() {
        return false;
    }

    public StatefulFrameLayout getStatefulFrameLayout() {
        return null;
    }

    protected void initEmptyView(StatefulFrameLayout statefulFrameLayout) {
    }

    public void showProgressDialog(int contentResId) {
        // Any earlier dialog is closed first, so the field only ever holds the latest dialog and
        // an earlier one is not left showing.
        dismissProgressDialog();
        progressDialog = DialogHelper.showProgressDialog(mContext, contentResId);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even if the dialog was already hidden, so a later call does
        // nothing.
        progressDialog = null;
    }

    /**
     * These forward to getStatefulFrameLayout(), so they need a title fragment's content layout.
     */
    public void showContent() {
        // getStatefulFrameLayout() returns null unless overridden, and then each of these throws
        // NullPointerException.
        getStatefulFrameLayout().showContent();
    }

    public void showError() {
        getStatefulFrameLayout().showError();
    }

    public void showEmpty() {
        getStatefulFrameLayout().showEmpty();
    }

    public void showEmpty(int resource, String content, boolean showBtn, String btnText) {
        getStatefulFrameLayout().showEmpty(resource, content, showBtn, btnText);
    }
}
