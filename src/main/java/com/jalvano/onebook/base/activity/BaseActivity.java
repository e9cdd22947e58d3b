package com.jalvano.onebook.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvano.onebook.tools.ActivityTools;

/**
 * Base of the app's screens: sets getLayout() as content, then runs initView(), initData() and
 * onMyClick() in that order. Every screen is registered in ActivityTools under its simple class
 * name, so removeAty and finishAll reach it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTools.addAty(getClass().getSimpleName(), this);
        setContentView(getLayout());
        initView();
        initData();
        onMyClick();
    }

    /**
     * @return 页面布局id
     */
    protected abstract int getLayout();

    /**
     * 查找控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置点击事件
     */
    protected abstract void onMyClick();
}
