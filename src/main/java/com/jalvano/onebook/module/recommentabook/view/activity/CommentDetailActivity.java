/*
 * Shows one parent comment on a recommended book with its paged replies, and lets the user reply
 * to, delete or report either of them. initView builds a header view (avatar, name, time, text,
 * reply and delete buttons) and adds it to the XRecyclerView. initData reads the intent extras and
 * asks for page 1, and commentDetailCallBack passes each successful result to initHeadler, which
 * fills the header and rebuilds the reply list with three parallel lists indexed like it. Click
 * handlers record the target in map, currentPosition, currentReportPosition and
 * clickParentDelected before opening an MDialog, with the activity passed as its listener, and
 * mOnClick then reads those fields to choose the request. Leaving the screen sets result code 80
 * with an isRefresh extra.
 */
package com.jalvano.onebook.module.recommentabook.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.global.dialog.MDialog;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.mystudy.view.activity.UserInfoActivity;
import com.jalvano.onebook.module.recommentabook.module.CommentDetailBean;
import com.jalvano.onebook.module.recommentabook.view.adapter.CommentAdapter;
import com.jalvano.onebook.module.recommentabook.view.adapter.ReplayDetailAdapter;
import com.jalvano.onebook.module.recommentabook.view.minterface.LoveLetterInterface;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DateUtils;
import com.jalvano.onebook.utils.DeviceUtils;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts as both the reply adapter's click listener (mClick) and the dialogs' listener (mOnClick),
 * so the clicked row and the dialog action can be matched through shared fields.
 */
public class CommentDetailActivity extends BaseActivity implements CommentAdapter.meOnClick, LoveLetterInterface {
    /**
     * Parent comment id from the intent, and the only id sent with every commentDetail request,
     * including refresh, load-more and the reload after a reply.
     */
    private String discuss_parent_id;
    private LinearLayout back, headlerReport;
    private TextView title, name, time, detail, replay, delected;
    private CircleImageView headler;
    /**
     * Server id of the header comment, set by initHeadler; used to report the header and as the
     * parent id sent with every new reply.
     */
    private String discuss_id;
    /**
     * Member who received the book, from the intent; initHeadler compares it with the current user
     * to decide which header buttons show.
     */
    private String recomment_member_id;

    private String member_id;
    /**
     * Book id from the intent, passed only to releaseComment.
     */
    private String member_book_id;
    //数据部分
    private XRecyclerView xRecyclerView;
    //评论的评论
    private List<CommentDetailBean.DataBean.ListBean.SonDiscussesBean> list = new ArrayList<>();
    /**
     * member_ids and discuss_ids run parallel to list and names: index i in each describes the
     * reply at list position i, which mClick relies on.
     */
    private List<String> member_ids = new ArrayList<>();
    private List<String> discuss_ids = new ArrayList<>();
    /**
     * Author of the header comment, taken from the latest response; null until the first
     * successful load.
     */
    private String member_id1;
    private boolean isloadMove = false;
    /**
     * Header author's name, shown by the reply dialog opened from the header.
     */
    private String member_name;
    /**
     * Target of the next dialog action: "discuss_id" is what a delete removes and "member_id" is
     * whom a reply addresses; every click handler overwrites both before opening its dialog.
     */
    private Map<String, String> map = new HashMap<>();
    //分页当前页数据
    private int page = 1;
    /**
     * True when the current user received the book; keeps its last value if recomment_member_id is
     * null, since initHeadler only sets it inside that null check.
     */
    private Boolean isOwnSelf = false;
    /**
     * Returned to the caller as the "isRefresh" extra when leaving, telling it whether comments
     * changed.
     */
    private Boolean isRefresh = false;
    private ReplayDetailAdapter replayDetailAdapter;
    private Dialog progressDiaolg;
    private RelativeLayout delected_empty, detail_empty_content;
    /**
     * True when the pending delete targets the header comment, in which case a successful delete
     * closes the screen instead of removing a row.
     */
    private Boolean clickParentDelected = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initView() {

        //获取控件的id
        xRecyclerView = (XRecyclerView) findViewById(R.id.comment_detail_xrecycleview);

        title = (TextView) findViewById(R.id.titlebar_title);

        delected_empty = (RelativeLayout) findViewById(R.id.delected_empty);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);

        // The header is inflated on its own, not as part of the activity layout, so its views are
        // looked up on this view rather than with findViewById on the activity.
        final View view = LayoutInflater.from(this).inflate(R.layout.comment_detail_headler, null);


        headlerReport = (LinearLayout) view.findViewById(R.id.recomment_detail_report);

        detail_empty_content = (RelativeLayout) view.findViewById(R.id.detail_empty_content);

        //xRecyclerView头部
        headler = (CircleImageView) view.findViewById(R.id.recomment_detail_comment_headlerimg);
        name = (TextView) view.findViewById(R.id.recomment_detail_comment_nametext);
        time = (TextView) view.findViewById(R.id.recomment_detail_comment_timetext);
        detail = (TextView) view.findViewById(R.id.recomment_detail_comment_contenttext);
        replay = (TextView) view.findViewById(R.id.recomment_detail_comment_replayttext);
        delected = (TextView) view.findViewById(R.id.recomment_detail_comment_delectedtext);

        // Adding the header makes the parent comment scroll with the replies beneath it.
        xRecyclerView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        //数据的初始化
        title.setText("评论详情");
        // Dismissed by both commentDetailCallBack paths once the first answer arrives.
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        member_id = getIntent().getStringExtra("member_id");
        recomment_member_id = getIntent().getStringExtra("recomment_member_id");
        discuss_parent_id = getIntent().getStringExtra("discuss_parent_id");
        member_book_id = getIntent().getStringExtra("member_book_id");
        //绑定discussid
        map.put("discuss_parent_id", discuss_parent_id);
        //联网请求
        if (!TextUtils.isEmpty(discuss_parent_id)) {
            // Page 1 with 10 replies per page; onLoadMore asks for the same size with the page
            // number counted in page.
            AccessNetWorkUtil.getInstance().commentDetail(this, discuss_parent_id, "1", "10", commentDetailCallBack);
        }

        /*RecyclerView上拉加载刷新模式的设置*/
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);

        // A grid with one span lays the replies out as a single column.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);

        // The adapter starts with the empty list; initHeadler fills that same list object later
        // and then calls notifyDataSetChanged.
        replayDetailAdapter = new ReplayDetailAdapter(list, list.size(), this, recomment_member_id, this);

        xRecyclerView.setLayoutManager(gridLayoutManager);
        xRecyclerView.setAdapter(replayDetailAdapter);

    }

    @Override
    protected void onMyClick() {

        headlerReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells mOnClick that the report targets the header comment (discuss_id) rather
                // than a reply.
                currentReportPosition = -1;
                MDialog.getInstance().CreateDelectedDialog(CommentDetailActivity.this, false, CommentDetailActivity.this);
            }
        });


        headler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Own comment opens the user's own profile; any other author opens the other-user
                // screen with their id. Before the first load member_id1 is null, so equals is
                // false and the other-user screen opens with a null id.
                if (UserHelper.getUid().equals(member_id1)) {
                    intent = new Intent(CommentDetailActivity.this, UserInfoActivity.class);
                } else {
                    intent = new Intent(CommentDetailActivity.this, OtherUserInfoActivity.class);
                    intent.putExtra("member_id", member_id1);
                }
                if (intent != null)
                    startActivity(intent);
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (UserHelper.getUid().equals(member_id1)) {
                    intent = new Intent(CommentDetailActivity.this, UserInfoActivity.class);
                } else {
                    intent = new Intent(CommentDetailActivity.this, OtherUserInfoActivity.class);
                    intent.putExtra("member_id", member_id1);
                }
                if (intent != null)
                    startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result as the hardware back key in onKeyDown: code 80 and the current
                // isRefresh value.
                Intent intent = new Intent(CommentDetailActivity.this, RecommentDetailActivity.class);
                intent.putExtra("isRefresh", isRefresh);
                setResult(80, intent);
                finish();
            }
        });

        delected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentPosition -1 and clickParentDelected true together mark the header as the
                // delete target for delectedCallBack.
                currentPosition = -1;
                isRefresh = false;
                clickParentDelected = true;
                map.put("member_id", member_id1);
                map.put("discuss_id", discuss_id);
                MDialog.getInstance().notifyDialog(CommentDetailActivity.this, CommentDetailActivity.this);
            }
        });

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the reply is sent, so backing out of the dialog still reports a
                // refresh to the caller.
                isRefresh = true;
                map.put("member_id", member_id1);
                map.put("discuss_id", discuss_id);
                MDialog.getInstance().createDialog(CommentDetailActivity.this, member_name, CommentDetailActivity.this);
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // An empty page turns load-more off, so a pull-to-refresh has to turn it back on
                // along with resetting page.
                xRecyclerView.setLoadingMoreEnabled(true);
                page = 1;
                AccessNetWorkUtil.getInstance().commentDetail(CommentDetailActivity.this, discuss_parent_id, "1", "10", commentDetailCallBack);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request; commentDetailCallBack.onError lowers it again
                // on failure so the same page is retried.
                page++;
                AccessNetWorkUtil.getInstance().commentDetail(CommentDetailActivity.this, discuss_parent_id, page + "", "10", commentDetailCallBack);
            }
        });
    }


    /**
     * Fills the header from the parent comment and merges its son_discusses into the reply list;
     * runs on every successful detail response, including refresh and load-more.
     */
    private void initHeadler(CommentDetailBean.DataBean.ListBean response) {
        String member_avatar = response.getMember_avatar();
        if (!TextUtils.isEmpty(member_avatar)) {
            Glide.with(this).load(member_avatar).into(headler);
        }


        member_name = response.getMember_name();
        name.setText(member_name);

        discuss_id = response.getDiscuss_id();
        response.getDiscussed_member_id();
        //发微信的用户
        member_id1 = response.getMember_id();

        // Passes the header author's id to the adapter, which may use it when drawing reply rows.
        replayDetailAdapter.setDicussID(member_id1);


        //接受好书人的ID
        if (recomment_member_id != null) {
            //表明当前用户是接受微信人, 所有的微信都是由当前用户收到的，评论也由接收好书人回复
            if (UserHelper.getUid().equals(recomment_member_id)) {
                isOwnSelf = true;
                if (member_id1 != null) {
                    if (UserHelper.getUid().equals(member_id1)) {
                        delected.setVisibility(View.VISIBLE);
                        replay.setVisibility(View.GONE);
                    } else {
                        delected.setVisibility(View.VISIBLE);
                        replay.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                isOwnSelf = false;
                if (member_id1 != null) {
                    if (UserHelper.getUid().equals(member_id1)) {
                        delected.setVisibility(View.VISIBLE);
                        replay.setVisibility(View.GONE);
                    } else {
                        delected.setVisibility(View.GONE);
                        replay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        //绑定评论人，提供外部点击时候的传值
        map.put("discuss_id", discuss_id);
        map.put("member_id", member_id1);

        //当前用户不是好书的接收人
        if (!isOwnSelf) {
            if (UserHelper.getUid().equals(member_id1)) {
                //当前用户是评论人，可以删除
                delected.setVisibility(View.VISIBLE);
                replay.setVisibility(View.GONE);
            } else {
                delected.setVisibility(View.GONE);
                replay.setVisibility(View.VISIBLE);
            }
        }

        // Long.parseLong throws NumberFormatException if add_time is not a plain number.
        String formatDate = DateUtils.formatDate(Long.parseLong(response.getAdd_time()));
        String time1 = DateUtils.getTime(Long.parseLong(response.getAdd_time()));
        boolean today = DateUtils.IsToday(formatDate);
        boolean yesterday = DateUtils.IsYesterday(formatDate);


        if (today) {
            time.setText("今天 " + time1);
        } else if (yesterday) {
            time.setText("昨天 " + time1);
        } else {
            // Outside today and yesterday, the first five characters of formatDate are dropped
            // before the time is appended.
            String substring = formatDate.substring(5);
            time.setText(substring + " " + time1);
        }

        detail.setText(response.getDiscuss_content());
        List<CommentDetailBean.DataBean.ListBean.SonDiscussesBean> son_discusses = response.getSon_discusses();


        // Non-empty page: the margin goes back to 0, undoing the -40dp set for an empty first
        // page, and the empty view is hidden.
        if (son_discusses != null && son_discusses.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            xRecyclerView.setLayoutParams(layoutParams);
            detail_empty_content.setVisibility(View.GONE);
            // Page 1 replaces the replies and later pages append to them.
            if (page == 1) {
                list.clear();
            }
            // The parallel lists are rebuilt from the whole list, not just the new page, so their
            // indexes stay equal to list positions; for example, 10 replies on page 1 plus 3 on
            // page 2 give 13 entries in each.
            names.clear();
            member_ids.clear();
            discuss_ids.clear();
            list.addAll(son_discusses);
            for (int j = 0; j < list.size(); j++) {
                CommentDetailBean.DataBean.ListBean.SonDiscussesBean sonDiscussesBean = list.get(j);
                String member_id = sonDiscussesBean.getMember_id();
                String discuss_id = sonDiscussesBean.getDiscuss_id();

                String member_name = sonDiscussesBean.getMember_name();
                names.add(member_name);
                member_ids.add(member_id);
                discuss_ids.add(discuss_id);


            }

            replayDetailAdapter.notifyDataSetChanged();
        } else {
            // An empty first page empties the list, shows the empty view, stops load-more and pulls
            // the list up by 40dp. An empty later page only stops load-more and shows a toast.
            if (page == 1) {
                list.clear();
                names.clear();
                member_ids.clear();
                discuss_ids.clear();
                replayDetailAdapter.notifyDataSetChanged();
                detail_empty_content.setVisibility(View.VISIBLE);
                xRecyclerView.setLoadingMoreEnabled(false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, DeviceUtils.dip2px(this, -40));
                xRecyclerView.setLayoutParams(layoutParams);
            } else {
                xRecyclerView.setLoadingMoreEnabled(false);
                Toast.makeText(this, "好东西都被你看完啦!", Toast.LENGTH_SHORT).show();
            }

        }


    }

    private List<String> names = new ArrayList<>();


    private int currentPosition = 0;

    /**
     * Called by the reply adapter with the clicked button and the row's position, which indexes
     * the parallel lists.
     */
    @Override
    public void mClick(View view, int position) {
        switch (view.getId()) {
            default:
                break;
            case R.id.recomment_detail_replay_replayBtn:
                //回复


                String discuss = discuss_ids.get(position);
                String member = member_ids.get(position);

                // Recorded for replies too, although only delectedCallBack reads currentPosition.
                currentPosition = position;
                map.put("member_id", member);
                map.put("discuss_id", discuss);

                //回复的评论人
                String replayName = names.get(position);
                MDialog.getInstance().createDialog(CommentDetailActivity.this, replayName, CommentDetailActivity.this);

                break;
            case R.id.recomment_detail_replay_delectedBtn:

                // Marks a reply, not the header, as the delete target, so success removes the row
                // at currentPosition.
                clickParentDelected = false;
                //删除
                String discuss1 = discuss_ids.get(position);
                String member1 = member_ids.get(position);

                currentPosition = position;

                map.put("discuss_id", discuss1);
                map.put("member_id", member1);

                MDialog.getInstance().notifyDialog(CommentDetailActivity.this, CommentDetailActivity.this);
                break;
            case R.id.recomment_detail_item_itemReport:
                // mOnClick reports discuss_ids at this index when the report dialog is confirmed.
                currentReportPosition = position;
                MDialog.getInstance().CreateDelectedDialog(CommentDetailActivity.this, false, CommentDetailActivity.this);
                break;
        }
    }

    /**
     * -1 means the header comment; 0 or more is a reply index for the report branch of mOnClick.
     */
    private int currentReportPosition = -1;

    /**
     * 数据回调获取数据
     */

    OkhttpClientUtil.ResultCallback<CommentDetailBean> commentDetailCallBack = new OkhttpClientUtil.ResultCallback<CommentDetailBean>() {
        @Override
        public void onError(Request request, Exception e) {
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
            // A next page that failed to arrive is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
            Toast.makeText(CommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(CommentDetailBean response) {
            if (response != null) {
                LoginUtils.isLogin(CommentDetailActivity.this, response.getResponse(), "" + response.getCode());
                String res = response.getResponse();
                if ("success".equals(res)) {
                    // This local shadows the list field; it holds the parent comment bean, and
                    // initHeadler copies its replies into the field.
                    CommentDetailBean.DataBean.ListBean list = response.getData().getList();
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    // Any successful load marks the data as changed for the caller.
                    isRefresh = true;
                    initHeadler(list);
                    //关闭进度条
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }

                } else if ("fail".equals(res)) {
                    // For code 5001 the deleted placeholder replaces the whole list.
                    if (response.getCode() == 5001) {
                        delected_empty.setVisibility(View.VISIBLE);
                        xRecyclerView.setVisibility(View.GONE);
                    }
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    // A failed later page is treated as the end of the data: load-more is turned
                    // off, and page keeps its raised value until a refresh or a new reply resets
                    // it to 1.
                    if (page != 1) {
                        xRecyclerView.setLoadingMoreEnabled(false);
                        isloadMove = false;
                        Toast.makeText(CommentDetailActivity.this, "好东西都被你看完啦!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Turns load-more back on whenever the screen returns to the front; paging goes on from
        // the page already loaded.
        xRecyclerView.setLoadingMoreEnabled(true);

    }

    @Override
    public void mOnClick(View view, Object text) {
        // The cast runs before any branch, so every caller must pass a String or null, even for
        // delete and report.
        String editextContent = (String) text;
        if (view.getId() == R.id.notify_ensure) {
            // Deletes whatever discuss_id the last click handler stored, either the header or a
            // reply.
            AccessNetWorkUtil.getInstance().delectedComment(this, map.get("discuss_id"), delectedCallBack);
        } else if (view.getId() == R.id.recomment_report) {
            if (currentReportPosition == -1) {
                AccessNetWorkUtil.getInstance().report(this, discuss_id, "2", reportCallBack);
            } else if (currentReportPosition >= 0) {
                AccessNetWorkUtil.getInstance().report(this, discuss_ids.get(currentReportPosition), "2", reportCallBack);
            }
        } else {
            // Any other view is treated as sending the reply text: it is always filed under the
            // header comment (discuss_id) and addressed to map's member_id, either the header
            // author or the chosen reply's author.
            AccessNetWorkUtil.getInstance().releaseComment(this, member_book_id, "1", UserHelper.getUid(), editextContent, discuss_id, map.get("member_id"), new OkhttpClientUtil.ResultCallback<SuccessBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    Toast.makeText(CommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(SuccessBean response) {
                    if (response != null) {
                        String res = response.getResponse();
                        if ("success".equals(res)) {
                            // Reloading page 1 replaces the reply list so the new reply appears in
                            // place.
                            page = 1;
                            AccessNetWorkUtil.getInstance().commentDetail(CommentDetailActivity.this, discuss_parent_id, "1", "10"
                                    , commentDetailCallBack);
                            isRefresh = true;
                            Toast.makeText(CommentDetailActivity.this, "操作成功!", Toast.LENGTH_SHORT).show();

                        } else if ("fail".equals(res)) {
                            Toast.makeText(CommentDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }


    //评论的删除的回调

    OkhttpClientUtil.ResultCallback<SuccessBean> delectedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(CommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            if (response != null) {
                LoginUtils.isLogin(CommentDetailActivity.this, response.getResponse(), "" + response.getCode());
                String res = response.getResponse();
                if ("success".equals(res)) {
                    Toast.makeText(CommentDetailActivity.this, "操作成功!", Toast.LENGTH_SHORT).show();
                    if (clickParentDelected) {
                        Intent intent = new Intent(CommentDetailActivity.this, RecommentDetailActivity.class);
                        intent.putExtra("isRefresh", true);
                        setResult(80, intent);
                        finish();
                    } else if (currentPosition != -1) {
                        // Removing the same index from all four lists keeps them aligned with the
                        // adapter positions.
                        discuss_ids.remove(currentPosition);
                        member_ids.remove(currentPosition);
                        names.remove(currentPosition);
                        list.remove(currentPosition);
                        replayDetailAdapter.notifyDataSetChanged();

                        // Last reply gone: page goes back to 1 and the empty view shows, without a
                        // new request.
                        if (list.size() == 0) {
                            page = 1;
                            detail_empty_content.setVisibility(View.VISIBLE);
                        }
                        isRefresh = true;
                    } else {
                        finish();
                    }

                } else if ("fail".equals(res)) {
                    // A failed delete reports no change to the caller.
                    isRefresh = false;
                    Toast.makeText(CommentDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * 举报的回调
     */

    OkhttpClientUtil.ResultCallback<SuccessBean> reportCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(CommentDetailActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            if (response != null) {
                LoginUtils.isLogin(CommentDetailActivity.this, response.getResponse(), "" + response.getCode());
                if ("success".equals(response.getResponse())) {
                    Toast.makeText(CommentDetailActivity.this, "举报成功!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, returning code 80 with isRefresh like the title
        // back button; repeats from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            Intent intent = new Intent(this, RecommentDetailActivity.class);
            intent.putExtra("isRefresh", isRefresh);
            setResult(80, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
