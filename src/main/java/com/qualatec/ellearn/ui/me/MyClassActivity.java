/*
 * Shows the user's class and lets them join or change it. On data init the presenter fetches the
 * class, and its callbacks show either the details panel or the not-joined panel. The join and
 * modify buttons both open the same full-screen popup, whose sure button sends the typed class
 * through the presenter; a successful add re-renders the details. The screen size is read in
 * onInitView and the popup card is measured after its layout. A global-layout listener then uses
 * both to centre the card or lift it above a covered bottom area.
 */
package com.qualatec.ellearn.ui.me;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.net.entity.ClassInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.view.popupmenu.CommonPopupWindow;

public class MyClassActivity extends TitleActivity implements MyClassContract.View,CommonPopupWindow.ViewInterface{
    @Bind(R.id.not_yet_join_class)
    LinearLayout mClassInfoNull;
    @Bind(R.id.show_class_info)
    LinearLayout mShowClassInfo;

    @Bind(R.id.class_grade)
    TextView mClassGrade;
    @Bind(R.id.class_grade_teacher)
    TextView mTeacher;
    @Bind(R.id.school)
    TextView mSchool;
    @Bind(R.id.school_address)
    TextView mSchoolAddress;

    private CommonPopupWindow mPopupWindow;

    /**
     * Assigned only in initPresenter, which reuses it on later calls.
     */
    private MyClassPresenter myClassPresenter;

    /**
     * Screen sizes come from initLayoutParamas and popup card sizes from the measuring runnable in
     * getChildView; each stays 0 until its setter runs.
     */
    private float ratio = 0;
    private int screenHeight = 0;
    private int screenWidth = 0;
    private int dialogHeight = 0;
    private int dialogWidth = 0;
    private int keyHeight = 0;//软件盘弹起后所占高度阀值

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.text_class));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_myclass;
    }

    @Override
    public BasePresenter initPresenter() {
        if(myClassPresenter == null){
            myClassPresenter = new MyClassPresenter(this);
        }
        return myClassPresenter;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Relies on initPresenter having run first, since that is the only place myClassPresenter
        // is set.
        myClassPresenter.getClassInfo();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        initLayoutParamas();
    }

    @OnClick(R.id.join_class)
    public void joinClass(View view) {
        showAddClassView();
    }

    @OnClick(R.id.class_modify)
    public void modifyClass(View view) {
        showAddClassView();
    }

    /**
     * INVISIBLE keeps the hidden panel's space in the layout, unlike GONE.
     */
    public void showAmongLayout(boolean classInfoNull, boolean showClassInfo){
        mClassInfoNull.setVisibility(classInfoNull ? View.VISIBLE : View.INVISIBLE);
        mShowClassInfo.setVisibility(showClassInfo ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void showClassInfo(ClassInfo classInfo) {
        mClassGrade.setText(classInfo.getClassName());
        mTeacher.setText(classInfo.getTeacherName());
        mSchool.setText(classInfo.getSchoolName());
        mSchoolAddress.setText(classInfo.getAreaName());
        showAmongLayout(false, true);
    }

    @Override
    public void showClassNullInfo() {
        showAmongLayout(true, false);
    }

    @Override
    public void addClassSucess(ClassInfo classInfo) {
        // A newly added class is rendered the same way as a fetched one.
        showClassInfo(classInfo);
    }

    /**
     * 显示加入班级的弹窗
     */
    private void showAddClassView() {
        // A new popup is built only when none exists or the last one is no longer showing, so taps
        // while it is open do nothing.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            mPopupWindow = new CommonPopupWindow.Builder(this).setView(R.layout.activity_add_class_view).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).setViewOnclickListener(this).create();
            // The popup fills the screen, so the card's position inside it is set by margins in
            // the layout listener below.
            mPopupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
    }

    private void dismissPopupWindow(){
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }

    /**
     * As the CommonPopupWindow.ViewInterface callback, this receives the popup's view and layout
     * id; only the add-class layout is wired, and other ids fall through.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.activity_add_class_view:
                final EditText edit = (EditText) view.findViewById(R.id.edit_class);
                Button cancle = (Button) view.findViewById(R.id.cancle);
                Button sure = (Button) view.findViewById(R.id.sure);
                final LinearLayout mAddClassLayout = (LinearLayout) view.findViewById(R.id.add_class_layout);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissPopupWindow();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blank or whitespace-only input is ignored and leaves the popup open;
                        // otherwise the popup closes before the request is sent.
                        String edit_result = edit.getText().toString().trim();
                        if(!TextUtils.isEmpty(edit_result)){
                            dismissPopupWindow();
                            myClassPresenter.addClass(edit_result);
                        }
                    }
                });

                /**
                 * 获取自定义弹窗的宽高
                 * **/
                mAddClassLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the card is laid out, so real sizes replace the zeros; until
                        // then the margin maths treats the card as 0 by 0.
                        dialogHeight = mAddClassLayout.getHeight();
                        dialogWidth = mAddClassLayout.getWidth();

                    }
                });


                /**
                 * 动态计算弹出窗口的间距 margin
                 * **/
                edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Runs on each global layout of the popup's tree, so the card is placed again
                    // whenever the visible area changes.
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        /**
                         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
                         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
                         */
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int rootViewBottom = getWindow().getDecorView().getRootView().getHeight();// 找到根节点；
                        // gap is how much of the window's bottom lies below the visible frame,
                        // such as space taken by a soft keyboard; 0 means nothing covers it.
                        int gap = rootViewBottom - r.bottom;
                        if (gap > 0) {
                            // Copies the current params so that only the margins change.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ViewGroup.LayoutParams)mAddClassLayout.getLayoutParams());
                            // Example: with rootViewBottom 1920, a card of 800 by 400 and
                            // screenWidth 1080, the centred margins are 140 at the sides and 760
                            // top and bottom. A gap of 800 exceeds 760, so the card gets top
                            // margin 1920 - 800 - 400 = 720 and bottom margin 800, which puts it
                            // just above the covered area.
                            if(gap > (rootViewBottom - dialogHeight)/2){
                                lp.setMargins((screenWidth - dialogWidth)/2, rootViewBottom - gap - dialogHeight, (screenWidth - dialogWidth)/2, gap);
                            }else{
                                // The gap is small enough that a centred card stays clear of it.
                                lp.setMargins((screenWidth - dialogWidth)/2, (rootViewBottom - dialogHeight)/2, (screenWidth - dialogWidth)/2, (rootViewBottom - dialogHeight)/2);
                            }
                            mAddClassLayout.setLayoutParams(lp);
                        }else{
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((ViewGroup.LayoutParams)mAddClassLayout.getLayoutParams());
                            lp.setMargins((screenWidth - dialogWidth)/2, (rootViewBottom - dialogHeight)/2, (screenWidth - dialogWidth)/2, (rootViewBottom - dialogHeight)/2);
                            mAddClassLayout.setLayoutParams(lp);
                        }
                    }
                });
                break;
            default:
                break;

        }
    }

    private void initLayoutParamas() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ratio = DisplayUtils.getDp(screenWidth);
        // A screen 1920 pixels tall gives 640.
        keyHeight = screenHeight / 3;//软件盘弹起后所占高度阀值
    }
}
