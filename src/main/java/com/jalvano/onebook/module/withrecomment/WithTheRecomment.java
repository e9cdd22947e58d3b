/*
 * Shows a paged list of recommended books in a pull-to-refresh list, where each row can be liked,
 * disliked (removed), shared, opened in a detail page or previewed by its cover. Requests go
 * through AccessNetWorkUtil with one of four result callbacks. The list callback feeds setData,
 * which replaces the rows when page is 1 and appends them otherwise. Click handlers store the
 * clicked row in a currentPosition field before sending a request, and the matching callback reads
 * that field when the reply arrives, so the updated row is the one last clicked. onResume reloads
 * the list when shared-preference flags ask for it and copies like and share changes made on the
 * detail page into the opened row. setListener uses the adapter that initData creates, so initData
 * must run first.
 */
package com.jalvano.onebook.module.withrecomment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.base.fragment.BaseFragment;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.utils.IToast;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一起荐
 */
public class WithTheRecomment extends BaseFragment implements ShareUtils.SharedCallBack {

    /**
     * Reassigned by each getInstance call to the fragment that call creates.
     */
    private static WithTheRecomment withTheRecomment = null;
    private XRecyclerView xRecyclerView;
    private BookListAdapter bookListAdapter;
    private LinearLayout titleBack;
    private TextView title;
    private View textview;
    /**
     * Captured in setLayoutResouceId and used as the context for every request, toast and the
     * adapter.
     */
    private Activity activity;
    /**
     * member_book_ids, member_ids and imageUrls stay index-aligned with listBean, and a click
     * position indexes all four. Any add or remove must touch all four at the same index.
     */
    private List<String> member_book_ids = new ArrayList<>();
    private List<String> member_ids = new ArrayList<>();
    /**
     * Number of the last page requested; while it is 1, a successful reply replaces the rows
     * instead of appending.
     */
    private int page = 1;
    /**
     * Row index captured when the like button is clicked, read by setLoveState when loveCallBack
     * succeeds.
     */
    private int currentPositionLoved = 0;
    /**
     * Row opened in the detail page; -1 means no row has been opened since the last onResume.
     */
    private int currentPositionOpened = -1;
    private int currentPositionDisliked = 0;
    private int currentPositionShared = 0;
    /**
     * Set by onLoadMore and cleared by setData and by a "fail" list reply.
     */
    private Boolean isLoadMove = false;
    private List<BookListBean.DataBean.ListBean> listBean = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Handles every list request: first load, pull-to-refresh, load-more and the reloads triggered
     * in onResume.
     */
    OkhttpClientUtil.ResultCallback bookListCallBack = new OkhttpClientUtil.ResultCallback<BookListBean>() {
        @Override
        public void onError(Request request, Exception e) {
            IToast.showShort(activity, "数据请求错误!");
            // The callback cannot tell which request failed, so it stops both the refresh and the
            // load-more indicators.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
            // A failed load-more asks for the same page next time.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(BookListBean response) {
            if (response != null) {
                // The login check runs before the branch, so it sees every non-null reply whatever
                // its outcome.
                LoginUtils.isLogin(activity, response.getResponse(), "" + response.getCode());
                if ("success".equals(response.getResponse()) && response.getData() != null) {
                    setData(response);
                } else if ("fail".equals(response.getResponse())) {
                    xRecyclerView.refreshComplete();
                    // A "fail" reply is taken as the end of the list; onResume turns load-more
                    // back on.
                    xRecyclerView.setLoadingMoreEnabled(false);
                    Toast.makeText(activity, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    if (isLoadMove) {
                        isLoadMove = false;
                    }
                }
            }
        }
    };
    /**
     * On success toggles the like state of the row at currentPositionLoved; otherwise shows the
     * server's msg.
     */
    OkhttpClientUtil.ResultCallback loveCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            IToast.showShort(activity, "数据请求错误!");
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // getString throws JSONException when a key is missing, and the catch below then
                // leaves the row unchanged.
                String response1 = obj.getString("response");
                String code = obj.getString("code");
                if ("success".equals(response1)) {
                    setLoveState();
                } else {
                    // If msg is missing, the exception also skips the login check below.
                    String msg = obj.getString("msg");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
                // Unlike the other callbacks, the login check here runs after the row has been
                // updated.
                LoginUtils.isLogin(activity, response1, code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    OkhttpClientUtil.ResultCallback disLikeCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            IToast.showShort(activity, "数据请求错误!");
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                String response1 = obj.getString("response");
                String code = obj.getString("code");
                LoginUtils.isLogin(activity, response1, code);
                if ("success".equals(response1)) {
                    // Removes the row remembered at click time from all four parallel lists.
                    // onResume resets currentPositionDisliked to 0, so a reply arriving after a
                    // resume removes row 0.
                    listBean.remove(currentPositionDisliked);
                    member_book_ids.remove(currentPositionDisliked);
                    member_ids.remove(currentPositionDisliked);
                    imageUrls.remove(currentPositionDisliked);
                    bookListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * On success adds one to the share count of the row at currentPositionShared; the request is
     * sent from callBack after ShareUtils finishes.
     */
    OkhttpClientUtil.ResultCallback sharedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            IToast.showShort(activity, "数据请求错误!");
        }

        @Override
        public void onResponse(SuccessBean response) {
            if (response != null) {
                LoginUtils.isLogin(activity, response.getResponse(), "" + response.getCode());
                if ("success".equals(response.getResponse())) {
                    BookListBean.DataBean.ListBean bean = listBean.get(currentPositionShared);
                    String share_num = bean.getShare_num();
                    // parseInt throws NumberFormatException on a non-numeric count, and nothing
                    // here catches it. Example: "12" is stored back as "13".
                    int i = Integer.parseInt(share_num);
                    ++i;
                    bean.setShare_num("" + i);
                    bookListAdapter.notifyDataSetChanged();
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(activity, "上传数据有误,请重新分享!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Creates a new fragment on every call.
     */
    public static WithTheRecomment getInstance() {
        withTheRecomment = new WithTheRecomment();
        return withTheRecomment;
    }

    @Override
    protected void initData() {
        // Cleared before the first request so the adapter starts from an empty list.
        listBean.clear();
        setFreshData();
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(1);//加载更多动画
        xRecyclerView.setRefreshProgressStyle(13);//刷新动画
        // A grid with one column lays the rows out as a single-column list.
        xRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        // The adapter holds listBean itself, so the in-place changes to listBean made elsewhere
        // are what it shows.
        bookListAdapter = new BookListAdapter(listBean, activity, true);
        // The animation wrapper is what the list view sees, while later refreshes call
        // notifyDataSetChanged on the inner bookListAdapter.
        xRecyclerView.setAdapter(new ScaleInAnimationAdapter(bookListAdapter));
    }

    /**
     * 初始化数据
     */
    public void setFreshData() {
        // Page 1 with size "10"; setData clears all four lists when that reply arrives.
        page = 1;
        AccessNetWorkUtil.getInstance().recommentBookList(activity, "1", "10", bookListCallBack);
    }

    @Override
    protected void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.with_recomment_xrecycleview);
        titleBack = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        // The back area is hidden, so the title bar shows only the title.
        titleBack.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.titlebar_title);
        title.setText("一起荐");
    }

    @Override
    protected void setListener() {
        // Uses bookListAdapter, which is null until initData has run.
        bookListAdapter.setmOnClickItem(new BookListAdapter.MOnClickItem() {
            @Override
            public void mOnClick(View view, int position) {
                // The position indexes listBean and the three parallel lists; the size checks
                // below guard only against an empty list.
                switch (view.getId()) {
                    case R.id.with_recomment_delected:
                        //删除荐书
                        if (member_book_ids.size() > 0) {
                            // Stored before the request so disLikeCallBack knows which row to
                            // remove when the reply comes back.
                            currentPositionDisliked = position;
                            AccessNetWorkUtil.getInstance().dislikeRecomment(activity, member_book_ids.get(position), disLikeCallBack);
                        }
                        break;
                    case R.id.with_recomment_item:
                        if (member_book_ids.size() > 0) {
                            Intent intent = new Intent(getActivity(), RecommentDetailActivity.class);
                            intent.putExtra("member_book_id", member_book_ids.get(position));
                            intent.putExtra("member_id", member_ids.get(position));
                            currentPositionOpened = position;
                            // Both flags are set to -1 before opening, so onResume applies only
                            // values the detail page writes after this click.
                            SharedPreferenceUtils.setSharedIntData("loveState", -1);
                            SharedPreferenceUtils.setSharedIntData("sharedNum", -1);
                            startActivity(intent);
                        }
                        break;
                    case R.id.with_recomment_coverimage:
                        ArrayList<String> list = new ArrayList<>();
                        if (imageUrls.size() > 0) {
                            // Only the clicked cover is previewed, passed as a one-element list.
                            list.add(imageUrls.get(position));
                            Intent intent = new Intent(activity, ImagePreviewActivity.class);
                            intent.putStringArrayListExtra("list", list);
                            startActivity(intent);
                        }
                        break;
                    case R.id.with_recomment_loveNumber:
                        //喜欢按钮
                        if (member_book_ids.size() > 0) {
                            currentPositionLoved = position;
                            AccessNetWorkUtil.getInstance().loveRecommentContent(activity, member_book_ids.get(position), loveCallBack);
                        }
                        break;
                    case R.id.with_recomment_shareNumber:
                        //分享
                        currentPositionShared = 0;
                        // ShareUtils reports completion through callBack, which reads this
                        // position to send the share report for the same row.
                        currentPositionShared = position;
                        BookListBean.DataBean.ListBean bean = listBean.get(position);
                        String detail = bean.getDetail();
                        String title = bean.getTitle();
                        String member_book_img = bean.getMember_book_img();
                        String member_book_id = bean.getMember_book_id();
                        ShareUtils.share(activity, title, detail, member_book_img, "2", member_book_id, WithTheRecomment.this);
                        break;
                }
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts from page 1; setData replaces the rows when the reply arrives.
                page = 1;
                AccessNetWorkUtil.getInstance().recommentBookList(activity, "1", "10", bookListCallBack);
            }

            @Override
            public void onLoadMore() {
                isLoadMove = true;
                // The page is advanced before the request, so after the first load (page 1) the
                // first load-more asks for "2". A "fail" reply leaves page advanced; a failed
                // request steps it back.
                page++;
                // The page number is sent as a string with a fixed page size of "10".
                AccessNetWorkUtil.getInstance().recommentBookList(activity, "" + page, "10", bookListCallBack);
            }
        });
    }

    /**
     * 设置数据:第一页清空，加载更多刷新
     *
     * @param bean
     */
    protected void setData(BookListBean bean) {
        // Its caller has already checked that getData() is not null.
        List<BookListBean.DataBean.ListBean> list = bean.getData().getList();
        if (list != null && list.size() > 0) {
            // Example: after page 1 and page 2 with 10 rows each, 20 rows are shown, and a refresh
            // sets page to 1 so its reply leaves 10.
            if (page == 1) {
                member_book_ids.clear();
                member_ids.clear();
                listBean.clear();
                imageUrls.clear();
            }
            // Mutated in place because the adapter holds this same list object.
            listBean.addAll(list);
            isLoadMove = false;
            // The three temporary lists are filled in row order, then appended together, so each
            // parallel list grows by the same count in the same order as listBean.
            List<String> listid = new ArrayList<>();
            List<String> stringList = new ArrayList<>();
            List<String> imageU = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                BookListBean.DataBean.ListBean bean1 = list.get(i);
                String member_book_id = bean1.getMember_book_id();
                String member_book_img = bean1.getMember_book_img();
                stringList.add(bean1.getMember_id());
                listid.add(member_book_id);
                imageU.add(member_book_img);
            }
            imageUrls.addAll(imageU);
            member_ids.addAll(stringList);
            member_book_ids.addAll(listid);
            bookListAdapter.notifyDataSetChanged();
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        } else if (list == null || list.size() == 0) {
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
            xRecyclerView.setLoadingMoreEnabled(false);
            Toast.makeText(activity, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles the like state of the row at currentPositionLoved. Status 0 becomes 1 with count+1;
     * status 1 becomes 0 with count-1, never below 0. Any other status changes nothing.
     */
    protected void setLoveState() {
        // Example: status 0 with count "5" becomes status 1 with "6". Status 1 with count "0"
        // becomes status 0 and stays "0". Integer.valueOf throws on a non-numeric count.
        BookListBean.DataBean.ListBean bean = listBean.get(currentPositionLoved);
        int fav_status = bean.getFav_status();
        String fav_num = bean.getFav_num();
        int favNum = Integer.valueOf(fav_num);
        if (fav_status == 0) {
            ++favNum;
            bean.setFav_status(1);
            bean.setFav_num("" + favNum);
            bookListAdapter.notifyDataSetChanged();
            IToast.showShort(activity, "老夫的少女心呀～");
        } else if (1 == fav_status) {
            if (favNum > 0)
                --favNum;
            bean.setFav_status(0);
            bean.setFav_num("" + favNum);
            bookListAdapter.notifyDataSetChanged();
            IToast.showShort(activity, "老夫的少女心碎啦～");
        }
    }

    @Override
    protected int setLayoutResouceId() {
        // The host activity is cached here because the views, requests and toasts set up after
        // this call all use it.
        activity = getActivity();
        return R.layout.fragment_with_the_recomment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns back on the load-more that a "fail" reply or an empty page turned off.
        xRecyclerView.setLoadingMoreEnabled(true);
        Boolean isRefresh = SharedPreferenceUtils.getSharedBooleanData("isRefresh", false);
        // The flag is cleared after the reload is sent, so each set flag triggers one reload.
        if (isRefresh) {
            page = 1;
            AccessNetWorkUtil.getInstance().recommentBookList(activity, "1", "10", bookListCallBack);
            SharedPreferenceUtils.setSharedBooleanData("isRefresh", false);
        }
        //标记为需要刷新时重新加载列表
        if (SharedPreferenceUtils.getSharedIntData("isFresh") == 1) {
            page = 1;
            AccessNetWorkUtil.getInstance().recommentBookList(activity, "1", "10", bookListCallBack);
            SharedPreferenceUtils.setSharedIntData("isFresh", -1);
        }
        // Applies a change made on the detail page to the row at currentPositionOpened. loveState
        // 2 marks the row liked with count+1; 3 marks it unliked with count-1, never below 0.
        // Resetting the flag to -1 keeps it from applying twice.
        if (listBean.size() > 0 && currentPositionOpened >= 0) {
            //返回页面详情页 重置爱心状态
            int loveState = SharedPreferenceUtils.getSharedIntData("loveState");
            // currentPositionOpened is -1 unless a row was opened (its flags cleared then), so
            // flags other screens set apply to no row.
            BookListBean.DataBean.ListBean bean = listBean.get(currentPositionOpened);
            String fav_num = bean.getFav_num();
            // The same count rules as setLoveState: Integer.valueOf throws on a non-numeric count.
            int favNum = Integer.valueOf(fav_num);
            if (2 == loveState) {
                ++favNum;
                bean.setFav_status(1);
                bean.setFav_num("" + favNum);
                bookListAdapter.notifyDataSetChanged();
                SharedPreferenceUtils.setSharedIntData("loveState", -1);
            } else if (3 == loveState) {
                if (favNum > 0)
                    --favNum;
                bean.setFav_status(0);
                bean.setFav_num("" + favNum);
                bookListAdapter.notifyDataSetChanged();
                SharedPreferenceUtils.setSharedIntData("loveState", -1);
            }
            // A sharedNum of 1 adds one share to the opened row, then the flag is reset so it
            // counts once.
            if (SharedPreferenceUtils.getSharedIntData("sharedNum") == 1) {
                String share_num = bean.getShare_num();
                int i = Integer.parseInt(share_num);
                ++i;
                bean.setShare_num("" + i);
                bookListAdapter.notifyDataSetChanged();
                SharedPreferenceUtils.setSharedIntData("sharedNum", -1);
            }
        }
        // All click positions are reset on each resume, so replies that arrive later fall on row 0
        // (or, for the opened row, on no row).
        currentPositionLoved = 0;
        currentPositionOpened = -1;
        currentPositionDisliked = 0;
    }

    /**
     * 删除列表条目
     *
     * @param member_book_id
     */
    public void removeListItem(String member_book_id) {
        // Stays -1 when no row matches; then nothing is removed, but the adapter is still
        // notified.
        int current = -1;
        if (listBean.size() > 0) {
            for (int i = 0; i < listBean.size(); i++) {
                String member_book_id1 = listBean.get(i).getMember_book_id();
                // A null argument throws NullPointerException here when the list is not empty. If
                // the id appears more than once, the last matching row is the one removed.
                if (member_book_id.equals(member_book_id1)) {
                    current = i;
                }
            }
            if (current >= 0) {
                // Removed at the same index from all four lists to keep them aligned.
                listBean.remove(current);
                member_book_ids.remove(current);
                member_ids.remove(current);
                imageUrls.remove(current);
            }
            bookListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void callBack(Object o) {
        // Called by ShareUtils after a share; the argument is ignored and the row comes from
        // currentPositionShared.
        AccessNetWorkUtil.getInstance().sharedCallBack(activity, listBean.get(currentPositionShared).getMember_book_id(), "1", sharedCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
