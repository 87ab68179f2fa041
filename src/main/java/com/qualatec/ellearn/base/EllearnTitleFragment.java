/*
 * Fragment base that puts a shared toolbar above a StatefulFrameLayout holding the subclass's
 * content. onCreateView builds a vertical LinearLayout root with a white background and inflates
 * main_toolbar_layout into it. It then wraps createContentView(inflater) in the stateful frame,
 * finds the title views, binds the view, and calls onInitData, initEmptyView, onInitView and
 * onInitTitle in that order. The left-side text and image toggle isShowPop and forward to
 * onLeftClick, while the right-side text forwards to onRightClick.
 */
package com.qualatec.ellearn.base;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.StatefulFrameLayout;

public abstract class EllearnTitleFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener,
        ActionMenuView.OnMenuItemClickListener ,View.OnClickListener{
    public ConstraintLayout toolbar;
    StatefulFrameLayout mContentView;
    /**
     * 练习列表
     */
    private ImageView mImgPop;
   private TextView mPop;
     private TextView mHistory;
    private LinearLayout mExamPaperTypeLayout;
    /**
     * One flag shared by both pop views: each click on either one flips it, and setPopSelect sets
     * it directly.
     */
    public boolean isShowPop = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //title
        mRootView = new LinearLayout(mContext);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setBackgroundResource(R.color.white);
        ( (LinearLayout)mRootView).setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(R.layout.main_toolbar_layout,mRootView);

        mContentView = new StatefulFrameLayout(mContext);
        // The subclass view goes inside the stateful frame, which is then added to the root below
        // the toolbar at full width and height.
        mContentView.addView(createContentView(inflater));
        mRootView.addView(mContentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Must follow the toolbar inflation, because it looks up views in the root;
        // main_toolbar_layout must contain every id it uses, or setting the listeners fails.
        findTitleViews();
        ButterKnife.bind(this, mRootView);

        onInitData(savedInstanceState);
        initEmptyView(getStatefulFrameLayout());
        onInitView();
        onInitTitle();

        return mRootView;
    }

    protected void findTitleViews() {
        toolbar = (ConstraintLayout) mRootView.findViewById(R.id.id_layout_toobar);


        /**
         * 练习列表
         */
        mPop = (TextView) mRootView.findViewById(R.id.id_text_pop);
        mPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked view's selected state follows the flag. Example: clicking the
                // text and then the image sets the flag to true and then false, leaving the text
                // selected and the image not.
                isShowPop = !isShowPop;
                mPop.setSelected(isShowPop);
                onLeftClick(v);
            }
        });

        mImgPop = (ImageView) mRootView.findViewById(R.id.id_img_pop);
        mImgPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowPop = !isShowPop;
                mImgPop.setSelected(isShowPop);
                onLeftClick(v);
            }
        });

        /**
         * 我的练习
         */
        mHistory = (TextView) mRootView.findViewById(R.id.id_prac_history);
        mHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
        /**
         * 试卷 普通 难题
         */
        mExamPaperTypeLayout = (LinearLayout) mRootView.findViewById(R.id.exam_paper_type);
    }

    /**
     * Only shows the layout; passing false leaves its visibility as it is.
     */
    public void setExamPaperTypeShow(boolean isshow) {
        if(isshow){
            mExamPaperTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the image's selected state and the flag, but not the text view.
     */
    public void setPopSelect(boolean isShow) {
        mImgPop.setSelected(isShow);
        isShowPop = isShow;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract View createContentView(LayoutInflater inflater);


    /**
     * 初始化数据
     * @param savedInstanceState
     */
    public abstract void onInitData(Bundle savedInstanceState);

    public abstract void onInitTitle();
    /**
     * 初始化state  view
     */
    public abstract void onInitView();


    /**
     * The null check makes this a no-op if called before findTitleViews has run.
     */
    public void setRightText(String text){
        if(mHistory!=null){
            mHistory.setText(text);
        }
    }


    public void setLeftText(String text){
        if(mPop!=null){
            mPop.setText(text);
        }
    }



    /**
     * The resource id is resolved to its text and passed on as a String to the text overload.
     */
    public void setRightText(int btnId) {
        setRightText(getResources().getText(btnId).toString());
    }


    public void setLeftText(int btnId) {
        setLeftText(getResources().getText(btnId).toString());
    }



    public void onLeftClick(View v) {
    }

    public void onRightClick(View v) {
    }


    /**
     * Returns the frame built in onCreateView, which is null until that method has run.
     */
    @Override
    public StatefulFrameLayout getStatefulFrameLayout() {
        return mContentView;
    }
}
