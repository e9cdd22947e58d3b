package com.jalvano.onebook.base.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over the caller's fragment list. After the list changes and notifyDataSetChanged is
 * called, a fragment no longer at its place in the list is dropped and the page is built again from
 * the list.
 */
public class MAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;

    public MAdapter(FragmentManager fm, List<Fragment> list, Context context) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = list.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }
}
