package com.jalvano.onebook.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: onCreateView asks setLayoutResouceId() for the layout first, inflates
 * it, then runs initView(), initData() and setListener() in that order.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = setLayoutResouceId();
        rootView = inflater.inflate(layoutId, container, false);
        initView();
        initData();
        setListener();
        return rootView;
    }

    /**
     * 在布局中查找控件
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * @return 布局id
     */
    protected abstract int setLayoutResouceId();

    /**
     * 查找控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();
}
