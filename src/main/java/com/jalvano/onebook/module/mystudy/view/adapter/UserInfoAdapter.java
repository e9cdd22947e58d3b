package com.jalvano.onebook.module.mystudy.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The two tabs of a member's profile: the very fragment instances of the caller's list.
 */
public class UserInfoAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public UserInfoAdapter(FragmentManager fm, List<Fragment> list) {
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
}
