/*
 * About screen that shows a titled header with a back button and fills the version label with the
 * app name and version name read through AppUtil; it uses no presenter.
 */
package com.qualatec.ellearn.ui.me;

import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.AppUtil;

public class AboutActivity extends TitleActivity {
    @Bind(R.id.version)
    TextView mVersion;

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.about_us));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        String appName = AppUtil.getAppName(this);
        String versionCode = AppUtil.getVersionName(this);
        // No separator precedes the v, so an app name App with version 1.2 shows as Appv1.2.
        mVersion.setText(appName + "v" + versionCode);
    }

}
