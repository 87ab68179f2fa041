/*
 * Connects the login screen's views to LoginActivity. bind looks up each required view by id in
 * source, casts it into the matching field on target, and attaches click listeners that forward to
 * login, showPassword and loginProblems. unbind sets the nine view fields back to null. bind must
 * run before the activity reads those fields. unbind only clears fields, so the listeners stay
 * attached to the views.
 */
package com.qualatec.ellearn.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source){
        View view;
        // The description string is only used in the finder's error message. findRequiredView
        // fails instead of returning null, so a layout without this id stops binding here.
        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
        // castView checks the found view against the field type. If the layout has a different
        // widget under btn_login, it fails rather than storing a wrong type.
        target.mBtnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
        // A debouncing listener drops rapid repeated taps, so one burst of taps reaches login
        // once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.login(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.edit_login_username, "field 'mEtUsername'");
        target.mEtUsername = (EditText) finder.castView(view, R.id.edit_login_username, "field 'mEtUsername'");
        view = (View) finder.findRequiredView(source, R.id.edit_login_password, "field 'mEtPassword'");
        target.mEtPassword = (EditText) finder.castView(view, R.id.edit_login_password, "field 'mEtPassword'");
        // image_eye is both stored and clickable. Its field is an ImageButton, so the layout view
        // must be one.
        view = (View) finder.findRequiredView(source, R.id.image_eye, "field 'mImgViewEye' and method 'showPassword'");
        target.mImgViewEye = (ImageButton) finder.castView(view, R.id.image_eye, "field 'mImgViewEye'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.showPassword(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_login_logo, "field 'iv_login_logo'");
        target.iv_login_logo = (ImageView) finder.castView(view, R.id.iv_login_logo, "field 'iv_login_logo'");
        view = (View) finder.findRequiredView(source, R.id.ll_login_logobg, "field 'll_login_logobg'");
        target.ll_login_logobg = (LinearLayout) finder.castView(view, R.id.ll_login_logobg, "field 'll_login_logobg'");
        view = (View) finder.findRequiredView(source, R.id.ll_login_root, "field 'activityRootView'");
        target.activityRootView = (LinearLayout) finder.castView(view, R.id.ll_login_root, "field 'activityRootView'");
        view = (View) finder.findRequiredView(source, R.id.image_account, "field 'mAccountIcon'");
        target.mAccountIcon = (ImageView) finder.castView(view, R.id.image_account, "field 'mAccountIcon'");
        view = (View) finder.findRequiredView(source, R.id.image_psw, "field 'mPswIcon'");
        target.mPswIcon = (ImageView) finder.castView(view, R.id.image_psw, "field 'mPswIcon'");
        // The forgot-password text gets only a click listener and no field, so unbind has nothing
        // to clear for it.
        view = (View) finder.findRequiredView(source, R.id.tv_login_forget_pw, "method 'loginProblems'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.loginProblems();
            }
        });
    }

    @Override
    public void unbind(T target){
        // The fields are cleared in the same set that bind filled. If a bound field is added, it
        // must be nulled here too.
        target.mBtnLogin = null;
        target.mEtUsername = null;
        target.mEtPassword = null;
        target.mImgViewEye = null;
        target.iv_login_logo = null;
        target.ll_login_logobg = null;
        target.activityRootView = null;
        target.mAccountIcon = null;
        target.mPswIcon = null;
    }
}
