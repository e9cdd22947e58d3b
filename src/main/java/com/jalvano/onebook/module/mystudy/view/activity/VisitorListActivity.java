/*
 * Shows the members who visited the current user in a one-column XRecyclerView with
 * pull-to-refresh and load-more. Every request goes through AccessNetWorkUtil.visitorList with a
 * page size of 10 and lands in the shared visitorCallBack, which hands a successful page to
 * setListData. The fields page, listBeanList, unreadList and member_ids are shared across those
 * calls: refresh sets page to 1, load-more increments it, and setListData replaces or appends
 * depending on it. Tapping a row opens OtherUserInfoActivity with the visitor id at that row's
 * index in member_ids.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.mystudy.module.VisitorBean;
import com.jalvano.onebook.module.mystudy.view.adapter.VisitorAdapter;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.DataTools;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class VisitorListActivity extends BaseActivity  implements BookListAdapter.MOnClickItem {

    /**
     * Backing list handed to VisitorAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must stay the same instance the adapter holds.
     */
    private List<VisitorBean.DataBean.ListBean> listBeanList = new ArrayList<>();
    private TextView title;
    private XRecyclerView xRecyclerView;

    private LinearLayout back;
    private Dialog progressDiaolg;
    private VisitorAdapter visitorAdapter;
    private LinearLayout empty_content;
    /**
     * Unread entries gathered over every page loaded since the last page-1 response; its size is
     * what setTag receives.
     */
    List<VisitorBean.DataBean.ListBean> unreadList = new ArrayList<>();
    /**
     * Visitor ids, one per entry of listBeanList and in the same order, read by mOnClick.
     */
    private List<String> member_ids = new ArrayList<>();
    /**
     * One-based page number. On page 1 the response replaces the list; on a higher page it is
     * appended. A load-more that fails to arrive takes it back, so the next one asks again.
     */
    private int page=1;


    @Override
    protected int getLayout() {
        return R.layout.activity_visitor_list;
    }

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.mystudy_user_visitorList);
        title = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        empty_content = (LinearLayout) findViewById(R.id.empty_content);
        title.setText("访客列表");
    }

    @Override
    protected void initData() {
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        // Asks for page 1 with 10 rows, matching the starting value of page.
        AccessNetWorkUtil.getInstance().visitorList(this,"1","10",visitorCallBack);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column.
        GridLayoutManager layoutManager =new GridLayoutManager(this,1);
        xRecyclerView.setLayoutManager(layoutManager);
        visitorAdapter = new VisitorAdapter(listBeanList,this,this);
        xRecyclerView.setAdapter(visitorAdapter);
    }

    OkhttpClientUtil.ResultCallback visitorCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(VisitorListActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
            if (page != 1) {
                page--;
            }
        }

        @Override
        public void onResponse(String response) {
            // Success is judged from the raw response text; the bean is parsed either way, and its
            // response text and code go to LoginUtils.isLogin before the branch.
            boolean isSuccess = DataTools.isSuccess(response);
            VisitorBean visitorBean = DataTools.getVisitorBean(response);
            LoginUtils.isLogin(VisitorListActivity.this, visitorBean.getResponse(), "" + visitorBean.getCode());
            if (isSuccess) {
                VisitorBean.DataBean data = visitorBean.getData();
                if (data != null) {
                    setListData(data);
                    progressDiaolg.dismiss();
                }
            } else {
                if (progressDiaolg.isShowing()) {
                    progressDiaolg.dismiss();
                }
                // A failed status on page 1 shows the empty view. On a later page it is taken as
                // the end of the list, so load-more stays off until onRefresh turns it back on.
                if (page==1) {
                    xRecyclerView.refreshComplete();
                    empty_content.setVisibility(View.VISIBLE);
                }else if (page!=1) {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                    Toast.makeText(VisitorListActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Rebuilds the row data from one page. Entries with is_read "0" build up in unreadList, and
     * its size goes to the adapter through setTag. For example, 3 unread on page 1 give tag 3, and
     * 2 more on page 2 give tag 5.
     */
    private void setListData(VisitorBean.DataBean data) {
        // A non-empty page is merged into the lists; a null or empty one is handled like the
        // failure branch of onResponse: the empty view on page 1, end of list after that.
        List<VisitorBean.DataBean.ListBean> list = data.getList();
        List<VisitorBean.DataBean.ListBean> unread = new ArrayList<>();
        if (list != null && list.size() > 0) {
            empty_content.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                VisitorBean.DataBean.ListBean listBean = list.get(i);
                String is_read = listBean.getIs_read();
                if ("0".equals(is_read)) {
                    unread.add(listBean);
                }
            }
            // Clearing all three collections on page 1 before adding makes a refresh replace the
            // rows instead of appending to them.
            if (page == 1) {
                listBeanList.clear();
                member_ids.clear();
                unreadList.clear();
            }
            // member_ids is emptied on every page and refilled from the whole listBeanList, not
            // only the new rows, so its indexes match the list. Example: 10 rows and then 4 more
            // give 14 ids in list order.
            member_ids.clear();
            unreadList.addAll(unread);
            // Together these two checks always pass the current unread count to setTag, including
            // 0 when there is none.
            if (unreadList.size()>0) {
                visitorAdapter.setTag(unreadList.size());
            }
            if (unreadList.size()==0) {
                visitorAdapter.setTag(0);
            }
            listBeanList.addAll(list);
            for (int i = 0; i < listBeanList.size(); i++) {
                VisitorBean.DataBean.ListBean listBean = listBeanList.get(i);
                String visitor_id = listBean.getVisitor_id();
                member_ids.add(visitor_id);
            }
            visitorAdapter.notifyDataSetChanged();
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();

        }else if (list==null||list.size()==0){
            if (page==1) {
                // An empty first page clears the old rows and notifies the adapter, so a refresh
                // leaves no earlier visitors on screen.
                listBeanList.clear();
                visitorAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
                empty_content.setVisibility(View.VISIBLE);
            }else if (page!=1){
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                xRecyclerView.setLoadingMoreEnabled(false);
                Toast.makeText(VisitorListActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            }
        }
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
                // Setting page before the request sends the response down the page-1 path, and
                // re-enabling load-more undoes an end-of-list state set earlier.
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                AccessNetWorkUtil.getInstance().visitorList(VisitorListActivity.this,"1","10",visitorCallBack);
            }

            @Override
            public void onLoadMore() {
                // page is incremented before the request goes out, so the callback sees the number
                // of the page it is handling.
                page++;
                AccessNetWorkUtil.getInstance().visitorList(VisitorListActivity.this,page+"","10",visitorCallBack);

            }

        });
    }

    @Override
    public void mOnClick(View view, int position) {
        // The id at the tapped index in member_ids goes to OtherUserInfoActivity as the
        // "member_id" extra.
        String s = member_ids.get(position);
        Intent intent = new Intent(VisitorListActivity.this, OtherUserInfoActivity.class);
        intent.putExtra("member_id", s);
        startActivity(intent);
    }
}
