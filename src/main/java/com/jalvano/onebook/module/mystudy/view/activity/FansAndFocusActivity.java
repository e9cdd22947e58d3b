/*
 * Shows a paged list of either fans or followed users, chosen by the "title" extra, for the
 * member_id passed in the starting Intent. initData sets type from the title, shows a progress
 * dialog and asks for page 1. Refresh and load-more from onMyClick ask again through the shared
 * fansCallBack, and page decides whether setListData replaces or appends. setListData also
 * rebuilds two id lists that run parallel to the rows. When a row is tapped, mOnClick uses them to
 * open OtherUserInfoActivity with the fan's or the followed user's id.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.mystudy.module.FansAndFocusBean;
import com.jalvano.onebook.module.mystudy.view.adapter.FansAndFocusAdapter;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * @describe 粉丝和关注
 */
public class FansAndFocusActivity extends BaseActivity implements BookListAdapter.MOnClickItem {
    private XRecyclerView xRecyclerView;
    private FansAndFocusAdapter fansAndFocusAdapter;
    private TextView title;
    private LinearLayout back;
    /**
     * Stays "" unless the title matches one of the two known values. It is sent with every
     * request.
     */
    private String type = "";
    private int page = 1;
    private List<FansAndFocusBean.DataBean.ListBean> listBeen = new ArrayList<>();
    /**
     * member_ids and focus_member_ids are rebuilt after each page so that index i in both matches
     * row i of listBeen, which mOnClick relies on.
     */
    private List<String> member_ids = new ArrayList<>();
    private List<String> focus_member_ids = new ArrayList<>();
    /**
     * Taken from the Intent once in initData and sent unchanged with the first, refresh and
     * load-more requests.
     */
    private String member_id;//用户id
    private LinearLayout empty_content;
    private TextView emptyText;

    private Dialog progressDiaolg;

    @Override
    protected int getLayout() {
        return R.layout.activity_fans_and_focus;
    }

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.userinfo_fans_focusList);
        title = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        empty_content = (LinearLayout) findViewById(R.id.empty_content);
        emptyText = (TextView) findViewById(R.id.empty_text);
    }

    @Override
    protected void initData() {
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        Intent intent = getIntent();
        String titleText = intent.getStringExtra("title");
        member_id = intent.getStringExtra("member_id");
        // The "粉丝" title selects type "1" and the "关注" title selects type "2". Each also sets its
        // own empty-list text. Any other non-empty title is shown but leaves type "".
        if (!TextUtils.isEmpty(titleText)) {
            if ("粉丝".equals(titleText)) {
                type = "1";
                emptyText.setText("还没有被买通的荐人粉呢～");

            } else if ("关注".equals(titleText)) {
                emptyText.setText("关注荐人，人人有责");
                type = "2";
            }
            title.setText(titleText);
        }
        // page is 1 here, so this first answer replaces the list.
        AccessNetWorkUtil.getInstance().fansAndFocusList(this, "1", "10", member_id, type, fansCallBack);
        //***************上拉下拉刷新******************************
        xRecyclerView.setPullRefreshEnabled(true); // 刷新功能
        xRecyclerView.setLoadingMoreEnabled(true); // 加载更多功能
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The activity is passed as the item-click listener as well as the context, so a tap on a
        // row calls mOnClick with the row's position.
        fansAndFocusAdapter = new FansAndFocusAdapter(listBeen, this, this);
        xRecyclerView.setAdapter(fansAndFocusAdapter);
    }

    /**
     * A failed or unknown answer: the indicators stop, and a load-more gives its page back, so the
     * next one asks for it again.
     */
    private void loadFailed() {
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
        // Only a load-more gives its page back. Page 1 never drops to 0.
        if (page != 1) {
            page--;
        }
    }

    /**
     * Used for all three requests, so the branches read page to tell a first load or refresh (page
     * 1) from a load-more.
     */
    OkhttpClientUtil.ResultCallback fansCallBack = new OkhttpClientUtil.ResultCallback<FansAndFocusBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(FansAndFocusActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
            loadFailed();
        }

        @Override
        public void onResponse(FansAndFocusBean response) {
            if (response != null) {
                LoginUtils.isLogin(FansAndFocusActivity.this, response.getResponse(), response.getCode() + "");
                if ("success".equals(response.getResponse())) {//请求成功
                    FansAndFocusBean.DataBean data = response.getData();
                    if (data != null) {
                        setListData(data);
                        progressDiaolg.dismiss();
                    }
                } else if ("fail".equals(response.getResponse())) {//异常
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                    // "fail" counts as no data. On page 1 the empty view is shown; on later pages
                    // load-more is turned off until the next refresh.
                    if (page == 1) {
                        xRecyclerView.refreshComplete();
                        empty_content.setVisibility(View.VISIBLE);//代表没有数据
                    } else if (page != 1) {
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        xRecyclerView.setLoadingMoreEnabled(false);
                        Toast.makeText(FansAndFocusActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    }

                } else {//数据异常
                    Toast.makeText(FansAndFocusActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                    loadFailed();
                }
            }
        }
    };

    /**
     * Holds the unread rows across pages. It is emptied on page 1, and its size becomes the
     * adapter's tag.
     */
    List<FansAndFocusBean.DataBean.ListBean> unreadList = new ArrayList<>();

    /**
     * Merges one page into listBeen: page 1 replaces the contents and later pages append. It then
     * rebuilds both id lists over all rows and sets the adapter tag to the unread count so far. A
     * null or empty list shows the empty view on page 1, or turns load-more off on later pages.
     */
    private void setListData(FansAndFocusBean.DataBean data) {
        List<FansAndFocusBean.DataBean.ListBean> unread = new ArrayList<>();
        List<FansAndFocusBean.DataBean.ListBean> list = data.getList();
        if (list != null && list.size() > 0) {
            empty_content.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                FansAndFocusBean.DataBean.ListBean listBean = list.get(i);
                String is_read = listBean.getIs_read();
                // Only an exact "0" counts as unread.
                if ("0".equals(is_read)) {
                    unread.add(listBean);
                }
            }
            if (page == 1) {
                listBeen.clear();
                unreadList.clear();
            }
            member_ids.clear();
            focus_member_ids.clear();
            unreadList.addAll(unread);
            // Example: 3 unread rows on page 1 give tag 3. Then 2 more on page 2 give tag 5. A
            // refresh clears the count before adding again.
            if (unreadList.size() == 0) {
                fansAndFocusAdapter.setTag(0);
            }
            if (unreadList.size() > 0) {
                fansAndFocusAdapter.setTag(unreadList.size());
            }
            listBeen.addAll(list);
            // Walks the whole of listBeen, not just the new page, so after 10 rows on page 1 and
            // 10 on page 2 both lists hold 20 ids.
            for (int i = 0; i < listBeen.size(); i++) {
                FansAndFocusBean.DataBean.ListBean listBean = listBeen.get(i);
                String member_id = listBean.getMember_id();
                String focus_member_id = listBean.getFocus_member_id();
                focus_member_ids.add(focus_member_id);
                member_ids.add(member_id);
            }
            fansAndFocusAdapter.notifyDataSetChanged();
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        } else if (list == null || list.size() == 0) {
            // On page 1 an empty list also clears the old rows before showing the empty view, so a
            // refresh that returns nothing leaves no stale rows.
            if (page == 1) {
                listBeen.clear();
                fansAndFocusAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
                empty_content.setVisibility(View.VISIBLE);//代表没有数据
            } else if (page != 1) {
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();
                xRecyclerView.setLoadingMoreEnabled(false);
                Toast.makeText(FansAndFocusActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onMyClick() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset so the next response replaces the list rather than appending to it, and
                // paging starts over even after the end was reached.
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                AccessNetWorkUtil.getInstance().fansAndFocusList(FansAndFocusActivity.this, "1", "10", member_id, type, fansCallBack);
            }

            @Override
            public void onLoadMore() {
                page++;
                AccessNetWorkUtil.getInstance().fansAndFocusList(FansAndFocusActivity.this, page + "", "10", member_id, type, fansCallBack);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void mOnClick(View view, int position) {
        String member_id = "";
        // Fans ("1") open the row's member_id, and followed users ("2") open its focus_member_id.
        // With any other type the id sent stays "".
        if ("1".equals(type)) {
            // position indexes the id lists directly, so they must stay in the same order and
            // length as listBeen.
            member_id = member_ids.get(position);
        } else if ("2".equals(type)) {
            member_id = focus_member_ids.get(position);
        }
        Intent intent = new Intent(FansAndFocusActivity.this, OtherUserInfoActivity.class);
        intent.putExtra("member_id", member_id);
        startActivity(intent);
    }
}
