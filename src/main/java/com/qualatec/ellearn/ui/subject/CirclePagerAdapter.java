/*
 * Pages through a caller-supplied list of fragment/data pairs. For each page it hands back the
 * prebuilt fragment, with that page's data and index attached as arguments. The list is kept by
 * reference, so getCount reflects changes the caller makes to it. getCardViewAt and
 * getCurrentFragment cast the stored fragment to WSSubjectFragment, so they only work for lists
 * built from that type.
 */
package com.qualatec.ellearn.ui.subject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;

import com.qualatec.ellearn.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CirclePagerAdapter extends FragmentStatePagerAdapter{
    //需要填入多个fragment,注意要适当处理state
    private List<WrapFragment> mFragmentList = new ArrayList<>();

    public CirclePagerAdapter(FragmentManager fm, List<WrapFragment> list) {
        super(fm);
        // Replaces the empty list from the field initializer; the caller's list itself is kept,
        // not copied.
        mFragmentList = list;
    }

    //build corresponding  Fragment
    @Override
    public Fragment getItem(int position) {

        BaseFragment fragment = mFragmentList.get(position).mBaseFragment;
        Bundle bundle = new Bundle();
        // mInfo is cast to Serializable, so a non-serializable info object fails here with a
        // ClassCastException. The fragment reads its data and index under these two keys.
        bundle.putSerializable("data.args", (Serializable) mFragmentList.get(position).mInfo);
        bundle.putInt("data.position", position);
        // The same stored instance is returned each time, with its arguments overwritten by a
        // fresh bundle.
        fragment.setArguments(bundle);

        return fragment;
    }

    public CardView getCardViewAt(int position){
        return ((WSSubjectFragment)mFragmentList.get(position).mBaseFragment).getCardView();
    }

    public WSSubjectFragment getCurrentFragment(int position){
        return ((WSSubjectFragment)mFragmentList.get(position).mBaseFragment);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Pairs a page fragment with the data object passed to it as its "data.args" argument.
     */
    public static class WrapFragment{
        public BaseFragment mBaseFragment;
        public Object mInfo;

        public WrapFragment() {
        }

        public WrapFragment(BaseFragment fragment, Object info) {
            this.mBaseFragment = fragment;
            this.mInfo = info;
        }
    }
}
