/*
 * Drives the message center screen from two network callbacks. initView puts the count rows and
 * the empty text into the list's header, and onMyClick wires those rows plus the refresh and
 * load-more listener, so it depends on initView having run. messageCallBack stores the counts that
 * the row clicks later pass on. loveMeCallBack fills listBeanList according to page, which refresh
 * resets to 1 and load-more raises before each request.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.mystudy.module.LoveMeBean;
import com.jalvano.onebook.module.mystudy.view.adapter.LoveMeAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.DataTools;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The message center: unread counts of comment interaction and system notifications (each row
 * opens its list with the count under "tag"), then the paged list of who liked my
 * recommendations. The counts are asked again on every resume, so they drop after a list is read.
 */
public class MessageCenterActivity extends BaseActivity {

    private TextView title;
    private LinearLayout back;
    private XRecyclerView xRecyclerView;
    private RelativeLayout comment, notification;
    private TextView commentNum, notificationNum, emptyText;
    private Dialog progressDiaolg;
    private LoveMeAdapter loveMeAdapter;
    /**
     * Shared with loveMeAdapter: loveMeCallBack changes it in place and then notifies the adapter,
     * so it must never be swapped for another list.
     */
    private List<LoveMeBean.DataBean.ListBean> listBeanList = new ArrayList<>();
    /**
     * The unread counts from member/messageNum, as decimal strings.
     */
    private String commentCount = "0";
    private String notificationCount = "0";
    /**
     * Page last requested; loveMeCallBack replaces the rows on page 1 and appends on any other
     * page. For example, after two load-mores page is 3, and that reply's rows are added after the
     * rows already shown.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        xRecyclerView = (XRecyclerView) findViewById(R.id.message_center_list);
        View view = LayoutInflater.from(this).inflate(R.layout.message_center_headler, null);
        comment = (RelativeLayout) view.findViewById(R.id.message_center_comment);
        notification = (RelativeLayout) view.findViewById(R.id.message_center_notification);
        commentNum = (TextView) view.findViewById(R.id.message_center_commentNum);
        notificationNum = (TextView) view.findViewById(R.id.message_center_notificationNum);
        emptyText = (TextView) view.findViewById(R.id.message_center_emptyText);
        // emptyText lives in this header, so the empty message shows inside the list, above its
        // rows.
        xRecyclerView.addHeaderView(view);
        title.setText("消息中心");
    }

    @Override
    protected void initData() {
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        // Asks page 1 with ten rows, matching page's initial value, so the reply replaces the
        // list; the unread counts are asked in onResume, not here.
        AccessNetWorkUtil.getInstance().loveMeList(this, "1", "10", loveMeCallBack);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        loveMeAdapter = new LoveMeAdapter(listBeanList, this, null);
        xRecyclerView.setAdapter(loveMeAdapter);
    }

    @Override
    protected void onMyClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageCenterActivity.this, CommentInteractionActivity.class);
                // Passes the last received count; before any messageNum reply it is still "0".
                intent.putExtra("tag", commentCount);
                startActivity(intent);
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageCenterActivity.this, SystemNotificationActivity.class);
                intent.putExtra("tag", notificationCount);
                startActivity(intent);
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes loveMeCallBack clear the old rows, and load-more is enabled
                // again because an empty later page turns it off.
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                // The counts are asked again too; the two callbacks touch separate state, so their
                // replies may arrive in either order.
                AccessNetWorkUtil.getInstance().messageCenter(MessageCenterActivity.this, UserHelper.getUid(), messageCallBack);
                AccessNetWorkUtil.getInstance().loveMeList(MessageCenterActivity.this, "1", "10", loveMeCallBack);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, and the callback reads the new value: from 1,
                // the first load-more asks page "2".
                page++;
                AccessNetWorkUtil.getInstance().loveMeList(MessageCenterActivity.this, page + "", "10", loveMeCallBack);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from the two lists, which mark their items read.
        AccessNetWorkUtil.getInstance().messageCenter(this, UserHelper.getUid(), messageCallBack);
    }

    /**
     * member/messageNum answers {"response","code","data":{"discuss_num","sys_num"}}.
     */
    OkhttpClientUtil.ResultCallback messageCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            // A failed count request leaves the stored counts and badges unchanged.
            Toast.makeText(MessageCenterActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // Login is checked on the raw response and code before the success test, so failed
                // replies reach the check too.
                LoginUtils.isLogin(MessageCenterActivity.this, obj.optString("response"), obj.optString("code"));
                if (DataTools.isSuccess(response)) {
                    // getJSONObject throws JSONException when data is absent or not an object; the
                    // catch below then leaves the counts as they were.
                    JSONObject data = obj.getJSONObject("data");
                    // optString turns a numeric count into its text, e.g. 3 into "3", and gives
                    // "0" only when the key is absent.
                    commentCount = data.optString("discuss_num", "0");
                    notificationCount = data.optString("sys_num", "0");
                    // Only the exact text "0" is blanked, so a zero count shows no badge number.
                    commentNum.setText("0".equals(commentCount) ? "" : commentCount);
                    notificationNum.setText("0".equals(notificationCount) ? "" : notificationCount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    OkhttpClientUtil.ResultCallback loveMeCallBack = new OkhttpClientUtil.ResultCallback<LoveMeBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(MessageCenterActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            // Only initData shows the dialog, so later replies find it hidden and skip dismiss.
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
            // Both indicators are completed whatever started the request, so neither stays
            // spinning.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        }

        @Override
        public void onResponse(LoveMeBean response) {
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
            if (response != null) {
                // The int code is turned into text to match the string form that messageCallBack
                // passes to the same check.
                LoginUtils.isLogin(MessageCenterActivity.this, response.getResponse(), "" + response.getCode());
            }
            List<LoveMeBean.DataBean.ListBean> list = null;
            // Rows are taken only from a "success" reply that has data; any other reply counts as
            // an empty page below.
            if (response != null && "success".equals(response.getResponse()) && response.getData() != null) {
                list = response.getData().getList();
            }
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
            // When rows arrived, page 1 replaces the list and later pages append. No rows on page
            // 1 clears the list and shows the empty text. No rows on a later page marks the end,
            // and load-more stays off until the next refresh; for example, an empty page 3 stops
            // further load-more.
            if (list != null && list.size() > 0) {
                if (page == 1) {
                    listBeanList.clear();
                }
                listBeanList.addAll(list);
                emptyText.setVisibility(View.GONE);
                loveMeAdapter.notifyDataSetChanged();
            } else if (page == 1) {
                listBeanList.clear();
                loveMeAdapter.notifyDataSetChanged();
                emptyText.setVisibility(View.VISIBLE);
            } else {
                xRecyclerView.setLoadingMoreEnabled(false);
                Toast.makeText(MessageCenterActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            }
        }
    };
}

