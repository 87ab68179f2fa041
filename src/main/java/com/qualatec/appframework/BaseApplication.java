package com.qualatec.appframework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qualatec.ellearn.base.BaseActivity;

import timber.log.Timber;

/**
 * Keeps the application context for code that has no Context of its own.
 */
public class BaseApplication extends Application {

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    /**
     * The resumed screen, or null while none is resumed.
     */
    public static Activity getActivity() {
        return BaseActivity.getForegroundActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        Timber.plant(new TimberReleaseTree());
    }
}
