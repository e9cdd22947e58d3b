/*
 * Lists system notifications ten per page in an XRecyclerView, with pull-to-refresh off and
 * load-more on. initData asks for page 1 and sets up the adapter over listBeanList. Each load-more
 * raises page and asks again. notificationCallBack hands the data to setListData, which replaces
 * or appends rows, shows the empty view, or stops paging at the end. The "tag" intent extra
 * reaches the adapter as an int once a reply with data arrives.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.mystudy.module.SystemNotificationBean;
import com.jalvano.onebook.module.mystudy.view.adapter.SystemNotificationAdapter;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 系统通知页面
 */
public class SystemNotificationActivity extends BaseActivity implements BookListAdapter.MOnClickItem {
    private XRecyclerView xRecyclerView;
    private LinearLayout empty_content;
    private TextView title;
    private LinearLayout back;

    private SystemNotificationAdapter adapter;

    /**
     * Backing list shared with the adapter. It is cleared and filled in place and then notified,
     * never swapped for a new list.
     */
    private List<SystemNotificationBean.DataBean.ListBean> listBeanList = new ArrayList<SystemNotificationBean.DataBean.ListBean>();
    private List<SystemNotificationBean.DataBean.ListBean> unreadList = new ArrayList<SystemNotificationBean.DataBean.ListBean>();

    /**
     * 1-based page number. Page 1 replaces the list and later pages are appended; an empty or
     * "fail" page 1 shows the empty view. A load-more that fails (offline or an unknown answer)
     * takes it back, so the next one asks again.
     */
    private int page = 1;
    private Dialog progressDiaolg;
    private String tag;

    @Override
    protected int getLayout() {
        return R.layout.activity_system_notification;
    }

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.mystudy_notification_list);
        title = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        empty_content = (LinearLayout) findViewById(R.id.empty_content);
    }

    @Override
    protected void initData() {
        title.setText("系统通知");
        // Read here but applied in setListData, so the adapter gets it only when a reply carries
        // data.
        tag = getIntent().getStringExtra("tag");
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        // Page 1 is requested with literal strings, and page starts at 1, so load-more continues
        // from 2.
        AccessNetWorkUtil.getInstance().systemNotification(this, "1", "10", notificationCallBack);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new SystemNotificationAdapter(listBeanList, this, this);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onMyClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The callback reads page to choose between replacing and appending, so it must be
                // raised before the request goes out.
                page = page + 1;
                AccessNetWorkUtil.getInstance().systemNotification(SystemNotificationActivity.this, "" + page, "10", notificationCallBack);
            }
        });
    }

    /**
     * 填充数据
     *
     * @param dataBean
     */
    private void setListData(SystemNotificationBean.DataBean dataBean) {
        List<SystemNotificationBean.DataBean.ListBean> list = dataBean.getList();
        // A non-empty tag is parsed as an int, and both branches give the same result: "0" becomes
        // 0 and "3" becomes 3. An empty or missing tag leaves the adapter's tag untouched.
        if (!TextUtils.isEmpty(tag)) {
            if ("0".equals(tag))
                adapter.setTag(Integer.parseInt("0"));
            else
                adapter.setTag(Integer.parseInt(tag));
        }
        // Clearing on page 1 makes that reply replace the list; two full pages then give twenty
        // rows.
        if (null != list && list.size() > 0) {
            if (page == 1) {
                listBeanList.clear();
            }
            listBeanList.addAll(list);
            adapter.notifyDataSetChanged();
            xRecyclerView.loadMoreComplete();

        } else if (null == list || list.size() == 0) {
            if (page == 1) {
                empty_content.setVisibility(View.VISIBLE);
            } else if (page != 1) {
                xRecyclerView.loadMoreComplete();
                xRecyclerView.setLoadingMoreEnabled(false);
                Toast.makeText(SystemNotificationActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    OkhttpClientUtil.ResultCallback notificationCallBack = new OkhttpClientUtil.ResultCallback<SystemNotificationBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(SystemNotificationActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing())
                progressDiaolg.dismiss();
            xRecyclerView.loadMoreComplete();
            if (page != 1)
                page--;
        }

        @Override
        public void onResponse(SystemNotificationBean response) {
            LoginUtils.isLogin(SystemNotificationActivity.this, response.getResponse(), "" + response.getCode());

            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    SystemNotificationBean.DataBean data = response.getData();
                    if (data != null) {
                        setListData(data);
                        progressDiaolg.dismiss();
                    } else {
                        // Success without data closes the dialog and the footer but keeps page at
                        // its raised value.
                        progressDiaolg.dismiss();
                        xRecyclerView.loadMoreComplete();
                    }
                } else if ("fail".equals(response.getResponse())) {
                    if (progressDiaolg.isShowing())
                        progressDiaolg.dismiss();
                    if (page == 1) {
                        empty_content.setVisibility(View.VISIBLE);
                    } else if (page != 1) {
                        // A "fail" reply on a later page is handled like an empty page, and paging
                        // stops.
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.setLoadingMoreEnabled(false);
                        Toast.makeText(SystemNotificationActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SystemNotificationActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
                    if (progressDiaolg.isShowing())
                        progressDiaolg.dismiss();
                    xRecyclerView.loadMoreComplete();
                    if (page != 1)
                        page--;
                }
            }
        }
    };

    @Override
    public void mOnClick(View v, int position) {

    }
}
