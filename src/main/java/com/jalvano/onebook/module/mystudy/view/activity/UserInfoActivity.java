/*
 * Shows a user's own profile screen, with a header (avatar, name, recommendation, follow and fan
 * counts, and a horizontal bookshelf strip) above a pull-to-refresh list of that user's book
 * recommendations. initView builds the views and attaches the header, and initData starts the
 * profile, list and bookshelf requests and creates the adapters. onMyClick wires the listeners and
 * needs the bookListAdapter that initData creates. Network replies come back through the callback
 * fields, which fill the shared listBean and the id and image lists that run parallel to it.
 * Paging state lives in page, chooseLoadmove and currentIndex, and onResume reloads or patches
 * rows from flags kept in shared preferences.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.base.component.HorizontialListView;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.mystudy.module.BookShelfBean;
import com.jalvano.onebook.module.mystudy.module.UserInfoBean;
import com.jalvano.onebook.module.mystudy.view.adapter.HeadlerListAdapter;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for the list adapter (mOnClick) and as the listener that ShareUtils
 * reports a finished share to (callBack).
 */
public class UserInfoActivity extends BaseActivity implements BookListAdapter.MOnClickItem, ShareUtils.SharedCallBack {
    private XRecyclerView recyclerView;
    private TextView title;
    private LinearLayout back;
    /**
     * Rows shown by bookListAdapter; every adapter here is built over this same list, so it is
     * only cleared, appended to or trimmed in place, never reassigned.
     */
    private List<BookListBean.DataBean.ListBean> listBean = new ArrayList<>();
    /**
     * One-based page of the normal list; page == 1 also tells the callbacks that a reply is a
     * first load or reload rather than a load-more.
     */
    private int page = 1;
    private BookListAdapter bookListAdapter;
    private List<BookListBean.DataBean.ListBean> list;
    private LinearLayoutManager linearLayoutManager;
    private Dialog progressDiaolg;
    /**
     * member_book_ids, member_ids and imageUrls run parallel to listBean: setData rebuilds all
     * three from the full listBean after each non-empty page, so index i matches row i.
     */
    private List<String> member_book_ids = new ArrayList<>();
    private List<String> member_ids = new ArrayList<>();
    private HorizontialListView listView;
    private HeadlerListAdapter bookAdapter;
    private List<BookShelfBean.DataBean> bookShelfList = new ArrayList<>();
    private CircleImageView headlerImage;
    private TextView name;
    private TextView fansNum;
    private TextView focusNum;
    private TextView count;
    /**
     * Row of the last like tap, read by loveCallBack when the server replies.
     */
    private int currentPosition = 0;
    private RelativeLayout empty_content;
    private TextView empty_content_text;
    /**
     * Set by a bookshelf tap; while true, load-more asks for rows by offset (currentIndex) instead
     * of by page number.
     */
    private boolean chooseLoadmove = false;
    /**
     * Offset for the next load-more after a bookshelf jump. mOnClick sets it before chooseLoadmove
     * becomes true, so the start value of 10 is not read on that path.
     */
    private int currentIndex = 10;
    /**
     * Row of the last share tap, read later by callBack and sharedCallBack.
     */
    private int currentIndexShared = 0;
    /**
     * Row opened in the detail screen, read in onResume to patch that row on return.
     */
    private int currentIndexClickItem = 0;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private LinearLayout fansItem;
    private LinearLayout focusItem;
    /**
     * Filled from the profile reply; stays null until that reply arrives, and is passed as-is to
     * the fans and follow screens.
     */
    private String member_id;

    @Override
    protected int getLayout() {
        return R.layout.activity_love_me;
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.userinfo_my_recycleview);
        title = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        // The header is inflated without a parent, so its widgets are looked up through view
        // rather than the activity; addHeaderView then makes it the first item of the recycler
        // view.
        View view = LayoutInflater.from(this).inflate(R.layout.userinfo_myheadler_view, null);
        listView = (HorizontialListView) view.findViewById(R.id.userinfo_headler_listView);
        empty_content = (RelativeLayout) view.findViewById(R.id.empty_content);
        empty_content_text = (TextView) view.findViewById(R.id.empty_content_text);
        headlerImage = (CircleImageView) view.findViewById(R.id.userinfo_person_headlerImg);
        name = (TextView) view.findViewById(R.id.userinfo_person_nameText);
        fansNum = (TextView) view.findViewById(R.id.userinfo_person_fanscountText);
        focusNum = (TextView) view.findViewById(R.id.userinfo_person_focuscountText);
        count = (TextView) view.findViewById(R.id.userinfo_person_recommentcount);
        fansItem = (LinearLayout) view.findViewById(R.id.userinfo_person_fansitem);
        focusItem = (LinearLayout) view.findViewById(R.id.userinfo_person_focusitem);
        recyclerView.addHeaderView(view);

    }

    @Override
    protected void initData() {
        empty_content_text.setText("你还没有荐书记录哦，快去推荐吧");
        title.setText("我");

        listBean.clear();
        // The dialog is dismissed by bookListCallBack on both success and failure, and by
        // userInfoCallBack only on error.
        progressDiaolg = DialogUtil.createProgressDiaolg(this, false);
        progressDiaolg.show();
        // The first page is asked for as page "1" with a page size of "10", both passed as
        // strings.
        AccessNetWorkUtil.getInstance().userRecommentBookList(this, "1", "10", UserHelper.getUid(), bookListCallBack);
        AccessNetWorkUtil.getInstance().userInfo(this, UserHelper.getUid(), userInfoCallBack);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(1);
        recyclerView.setRefreshProgressStyle(13);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //使Adapter添加进动画
        bookListAdapter = new BookListAdapter(listBean, this, false);
        recyclerView.setAdapter(new ScaleInAnimationAdapter(bookListAdapter));
        initBookShelf();
    }

    private void initBookShelf() {
        // The bookshelf is asked for once, here. setBookShelfData only appends to bookShelfList,
        // so the strip is never cleared by this class.
        AccessNetWorkUtil.getInstance().myBookshelf(this, UserHelper.getUid(), "1", bookShelfCallBack);
        bookAdapter = new HeadlerListAdapter(bookShelfList, this, this);
        listView.setAdapter(bookAdapter);
    }

    @Override
    protected void onMyClick() {
        // The scroller is fetched once and read on every scroll change, only for logging its
        // current X position.
        final Scroller scroller = listView.getmScroller();
        listView.setOnScroolChange(new HorizontialListView.onScroolChange() {
            @Override
            public void scroolChange(int l, int t, int oldl, int oldt) {
                int currX = scroller.getCurrX();
                Log.e("CHAO", "scroolChange: " + currX);
            }
        });
        // Both header items open the same screen and differ only by the title extra; member_id is
        // still null if the profile reply has not arrived.
        focusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, FansAndFocusActivity.class);
                intent.putExtra("member_id", member_id);
                intent.putExtra("title", "关注");
                startActivity(intent);
            }
        });
        fansItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this, FansAndFocusActivity.class);
                intent.putExtra("member_id", member_id);
                intent.putExtra("title", "粉丝");
                startActivity(intent);
            }
        });
        bookListAdapter.setmOnClickItem(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always returns to normal paging, even after a bookshelf jump,
                // and asks for page 1 again.
                page = 1;
                chooseLoadmove = false;
                AccessNetWorkUtil.getInstance().userRecommentBookList(UserInfoActivity.this, "1", "10", UserHelper.getUid(), bookListCallBack);
            }

            @Override
            public void onLoadMore() {
                // page is raised in both modes. In offset mode it is not sent, but page != 1 makes
                // setData append and lets onError roll back.
                page++;
                // Taken while the list still runs from a bookshelf jump.
                if (chooseLoadmove) {
                    // Example: a jump to index 30 sets currentIndex to 40, so the first load-more
                    // asks for offset 40 and moves currentIndex to 50. The rise happens before the
                    // reply, and onError subtracts 10 if the request fails.
                    AccessNetWorkUtil.getInstance().chooseRecommentBookList(UserInfoActivity.this, "0", "10", UserHelper.getUid(), currentIndex + "", bookListCallBack);
                    currentIndex += 10;
                } else {
                    AccessNetWorkUtil.getInstance().userRecommentBookList(UserInfoActivity.this, page + "", "10", UserHelper.getUid(), bookListCallBack);
                }

            }
        });

    }

    //获取头部局数据
    OkhttpClientUtil.ResultCallback<UserInfoBean> userInfoCallBack = new OkhttpClientUtil.ResultCallback<UserInfoBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(UserInfoActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            // An error here also closes the progress dialog, so a failed profile load does not
            // leave it open.
            if (progressDiaolg.isShowing()) progressDiaolg.dismiss();
        }

        @Override
        public void onResponse(UserInfoBean response) {
            LoginUtils.isLogin(UserInfoActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                // The header is filled only for a "success" reply with data; a success without
                // data leaves it unchanged and shows no toast.
                if ("success".equals(response.getResponse()) && response.getData() != null) {
                    final UserInfoBean.DataBean data = response.getData();
                    setHeadlerData(data);

                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(UserInfoActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void setHeadlerData(UserInfoBean.DataBean data) {
        String member_avatar = data.getMember_avatar();
        // With no avatar URL, no load is started and the header keeps whatever image the layout
        // gives it.
        if (!TextUtils.isEmpty(member_avatar))
            Glide.with(this).load(member_avatar).into(headlerImage);
        member_id = data.getMember_id();
        name.setText(data.getMember_name());
        // Counts are numbers turned into text by concatenation; the fan count shows
        // member_other_focus_num and the follow count shows member_focus_num.
        count.setText(data.getMember_books() + "");
        focusNum.setText(data.getMember_focus_num() + "");
        fansNum.setText(data.getMember_other_focus_num() + "");
    }

    //获取书架的数据
    OkhttpClientUtil.ResultCallback<BookShelfBean> bookShelfCallBack = new OkhttpClientUtil.ResultCallback<BookShelfBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(UserInfoActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
            // The empty view is shared with the recommendation list, so it is shown only while
            // that list is still on its first page.
            if (page == 1)
                empty_content.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponse(BookShelfBean response) {
            LoginUtils.isLogin(UserInfoActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    setBookShelfData(response);

                } else if ("fail".equals(response.getResponse())) {
                    // A bookshelf "fail" reply ends load-more on the recommendation list when that
                    // list is past page 1, and otherwise shows the empty view.
                    if (page != 1) {
                        recyclerView.loadMoreComplete();
                        recyclerView.setLoadingMoreEnabled(false);
                        Toast.makeText(UserInfoActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    } else if (page == 1) {
                        empty_content.setVisibility(View.VISIBLE);
                    }

                }
            }
        }
    };
    //获取推荐内容的接口
    OkhttpClientUtil.ResultCallback<BookListBean> bookListCallBack = new OkhttpClientUtil.ResultCallback<BookListBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(UserInfoActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            // The same callback serves refresh, load-more and bookshelf jumps, so both spinners
            // are stopped whichever one was running.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            if (progressDiaolg.isShowing()) progressDiaolg.dismiss();
            // A failed load-more takes back its page (or its offset after a bookshelf jump), so the
            // next one asks for it again.
            if (page != 1) {
                page--;
                if (chooseLoadmove) currentIndex -= 10;
            }
        }

        @Override
        public void onResponse(BookListBean response) {
            LoginUtils.isLogin(UserInfoActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse()) && response.getData() != null) {
                    // setData decides between replacing and appending by page, and stops both
                    // spinners itself.
                    setData(response);
                    progressDiaolg.dismiss();
                } else if ("fail".equals(response.getResponse())) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    // Load-more stays off after a "fail" until a page-1 reply with rows turns it
                    // back on in setData.
                    recyclerView.setLoadingMoreEnabled(false);
                    Toast.makeText(UserInfoActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    if (page == 1)
                        empty_content.setVisibility(View.VISIBLE);
                    if (progressDiaolg.isShowing()) progressDiaolg.dismiss();
                }
            }
        }
    };

    protected void setData(BookListBean bean) {
        list = bean.getData().getList();

        // A bookshelf jump rebuilds the adapter over the same listBean when its first page
        // arrives. The click listener is set again because the new adapter has none. Load-more is
        // re-enabled because an earlier end-of-list may have turned it off. chooseLoadmove stays
        // set, so later load-more calls go on by offset from the jump until a page-1 reload.
        if (chooseLoadmove) {
            if (page == 1) {
                recyclerView.setLoadingMoreEnabled(true);
                bookListAdapter.destroyAdapter();
                bookListAdapter = new BookListAdapter(listBean, this, false);
                bookListAdapter.setmOnClickItem(this);
                recyclerView.setAdapter(new ScaleInAnimationAdapter(bookListAdapter));
            }
        }
        // With page 1 the rows are replaced; otherwise they are appended. Example: 10 rows plus a
        // second page of 10 gives 20 rows, and the id and image lists are rebuilt to 20 entries
        // each.
        if (list != null && list.size() > 0) {
            if (page == 1) {
                recyclerView.setLoadingMoreEnabled(true);
                page = 1;
                listBean.clear();
            }
            member_book_ids.clear();
            member_ids.clear();
            imageUrls.clear();
            listBean.addAll(list);
            bookListAdapter.notifyDataSetChanged();
            for (int i = 0; i < listBean.size(); i++) {
                BookListBean.DataBean.ListBean bean1 = listBean.get(i);
                String member_book_id = bean1.getMember_book_id();
                String member_id = bean1.getMember_id();
                member_book_ids.add(member_book_id);
                member_ids.add(member_id);
                imageUrls.add(listBean.get(i).getMember_book_img());
            }

            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

        } else if (list == null || list.size() == 0) {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // An empty page after page 1 means the end of the list, so load-more is turned off
            // until the next page-1 load with rows.
            if (page != 1) {
                recyclerView.setLoadingMoreEnabled(false);
                Toast.makeText(UserInfoActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            } else if (page == 1) {
                // A page-1 reload that finds nothing (say, the last one was deleted) clears the
                // rows still shown.
                listBean.clear();
                bookListAdapter.notifyDataSetChanged();
                empty_content.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setBookShelfData(BookShelfBean response) {
        List<BookShelfBean.DataBean> data = response.getData();

        if (data != null && data.size() > 0) {
            bookShelfList.addAll(data);
            bookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void mOnClick(View view, int position) {
        switch (view.getId()) {

            // Bookshelf tap: the item's index becomes the start offset. page is reset to 1 so
            // setData replaces the list. Example: index 20 asks for rows from offset 20 and sets
            // currentIndex to 30 for the first load-more.
            case R.id.userinfo_headler_textView:
                BookShelfBean.DataBean dataBean = bookShelfList.get(position);
                int index = dataBean.getIndex();
                page = 1;
                currentIndex = index + 10;
                chooseLoadmove = true;
                AccessNetWorkUtil.getInstance().chooseRecommentBookList(this, "0", "10", UserHelper.getUid(), index + "", bookListCallBack);
                break;

            case R.id.with_recomment_shareNumber:
                //分享操作
                currentIndexShared = position;
                // The position is saved first, because the share result comes back later through
                // callBack, which reads currentIndexShared.
                ShareUtils.share(this, listBean.get(position).getTitle(), listBean.get(position).getDetail(), listBean.get(position).getMember_book_img(), "2", listBean.get(position).getMember_book_id(), this);
                break;
            case R.id.with_recomment_loveNumber:
                // The id lists are empty until the first page arrives, so like and open taps
                // before that do nothing.
                if (member_book_ids.size() > 0) {
                    currentPosition = position;
                    // The like reply carries no row, so loveCallBack finds it through
                    // currentPosition.
                    AccessNetWorkUtil.getInstance().loveRecommentContent(this, member_book_ids.get(position), loveCallBack);
                }
                break;
            case R.id.with_recomment_item:
                if (member_book_ids.size() > 0) {
                    // Saved so that onResume can patch this row's share count after the detail
                    // screen closes.
                    currentIndexClickItem = position;
                    SharedPreferenceUtils.setSharedBooleanData("isActivity", true);
                    Intent intent = new Intent(this, RecommentDetailActivity.class);
                    intent.putExtra("member_book_id", member_book_ids.get(position));
                    intent.putExtra("member_id", member_ids.get(position));
                    startActivity(intent);
                }
                break;
            case R.id.with_recomment_coverimage:
                // The preview screen gets a one-item list holding only the tapped row's cover URL.
                ArrayList<String> list = new ArrayList<>();

                if (imageUrls.size() > 0) {
                    list.add(imageUrls.get(position));
                    Intent intent = new Intent(this, ImagePreviewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    startActivity(intent);
                }
                break;
        }

    }

    //点赞成功后的接口回调
    OkhttpClientUtil.ResultCallback<String> loveCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(UserInfoActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // The reply is parsed by hand; a missing "response", "code" or "msg" key throws
                // JSONException, which is only printed, so no toast is shown.
                String response1 = obj.getString("response");
                String code = obj.getString("code");
                LoginUtils.isLogin(UserInfoActivity.this, response1, code);
                if ("success".equals(response1)) {
                    if (listBean != null && listBean.size() > 0) {
                        BookListBean.DataBean.ListBean bean = listBean.get(currentPosition);
                        int fav_status = bean.getFav_status();
                        String fav_num = bean.getFav_num();
                        // fav_num is a numeric string. Example: status 0 with "5" becomes status 1
                        // with "6"; status 1 with "5" becomes status 0 with "4"; the count never
                        // goes below 0.
                        int i = Integer.parseInt(fav_num);
                        if (fav_status == 0) {
                            i++;
                            bean.setFav_status(1);
                            bean.setFav_num(i + "");
                            Toast.makeText(UserInfoActivity.this, "老夫的少女心呀～", Toast.LENGTH_SHORT).show();
                        } else if (1 == fav_status) {
                            if (i > 0) i--;
                            bean.setFav_num(i + "");
                            bean.setFav_status(0);
                            Toast.makeText(UserInfoActivity.this, "老夫的少女心碎啦", Toast.LENGTH_SHORT).show();
                        }
                        bookListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any reply other than "success" shows the server's own msg text.
                    String msg = obj.getString("msg");
                    Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //分享成功后的接口回调
    OkhttpClientUtil.ResultCallback<SuccessBean> sharedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(UserInfoActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            LoginUtils.isLogin(UserInfoActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    // Example: a share_num of "3" on the shared row becomes "4" once the server
                    // accepts the share.
                    String share_num = listBean.get(currentIndexShared).getShare_num();
                    int i = Integer.parseInt(share_num);
                    i += 1;
                    listBean.get(currentIndexShared).setShare_num(i + "");
                    bookListAdapter.notifyDataSetChanged();
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(UserInfoActivity.this, "上传数据有误,请重新分享!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    @Override
    public void callBack(Object o) {
        // Reports the finished share of row currentIndexShared to the server; the result comes
        // back through sharedCallBack, which updates that row's count.
        AccessNetWorkUtil.getInstance().sharedCallBack(this, listBean.get(currentIndexShared).getMember_book_id(), "1", sharedCallBack);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取当前有没有删除内容
        Boolean delectedItem1 = SharedPreferenceUtils.getSharedBooleanData("delectedItem", false);
        if (delectedItem1) {
            page = 1;
            chooseLoadmove = false;
            AccessNetWorkUtil.getInstance().userRecommentBookList(UserInfoActivity.this, "1", "10", UserHelper.getUid(), bookListCallBack);
            AccessNetWorkUtil.getInstance().userInfo(UserInfoActivity.this, UserHelper.getUid(), userInfoCallBack);
            SharedPreferenceUtils.setSharedBooleanData("delectedItem", false);
        }

        // isFresh == 1 asks for a page-1 reload of the list only; the value is then set to -1 so
        // it is not acted on again.
        if (SharedPreferenceUtils.getSharedIntData("isFresh") == 1) {
            page = 1;
            chooseLoadmove = false;
            AccessNetWorkUtil.getInstance().userRecommentBookList(UserInfoActivity.this, "1", "10", UserHelper.getUid(), bookListCallBack);
            SharedPreferenceUtils.setSharedIntData("isFresh", -1);
        }

        // Only runs with rows present, because it indexes listBean by the saved click position.
        if (listBean.size() > 0) {
            int sharedNum = SharedPreferenceUtils.getSharedIntData("sharedNum");
            BookListBean.DataBean.ListBean bean = listBean.get(currentIndexClickItem);
            // sharedNum == 1 means a share was made from the detail screen of row
            // currentIndexClickItem; that row's count goes up by one and the value is reset to -1.
            if (sharedNum == 1) {
                String share_num = bean.getShare_num();
                int i = Integer.parseInt(share_num);
                i += 1;
                bean.setShare_num(i + "");
                bookListAdapter.notifyDataSetChanged();
                SharedPreferenceUtils.setSharedIntData("sharedNum", -1);
            }
            Boolean delectedItem = SharedPreferenceUtils.getSharedBooleanData("delectedItem", false);
            if (delectedItem) {
                listBean.remove(currentIndexClickItem);
                bookListAdapter.notifyDataSetChanged();
            }

        }
        // After every return to the screen, the stored click and like positions point back at the
        // first item. The share position stays: a share's callBack can come after the return.
        currentIndexClickItem = 0;
        currentPosition = 0;

    }
}
