/*
 * Sets up process-wide services at startup and exposes the application instance statically.
 * onCreate starts the global config and the crash handler in every process. LeakCanary, Stetho in
 * debug builds, the font and the filter preferences start only outside LeakCanary's analyzer
 * process. Image loading is deferred to init, which does its work at most once even when called
 * from several threads.
 */
package com.qualatec.ellearn;

import android.content.Context;
import android.graphics.Typeface;

import com.facebook.stetho.Stetho;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.util.DebugUtil;
import com.qualatec.ellearn.Image.ImageLoaderManager;
import com.qualatec.ellearn.model.CrashHandler;
import com.qualatec.appframework.util.PreferencesHelper;

import timber.log.Timber;

public class MainApplication extends BaseApplication {
    public Typeface mFace;
    /**
     * Set in onCreate, and null before the application has been created.
     */
    private static MainApplication mApplication;
    /**
     * Volatile so that the unlocked first check in init sees a write made by another thread.
     */
    public static volatile boolean isInited = false;

    private RefWatcher refWatcher;

    public static MainApplication getApplication() {
        return mApplication;
    }

    public static MainApplication get(Context context) {
        // Throws ClassCastException if the app's application class is not MainApplication.
        return (MainApplication) context.getApplicationContext();
    }

    public static RefWatcher getRefWatcher(Context context) {
        MainApplication application = (MainApplication) context.getApplicationContext();
        // Null in the LeakCanary analyzer process, where install is skipped.
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        initComponent();
        GlobalConfig.getInstance().init(this);
        CrashHandler.getInstance().init(this);
        // This process is dedicated to LeakCanary for heap analysis.
        // You should not init your app in this process.
        // 使用LeakCanary来监测内存泄露
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            refWatcher = LeakCanary.install(this);
            if (DebugUtil.isDebuggable()) {
                Stetho.initializeWithDefaults(this);
            }
            // Set only outside the analyzer process, so mFace stays null there.
            mFace = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");

            // Resets the three filter preferences to "全部" on every launch, discarding any choice
            // saved in an earlier run.
            PreferencesHelper.setParam(this, "areacode", "全部");
            PreferencesHelper.setParam(this, "time", "全部");
            PreferencesHelper.setParam(this, "type", "全部");
        }
    }

    private void initComponent() {
    }

    /**
     * 延迟初始化,只执行一次
     */
    public void init() {
        if (!isInited) {
            synchronized (MainApplication.class) {
                if (!isInited) {
                    // The flag is set before the work runs, so if doDelayInit fails, later calls
                    // do not retry it.
                    isInited = true;
                    long startTime = System.currentTimeMillis();
                    doDelayInit();
                    Timber.d("delayInit() cost " + (System.currentTimeMillis() - startTime) + "ms");
                }
            }
        }
    }

    private void doDelayInit() {
        // Configures the loader that every ImageLoaderManager display call depends on.
        ImageLoaderManager.init(this);

    }
}
