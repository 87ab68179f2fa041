/*
 * Runs the main screen of the app: a four-tab pager, a version check and the install steps for a
 * downloaded update. tabNames is filled first in onCreate, and the tab titles, both icon arrays,
 * the adapter's page count and every lookup from position to page are built from that list. The
 * adapter stores some of the fragments it creates in fields, and the tab listeners then call into
 * them. onCreate also requests runtime permissions, may fetch version data, and registers a
 * receiver for download broadcasts. The unauth broadcast saves the APK path and opens the
 * unknown-sources settings page, and onActivityResult installs that path on return.
 */
package com.qualatec.ellearn.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.PreferencesHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.MyFileProvider;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.indicator.IconPagerAdapter;
import com.qualatec.ellearn.indicator.TabPageIndicator;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.VersionBean;
import com.qualatec.ellearn.ui.history.showDetail;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.TakePhotoUtil;
import com.qualatec.ellearn.utils.UpgradeDialog;
import com.qualatec.ellearn.utils.VersionUtil;
import com.qualatec.ellearn.view.customview.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements showDetail
{
    public static final String MAIN = "main";
    public static final String MOCKEXAM = "mockexam";
    public static final String HOMEWORK = "homework";
    public static final String HOMEPAGE = "homepage";
    public static final String LEARN_ANALYSIS = "learnAnalysis";
    public static final String EXERCISE = "exercise";
    public static final String ME = "me";
    /**
     * Unselected tab icons, indexed by tab position. getCount returns its length, so this array
     * sets the number of pages.
     */
    private int[] ICONS;
    /**
     * Selected tab icons, indexed the same way as ICONS.
     */
    private int[] ICONSSELECT;
    /**
     * Tab titles, indexed by position in tabNames.
     */
    private String[] pageName;
    @Bind(R.id.indicator)
    TabPageIndicator mIndicator;
    @Bind(R.id.vPager_activityMain_content)
    CustomViewPager mViewPager;
    @Bind(R.id.main_layout)
    View mainLayout;
    MainPagerAdapter mAdapter;
    /**
     * Set when the adapter creates the page. The tab listeners skip their call while it is still
     * null.
     */
    private HomePageFragment mHomePageFragment;
    private LearnAnalysisFragment mLearnAnalyFragment;
    private UserMainFragment mUserMainFragment;
    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Request code 0 for the batch permission request. onRequestPermissionsResult consumes its
     * result.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    private int BookId;
    /**
     * Order of the tab keys. A key's index in this list is its page position in the titles, the
     * icons and the adapter.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * The page setCurrentPageIndex() opens first, and the tab whose icon getIconResId draws as
     * selected.
     */
    private int mCurrentItem = 0;
    private String mTrainId;
    private String mType;
    /**
     * Time of the last back press in ms. Starting at 0 means the first press always shows the
     * hint.
     */
    private long exitTime = 0;
    private UpgradeDialog mUpgradeDialog;
    private UpgradeStateReceive mUpgradeStateReceive;
    /**
     * Request code for returning from the unknown-sources settings page.
     */
    private static final int INSTALL_PKG_CODE = 220;
    /**
     * Set by the unauth broadcast so onActivityResult can install the file after the settings page
     * closes.
     */
    private String mApkPath;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Timber.d("onCreate");
        initParams();
        super.onCreate(savedInstanceState);
        List<String> permissionsList = new ArrayList<>();
        // Runtime permissions exist only from API 23. Below that, permissions are granted at
        // install time.
        if (android.os.Build.VERSION.SDK_INT >= 23)  //6.0才用动态权限
        {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            //录音
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }

            permissionsList.add(Manifest.permission.CAMERA);

            // Permissions that are already granted are left out of the checked ones, so the dialog
            // under code 0 asks only for those still missing.
            if (permissionsList.size() > 0)
            {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_PHONE_PERMISSIONS);

            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 123);
        }

        checkVersion();

        mUpgradeStateReceive = new UpgradeStateReceive();
        // These five actions match the cases in UpgradeStateReceive, and the receiver is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qualatec.ellearn.download.loading");
        intentFilter.addAction("com.qualatec.ellearn.download.start");
        intentFilter.addAction("com.qualatec.ellearn.download.over");
        intentFilter.addAction("com.qualatec.ellearn.download.fail");
        intentFilter.addAction("com.qualatec.ellearn.download.unauth");
        registerReceiver(mUpgradeStateReceive, intentFilter);
    }

    /**
     * Fetches version data when no check time is saved, or when enough time has passed since the
     * saved one. The saved string is written in onNext, so the parsing below depends on the format
     * DateUtils produces there.
     */
    private void checkVersion()
    {
        String saveTimeStr = PreferencesHelper.getStringValue(this, "version_check");
        if (TextUtils.isEmpty(saveTimeStr))
        {
            //首次进入，开始检查更新
            Timber.d("check version !");
            // The dialog is created before the request because onNext fills and shows it. When no
            // check is due it is not created and no request is made.
            mUpgradeDialog = UpgradeDialog.getInstance(this);
            getVersionData();
        } else
        {
            //判断是否已到下一周
            long saveTimeStamp = DateUtils.getStringToTimeStamp(saveTimeStr);
            // Integer.parseInt throws NumberFormatException if getDetailWeek returns something
            // that is not a number.
            int weekDay = Integer.parseInt(DateUtils.getDetailWeek(saveTimeStr));
            // The offset is 7 - weekDay + 1. For example, weekDay 3 gives an offset of 5.
            String nextWeekStr = DateUtils.getNextWeekDay(7 - weekDay + 1);
            long nextWeekStamp = DateUtils.getStringToTimeStamp(nextWeekStr);
            // The allowed gap is the date getNextWeekDay gives minus the saved check time. A new
            // fetch starts once the current time minus the saved time reaches that gap.
            long defaultStamp = nextWeekStamp - saveTimeStamp;

            String currentStr = DateUtils.getSystemCurrentTime();
            long currentStamp = DateUtils.getStringToTimeStamp(currentStr);
            long detailStamp = currentStamp - saveTimeStamp;
            if (detailStamp >= defaultStamp)
            {
                mUpgradeDialog = UpgradeDialog.getInstance(this);
                getVersionData();
            } else
            {
                Timber.d("check version time is not arrive !");
            }
        }
    }

    /**
     * Completion and errors are ignored. A failed request saves no check time, so a later launch
     * tries again.
     */
    private void getVersionData()
    {
        NetManager.getInstance().getVersionInfo()
                .subscribe(new BaseObserver<VersionBean>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    protected void onError(ResponseFail ex)
                    {

                    }

                    @Override
                    public void onNext(VersionBean responseData)
                    {
                        //保存版本检查时间
                        PreferencesHelper.saveString(MainActivity.this, "version_check", DateUtils.getSystemCurrentTime());

                        String versionName = VersionUtil.getVersionName(MainActivity.this);
                        // Only a result of -1 from comparing the installed name with the server's
                        // opens the dialog, filled with the description, download path and forced
                        // flag.
                        if (VersionUtil.compareVersion(versionName, responseData.getVersionName()) == -1)
                        {
                            mUpgradeDialog.setValue(responseData.getDescription(), responseData.getPath(), responseData.getIsForcible());
                            mUpgradeDialog.showUpgradeDialog();
                        }
                    }
                });
    }


    @Override
    public void onInitData(Bundle savedInstanceState)
    {
        initPageName();
        initPageIcon();
    }

    /**
     * Returns -1 for a name that is not in tabNames. The array writes in initPageName and
     * initPageIcon would then throw ArrayIndexOutOfBoundsException.
     */
    private int getIndexByName(String name)
    {
        return tabNames.indexOf(name);
    }

    /**
     * 在页面设置完后就调用，顺序由tabNames来定
     */
    private void initPageName()
    {
        // Each slot is chosen by the tab's position in tabNames, so changing the order in
        // initParams moves the titles without editing this code. With homepage, homework,
        // learnAnalysis, me, tab_1 lands at index 0 and tab_4 at index 3.
        int[] mTexts = new int[tabNames.size()];
        mTexts[getIndexByName(HOMEWORK)] = R.string.tab_2;
        mTexts[getIndexByName(LEARN_ANALYSIS)] = R.string.tab_3;
        mTexts[getIndexByName(ME)] = R.string.tab_4;
        mTexts[getIndexByName(HOMEPAGE)] = R.string.tab_1;
        pageName = new String[mTexts.length];
        for (int i = 0; i < mTexts.length; i++)
        {
            if (Check.isEmpty(pageName[i]))
                pageName[i] = getString(mTexts[i]);
        }
    }

    private void initPageIcon()
    {
        // Both arrays take their size from tabNames and place each icon by the tab's position.
        // With the current order, index 0 is the text icon and index 3 is the me icon.
        ICONS = new int[tabNames.size()];
        ICONS[getIndexByName(HOMEWORK)] = R.drawable.tab_icon_work_disabled;
        ICONS[getIndexByName(LEARN_ANALYSIS)] = R.drawable.tab_icon_analysis_disabled;
        ICONS[getIndexByName(ME)] = R.drawable.tab_icon_me_disabled;
        ICONS[getIndexByName(HOMEPAGE)] = R.drawable.tab_icon_text_disabled;

        ICONSSELECT = new int[tabNames.size()];
        ICONSSELECT[getIndexByName(HOMEWORK)] = R.drawable.tab_icon_work;
        ICONSSELECT[getIndexByName(LEARN_ANALYSIS)] = R.drawable.tab_icon_analysis;
        ICONSSELECT[getIndexByName(ME)] = R.drawable.tab_icon_me;
        ICONSSELECT[getIndexByName(HOMEPAGE)] = R.drawable.tab_icon_text;
    }

    private void initParams()
    {
        // Clears the list first so a repeated call cannot list a tab twice.
        tabNames.clear();
        //首页
        tabNames.add(HOMEPAGE);
        tabNames.add(HOMEWORK);
        //学习分析
        tabNames.add(LEARN_ANALYSIS);
        //个人中心
        tabNames.add(ME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Two back presses within 2000 ms exit the app. The first press shows the hint and records
        // the time, and the second finishes the activity and ends the process. Presses at 10000
        // and 11500 ms exit, while presses at 10000 and 12500 ms only show the hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            if ((System.currentTimeMillis() - exitTime) > 2000)
            {
                ToastUtils.show("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else
            {
                finish();
                System.exit(0);
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent rather than the one that
        // started the activity.
        setIntent(intent);
        if (intent != null)
        {
            // BookId is 0 when the extra is missing.
            BookId = intent.getIntExtra("bookid", 0);
        }
    }

    /**
     * @return 默认启动页的Index
     */
    private int getDefaultIndex()
    {
        //在模块顺序中，排在最左的为0
        int index = 0;
        return index;
    }

    @Override
    public boolean hasEventBus()
    {
        return false;
    }

    @Override
    public void onInitView()
    {
        // The adapter builds its pages from tabNames, so the pager shows one page per key.
        mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 keeps all four tab pages alive, so their fragments stay in memory while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setScanScroll(false);//禁止手动滑动
        mIndicator.setViewPager(mViewPager);
        mIndicator.setTabStyle(TabPageIndicator.TabTextStyle.build().setPaddingTop(DisplayUtils.dip2px(8f)).setPaddingBottom(DisplayUtils.dip2px(2f)));
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                mIndicator.changeDraw(position, ICONSSELECT, ICONS);
                Timber.d("onPageSelected position：" + position);
                // The position is mapped back to its tab key. Selecting homework resets the home
                // page fragment's layout, and selecting analysis reloads that fragment's data,
                // each only once the fragment exists.
                switch (getNameByIndex(position))
                {
                    case HOMEWORK:
                        if (mHomePageFragment != null)
                        {
                            mHomePageFragment.setLayoutUndo();
                        }
                        break;
                    case LEARN_ANALYSIS:
                        if (mLearnAnalyFragment != null)
                        {
                            mLearnAnalyFragment.refreshData();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                Timber.d("state");
            }
        });

        // Tapping the tab that is already current repeats the same actions as selecting it.
        mIndicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener()
        {
            @Override
            public void onTabReselected(int position)
            {
                Timber.d("setOnTabReselectedListener position:" + position);
                switch (getNameByIndex(position))
                {
                    case HOMEWORK:
                        if (mHomePageFragment != null)
                        {
                            mHomePageFragment.setLayoutUndo();
                        }
                        break;
                    case LEARN_ANALYSIS:
                        if (mLearnAnalyFragment != null)
                        {
                            mLearnAnalyFragment.refreshData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Opens the page at mCurrentItem once the adapter is set.
        setCurrentPageIndex();
    }

    @Override
    public boolean hasFragment()
    {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Results for code 0 stop here. Other codes, such as the 123 used for the install-packages
        // request, go to the base class.
        switch (requestCode)
        {
            case REQUEST_PHONE_PERMISSIONS:
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setCurrentPageIndex()
    {
        if (mViewPager != null)
            mViewPager.setCurrentItem(mCurrentItem);
    }

    /**
     * Switches the page by position but leaves mCurrentItem unchanged, so getIconResId still
     * treats the start page as selected.
     */
    public void setCurrentPageIndex(int item)
    {
        if (mViewPager != null)
            mViewPager.setCurrentItem(item);
    }

    @Override
    public int getContentView()
    {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter initPresenter()
    {
        return null;
    }


    /**
     * Positions outside the list map to "", which matches no case in the switches that use this
     * method.
     */
    private String getNameByIndex(final int index)
    {
        if (index >= 0 && index < tabNames.size())
            return tabNames.get(index);
        return "";
    }

    /**
     * Stores the values from the showDetail callback. getTrainId and getType return them, and both
     * are null until this has been called.
     */
    @Override
    public void setInfoForDetail(String trainId, String type)
    {
        mTrainId = trainId;
        mType = type;
    }

    public String getType()
    {
        return mType;
    }

    public String getTrainId()
    {
        return mTrainId;
    }

    /**
     * Creates one fragment per tab key and gives the indicator the page count, icons and titles
     * through IconPagerAdapter.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter
    {
        MainPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = null;
            BaseFragment baseFragment = null;
            // The home page, analysis and user fragments are also stored in fields so the tab
            // listeners can reach them. An unknown key returns null.
            switch (getNameByIndex(position))
            {
                case HOMEPAGE:
                    mHomePageFragment = new HomePageFragment();
                    baseFragment = mHomePageFragment;
                    break;
                case HOMEWORK:
                    baseFragment = new HomeWorkFragment();
                    break;

                case LEARN_ANALYSIS:
                    mLearnAnalyFragment = new LearnAnalysisFragment();
                    baseFragment = mLearnAnalyFragment;
                    break;
                case ME:
                    mUserMainFragment = new UserMainFragment();
                    baseFragment = mUserMainFragment;
                    break;
                case MOCKEXAM:
                    baseFragment = new MockExamFragment();
                    break;
                case MAIN:
                case EXERCISE:
                    baseFragment = new PracFragment();
                    break;
                default:
                    break;
            }
            if (baseFragment != null)
            {
                fragment = baseFragment;
            }
            return fragment;
        }

        @Override
        public int getCount()
        {
            // ICONS must be filled before the pager first asks for the count, or this throws
            // NullPointerException.
            return ICONS.length;
        }

        @Override
        public int getIconResId(int index)
        {
            // Only the page equal to mCurrentItem gets its selected icon. With mCurrentItem 0,
            // index 0 returns tab_icon_text and index 2 returns tab_icon_analysis_disabled.
            return index == mCurrentItem ? ICONSSELECT[index] : ICONS[index];
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return pageName[position];
        }

        @Override
        public int getItemPosition(Object object)
        {
            Timber.d("" + object);
            // Uses the default result, which keeps each page at its current position.
            return super.getItemPosition(object);
        }

        private Fragment getMainTabFragment()
        {
            Fragment fragment = null;

            return fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetched here so that onDestroy finds an instance to release.
        mTakePhotoUtil = TakePhotoUtil.getInstance(this);
        // Only RESULT_OK results are handled, so a cancelled crop or settings page does nothing.
        if (resultCode == RESULT_OK)
        {
            // Code 2 crops the image URI returned in data, code 1 starts a crop through
            // beginCropLocal, and code 6709 passes the crop result on.
            if (requestCode == 2)
            {
                if (data != null)
                    mTakePhotoUtil.beginCrop(data.getData());
            } else if (requestCode == 1)
            {
                mTakePhotoUtil.beginCropLocal();
            } else if (requestCode == 6709) //裁剪后传回来的数据。
            {
                mTakePhotoUtil.handleCrop(resultCode, data);
            } else if (requestCode == INSTALL_PKG_CODE)
            {
                //从未知来源安装权限设置页返回后安装
                Timber.d("INSTALL_PKG_CODE : " + mApkPath);
                // mApkPath was set by the unauth broadcast just before the settings page opened.
                installApk(mApkPath);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        if (mTakePhotoUtil != null)
        {
            // Clears the static context and the crop listener so that TakePhotoUtil keeps no
            // reference to this finished activity.
            TakePhotoUtil.mContext = null;
            mTakePhotoUtil.setOnCropSuceeListener(null);
            mTakePhotoUtil = null;
        }

        if (mUpgradeStateReceive != null)
        {
            unregisterReceiver(mUpgradeStateReceive);
            mUpgradeStateReceive = null;
        }
        super.onDestroy();
    }

    /**
     * Only the unauth action does anything. If the path matches, it saves the path and opens the
     * unknown-sources settings page for this package.
     */
    public class UpgradeStateReceive extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case "com.qualatec.ellearn.download.loading":

                    break;
                case "com.qualatec.ellearn.download.start":
                    break;
                case "com.qualatec.ellearn.download.over":
                    break;
                case "com.qualatec.ellearn.download.fail":
                    break;
                case "com.qualatec.ellearn.download.unauth":
                    String path = intent.getStringExtra("path");
                    // Ignores any path other than ellern_download_apk/Ellearn.apk under external
                    // storage.
                    if (!new File(Environment.getExternalStorageDirectory(), "ellern_download_apk/Ellearn.apk").getPath().equals(path))
                    {
                        break;
                    }
                    mApkPath = path;

                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName()));
                    // The result returns to onActivityResult with INSTALL_PKG_CODE.
                    startActivityForResult(intent1, INSTALL_PKG_CODE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the system package installer for the file at apkpath. FLAG_ACTIVITY_NEW_TASK starts
     * the installer in its own task.
     */
    private void installApk(String apkpath)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        File file = new File(apkpath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT >= 24)
        {
            Uri apkUri;
            apkUri = MyFileProvider.getUriForFile(this, "com.qualatec.ellearn.install", file);
//            给这个app一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else
        {
            // Below API 24 a plain file URI is accepted.
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
