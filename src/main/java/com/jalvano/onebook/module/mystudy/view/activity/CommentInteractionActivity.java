/*
 * Shows a paged list of ReplayMeBean rows in a pull-to-refresh, load-more XRecyclerView, asking
 * for ten rows per request. initData shows a progress dialog and asks for page 1. The loading
 * listener set in onMyClick asks again for page 1 on refresh, or for the next page on load-more.
 * All three requests share replayCallBack. A "success" answer with data goes to setListData, which
 * merges rows into listBeanList, the list the adapter was built on. A "fail" answer is read as no
 * more data, and anything else or a network error goes to loadFailed. The page field is the state
 * each of these paths reads to decide between replacing and appending.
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
import com.jalvano.onebook.module.mystudy.module.ReplayMeBean;
import com.jalvano.onebook.module.mystudy.view.adapter.RecommentInteractionAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CommentInteractionActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private LinearLayout empty_content;
    private XRecyclerView xRecyclerView;
    private RecommentInteractionAdapter recommentInteractionAdapter;
    /**
     * The adapter is built on this very list object, so it is only cleared and appended in place
     * and followed by notifyDataSetChanged. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<ReplayMeBean.DataBean.ListBean> listBeanList = new ArrayList<>();
    /**
     * Collects the rows whose is_read is "0". It is emptied on page 1 and grows with each later
     * page.
     */
    private List<ReplayMeBean.DataBean.ListBean> unreadList = new ArrayList<>();
    /**
     * Rebuilt from the whole of listBeanList after each page, so entry i matches row i of the
     * list.
     */
    private List<String> member_ids = new ArrayList<>();
    /**
     * This is the page last requested. onLoadMore raises it before sending, so each response is
     * read against the page it asked for. Page 1 replaces the list and any other page appends. A
     * load-more that fails (offline or an unknown answer) takes it back, so the next one asks again.
     */
    private int page = 1;
    /**
     * The "tag" extra from the starting Intent. setListData parses it with Integer.parseInt on
     * every non-empty page, so it must then hold a decimal integer string.
     */
    private String count;
    /**
     * Created and shown once in initData. The callback branches dismiss it, and most of them check
     * isShowing first, so later refresh and load-more answers leave it alone.
     */
    private Dialog progressDiaolg;

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_interaction;
    }

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.mystudy_message_center_commentInteraction);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        title = (TextView) findViewById(R.id.titlebar_title);
        empty_content = (LinearLayout) findViewById(R.id.empty_content);
    }

    @Override
    protected void initData() {
        title.setText("评论互动");
        Intent intent = getIntent();
        count = intent.getStringExtra("tag");
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        // The field page is already 1, so this first answer is handled as page 1 and replaces the
        // list.
        AccessNetWorkUtil.getInstance().replayMeList(this, "1", "10", replayCallBack);
        //***************上拉下拉刷新******************************
        xRecyclerView.setPullRefreshEnabled(true); // 刷新功能
        xRecyclerView.setLoadingMoreEnabled(true); // 加载更多功能
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);
        // A grid with a span count of 1 lays the rows out as a single column.
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recommentInteractionAdapter = new RecommentInteractionAdapter(listBeanList, this);
        xRecyclerView.setAdapter(recommentInteractionAdapter);
    }

    @Override
    protected void onMyClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //*****************上拉下拉加载更多*****************************
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset to 1 so that setListData clears the old rows instead of appending to them,
                // and paging starts over even after the end was reached.
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                AccessNetWorkUtil.getInstance().replayMeList(CommentInteractionActivity.this, "1", "10", replayCallBack);
            }

            @Override
            public void onLoadMore() {
                // Example: once page 1 is shown, the first load-more raises page to 2 and sends
                // "2". If that answer fails, loadFailed brings page back to 1, so the next
                // load-more sends "2" again.
                page++;
                AccessNetWorkUtil.getInstance().replayMeList(CommentInteractionActivity.this, page + "", "10", replayCallBack);
            }
        });
    }

    /** A failed or unknown answer: the indicators stop, and a load-more gives its page back. */
    private void loadFailed() {
        // Both indicators are stopped because the failed request may have come from either
        // gesture, and the list does not know which one it was.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
        // A refresh or first load keeps page at 1 instead of dropping it to 0.
        if (page != 1) {
            page--;
        }
    }

    /**
     * Shared by the first load, refresh and load-more. It cannot tell them apart, so it reads the
     * current page to decide how to treat an answer.
     */
    OkhttpClientUtil.ResultCallback replayCallBack = new OkhttpClientUtil.ResultCallback<ReplayMeBean>() {
        @Override
        public void onError(Request request, Exception e) {
            //数据异常
            Toast.makeText(CommentInteractionActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
            loadFailed();
        }

        @Override
        public void onResponse(ReplayMeBean response) {
            if (response != null) {
                LoginUtils.isLogin(CommentInteractionActivity.this, response.getResponse(), response.getCode() + "");
                if ("success".equals(response.getResponse())) {//请求成功
                    ReplayMeBean.DataBean data = response.getData();
                    if (data != null) {
                        setListData(data);
                        progressDiaolg.dismiss();
                    }
                } else if ("fail".equals(response.getResponse())) {//异常
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                    // A "fail" answer counts as no data. On page 1 the empty view is shown; on a
                    // later page load-more is turned off and page keeps its raised value.
                    if (page == 1) {
                        xRecyclerView.refreshComplete();
                        empty_content.setVisibility(View.VISIBLE);//代表没有数据
                    } else if (page != 1) {
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        // Load-more stays off until onRefresh turns it back on and resets page to
                        // 1.
                        xRecyclerView.setLoadingMoreEnabled(false);
                        Toast.makeText(CommentInteractionActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    }


                } else {//数据异常
                    Toast.makeText(CommentInteractionActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                    loadFailed();
                }
            }
        }
    };

    /**
     * Merges one page into the adapter's list. Page 1 replaces the contents and later pages
     * append. A null or empty list is handled like a "fail" response; on page 1 it also clears
     * the rows shown.
     */
    private void setListData(ReplayMeBean.DataBean data) {
        List<ReplayMeBean.DataBean.ListBean> list = data.getList();
        List<ReplayMeBean.DataBean.ListBean> unread = new ArrayList<>();
        // Only a non-empty list reaches the merge. A null or empty list goes to the branch below.
        if (list != null && list.size() > 0) {
            empty_content.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                ReplayMeBean.DataBean.ListBean listBean = list.get(i);
                String is_read = listBean.getIs_read();
                // Only an exact "0" counts as unread; null and any other value are left out.
                if ("0".equals(is_read)) {
                    unread.add(listBean);
                }

            }
            // Clearing before the append turns a refresh answer into a replacement. On later pages
            // the new rows are added after the old ones.
            if (page == 1) {
                listBeanList.clear();
                unreadList.clear();
            }

            member_ids.clear();

            unreadList.addAll(unread);

            // Example: "tag" "3" gives setTag(3) and "0" gives setTag(0). A negative number
            // matches neither branch, so the adapter keeps the tag it had.
            int count1 = Integer.parseInt(count);
            if (count1 == 0) {
                recommentInteractionAdapter.setTag(0);
            } else if (count1 > 0) {
                recommentInteractionAdapter.setTag(count1);
            }

            listBeanList.addAll(list);
            // Runs over the whole list, not just the new page. After 10 rows on page 1 and 10 on
            // page 2 it holds 20 ids.
            for (int i = 0; i < listBeanList.size(); i++) {
                ReplayMeBean.DataBean.ListBean listBean = listBeanList.get(i);
                String member_id = listBean.getMember_id();
                member_ids.add(member_id);
            }
            // A full notify is needed because rows were cleared or appended in place on the
            // adapter's own list.
            recommentInteractionAdapter.notifyDataSetChanged();
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        } else if (list == null || list.size() == 0) {
            if (page == 1) {
                listBeanList.clear();
                recommentInteractionAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
                empty_content.setVisibility(View.VISIBLE);//代表没有数据
            } else if (page != 1) {
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                xRecyclerView.setLoadingMoreEnabled(false);
                Toast.makeText(CommentInteractionActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
