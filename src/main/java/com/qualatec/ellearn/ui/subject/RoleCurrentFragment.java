/*
 * Shows the name of the current role and a countdown number for a role-play screen. It reads the
 * role list from its arguments when created and shows the first role once the view exists; after
 * that, callers update the name and the count through setValue and setCountTime.
 */
package com.qualatec.ellearn.ui.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseFragment;
import com.qualatec.ellearn.base.BasePresenter;

import java.util.ArrayList;

public class RoleCurrentFragment extends BaseFragment{
    @Bind(R.id.id_text_current_name)
    TextView mName;
    @Bind(R.id.count_time)
    TextView mCountTime;

    private ArrayList<String> mRole = new ArrayList<>();
    private String mRole1;
    private String mRole2;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Requires arguments that hold a string list under the key role; without arguments,
        // getArguments returns null and this line throws.
        mRole = getArguments().getStringArrayList("role");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container){
        return inflater.inflate(R.layout.fragment_ready_2, null);
    }

    /**
     * This fragment uses no presenter.
     */
    @Override
    public BasePresenter initPresenter(){
        return null;
    }

    private void initView(View view){
        // An empty role list leaves the name as the layout sets it.
        if(mRole.size() > 0){
            mName.setText(mRole.get(0));
        }
    }

    /**
     * Call this only after the view is created, since the bound TextViews are null before that.
     */
    public void setValue(String currentRole){
        mName.setText(currentRole);
    }

    public void setCountTime(int num){
        mCountTime.setText(String.valueOf(num));
    }
}
