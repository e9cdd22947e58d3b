/*
 * Shows one member's recommended or liked books as a paged vertical list; the "index" argument
 * picks which. A horizontal shelf strip sits above the list, and its entries jump the list to a
 * given offset. setLayoutResouceId captures the activity, initView reads the "member_id" and
 * "index" arguments and builds the list adapter, and initData builds the shelf adapter and sends
 * the first requests through setRefresh, so they have to run in that order. List answers flow
 * through bookListCallBack into setData, which fills listBean and the parallel id, member and
 * image lists that click handling reads by position. Like and share counts are changed in place by
 * their callbacks, and by onResume through shared preference flags.
 */
package com.jalvano.onebook.module.mystudy.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.base.fragment.BaseFragment;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.mystudy.module.BookShelfBean;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.mystudy.view.adapter.HeadlerBookAdapter;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row clicks from the book list adapter and is also handed to the shelf adapter, whose
 * shelf click case mOnClick handles; it is the share completion receiver too, so user actions and
 * network answers meet in the fields below.
 */
public class UserInfoFragment extends BaseFragment implements BookListAdapter.MOnClickItem, ShareUtils.SharedCallBack {

    private RecyclerView headlerRecycleView;//书籍列表头部视图

    private ImageView imageLeft;
    private ImageView imageRight;

    private RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;//界面排版管理器
    private HeadlerBookAdapter bookAdapter;//头部显示适配器
    private LinearLayoutManager linearLayoutManager1;//内容排版管理器
    /**
     * Holds only the last page the server returned; listBean holds all rows shown so far.
     */
    private List<BookListBean.DataBean.ListBean> list;//列表数据
    private BookListAdapter adapter;//内容适配器
    /**
     * Backing list of adapter; every rebuild of the adapter reuses this same instance, so what is
     * cleared or added here is what the list shows after notifyDataSetChanged.
     */
    private List<BookListBean.DataBean.ListBean> listBean = new ArrayList<BookListBean.DataBean.ListBean>();//全局列表集合

    private String member_id;//用户ID

    /**
     * member_book_ids, member_ids and imageUrls are kept parallel to listBean by setData, so one
     * row position indexes all four.
     */
    private List<String> member_book_ids = new ArrayList<String>();//书籍ID集合
    private List<String> member_ids = new ArrayList<String>();//用户集合

    /**
     * Replaced by a new instance on every getInstance call.
     */
    private static UserInfoFragment userInfoFragment = null;

    private Activity activity;

    /**
     * -1 when the argument is missing, in which case setRefresh and initBookNameList send nothing.
     */
    private int index;//index为1代表荐书，index为2代表喜欢的书

    private RelativeLayout bookselft;

    private RelativeLayout empty_content;
    private TextView empty_content_text;
    private LinearLayout data_linear;

    /**
     * Backing list of the shelf adapter; each entry carries the list offset that clicking it jumps
     * to.
     */
    private List<BookShelfBean.DataBean> bookShelfList = new ArrayList<BookShelfBean.DataBean>();

    private int currentPosition = 0;//当前所对应的列表中的位置
    private int currentClickItem = -1;//当前点击了列表中第几个项目
    /**
     * Next offset for range loading: set to the clicked offset plus 10 on a shelf click and
     * advanced by 10 after each range request.
     */
    private int currentIndex = 10;//布局点击后开始的位置(tab标)
    /**
     * Set true by a shelf click; from then on load-more asks for ranges by currentIndex instead of
     * pages.
     */
    private boolean chooseLoadmove = false;//区分区间加载
    /**
     * Page of the last list request; 1 means the rows are replaced and anything higher appends.
     * Both load modes advance it.
     */
    private int page = 1;
    private int currentIndexShared = 0;//点击分享的位置

    /**
     * Gate for scroll-triggered loading, so at most one load-more request is sent per gate
     * opening.
     */
    private boolean canLoadMore = true;

    private ArrayList<String> imageUrls = new ArrayList<>();//图片集合

    /**
     * The caller must attach an arguments bundle with "member_id" and "index", because initView
     * reads getArguments() without a null check.
     */
    public static UserInfoFragment getInstance() {
        userInfoFragment = new UserInfoFragment();
        return userInfoFragment;
    }

    @Override
    public void initData() {
        setRefresh();//加载数据

        // Horizontal manager for the shelf strip; the header scroll listener reads it to pick the
        // arrow images.
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headlerRecycleView.setLayoutManager(linearLayoutManager);
        // The adapter is bound to bookShelfList itself, so setBookShelfData only refills that list
        // and notifies.
        bookAdapter = new HeadlerBookAdapter(bookShelfList, activity, this);
        headlerRecycleView.setAdapter(bookAdapter);
    }

    /**
     * 设置刷新数据
     */
    public void setRefresh() {
        // Click, share and like positions go back to 0 (no opened row: -1) and the range offset
        // back to 10, so no position from the previous list is reused.
        currentPosition = 0;//当前所对应的列表中的位置
        currentClickItem = -1;//当前点击了列表中第几个项目
        currentIndex = 10;//布局点击后开始的位置(tab标)
        currentIndexShared = 0;
        // The own-profile and other-profile branches send the same requests and differ only in the
        // empty-state text; an index other than 1 or 2 sends nothing. Each tab asks for page 1 of
        // 10 rows plus its shelf, shelf type "1" for recommendations and "2" for likes.
        if (UserHelper.getUid().equals(member_id)) {
            if (1 == index) {
                page = 1;
                empty_content_text.setText("还没荐书记录哦");
                AccessNetWorkUtil.getInstance().userRecommentBookList(activity, "1", "10", member_id, bookListCallBack);//荐书
                AccessNetWorkUtil.getInstance().myBookshelf(activity, member_id, "1", bookShelfCallBack);//荐书书架
            }
            if (2 == index) {
                page = 1;
                empty_content_text.setText("还没有喜欢的书荐哦");
                AccessNetWorkUtil.getInstance().TALove(activity, "1", "10", member_id, bookListCallBack);//喜欢
                AccessNetWorkUtil.getInstance().myBookshelf(activity, member_id, "2", bookShelfCallBack);//喜欢的书架
            }
        } else {
            if (1 == index) {
                page = 1;
                empty_content_text.setText("TA还没荐书记录哦");
                AccessNetWorkUtil.getInstance().userRecommentBookList(activity, "1", "10", member_id, bookListCallBack);//荐书
                AccessNetWorkUtil.getInstance().myBookshelf(activity, member_id, "1", bookShelfCallBack);//荐书书架
            }
            if (2 == index) {
                page = 1;
                empty_content_text.setText("TA还没有喜欢的书荐哦");
                AccessNetWorkUtil.getInstance().TALove(activity, "1", "10", member_id, bookListCallBack);//喜欢
                AccessNetWorkUtil.getInstance().myBookshelf(activity, member_id, "2", bookShelfCallBack);//喜欢的书架
            }
        }

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // Needs activity from setLayoutResouceId, since the layout manager and adapter below are
        // built with it.
        imageLeft = (ImageView) findViewById(R.id.image_left);
        imageRight = (ImageView) findViewById(R.id.image_right);

        headlerRecycleView = (RecyclerView) findViewById(R.id.userinfo_headler_recycleView);

        Bundle arguments = getArguments();
        member_id = arguments.getString("member_id");
        index = arguments.getInt("index", -1);

        bookselft = (RelativeLayout) findViewById(R.id.bookselft);

        recyclerView = (RecyclerView) findViewById(R.id.userinfo_recycleview);

        empty_content = (RelativeLayout) findViewById(R.id.empty_content);
        empty_content_text = (TextView) findViewById(R.id.empty_content_text);

        data_linear = (LinearLayout) findViewById(R.id.data_linear);

        linearLayoutManager1 = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager1);
        // Row clicks are wired in setListener, and setData wires them again whenever it replaces
        // this adapter.
        adapter = new BookListAdapter(listBean, activity, false);
        recyclerView.setAdapter(new ScaleInAnimationAdapter(adapter));


    }

    @Override
    protected void setListener() {
        headlerRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Arrow images are set only here, so they change when the scroll state changes,
                // not when the shelf data changes.
                int childCount = linearLayoutManager.getChildCount();//获取当前显示的条目数
                if (childCount >= 0) {
                    //获取当前显示的第一个条目的position
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // The left arrow uses the pre image when at least one shelf item is scrolled
                    // past the left edge, and nm when item 0 is the first visible.
                    if (firstVisibleItemPosition >= 1) {
                        imageLeft.setImageResource(R.mipmap.btn_arrow_left_pre);
                    } else {
                        imageLeft.setImageResource(R.mipmap.btn_arrow_left_nm);
                    }

                    // The right arrow switches to nm once the last item is visible: 6 items with
                    // last visible position 5 gives 5 >= 5.
                    if (lastVisiblePosition >= linearLayoutManager.getItemCount() - 1) {
                        imageRight.setImageResource(R.mipmap.btn_arrow_right_nm);
                    } else {
                        imageRight.setImageResource(R.mipmap.btn_arrow_right_pre);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        adapter.setmOnClickItem(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more once the last row is on screen while the list moves downward; dy > 0
                // leaves out upward scrolls and calls with no movement.
                int lastVisibleItem = linearLayoutManager1.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager1.getItemCount();
                if (canLoadMore) {
                    // 当滚动条到最后的条目时加载更多数据
                    if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                        // Cleared before the request so further scroll events do not send
                        // duplicates. bookListCallBack sets it back to true on success or a
                        // network failure, and setData sets it false again when an empty page
                        // arrives.
                        canLoadMore = false;
                        Log.e("TAG", "onScrolled:LOADMOVE ");
                        initBookNameList();
                    }
                }
            }
        });

    }

    private void initBookNameList() {
        // page is advanced before the request; on a network failure bookListCallBack steps it
        // back, and in range mode currentIndex too.
        page = page + 1;
        //荐书记录和喜欢的数据加载
        if (1 == index) {//荐书
            // Paged mode asks for page N of 10. Range mode always sends page "0" with the offset
            // in currentIndex, then advances it by 10: after a shelf click at offset 20,
            // currentIndex is 30, so this sends 30 and leaves 40.
            if (!chooseLoadmove) {
                AccessNetWorkUtil.getInstance().userRecommentBookList(activity, "" + page, "10", member_id, bookListCallBack);//荐书
            } else {
                AccessNetWorkUtil.getInstance().chooseRecommentBookList(activity, "0", "10", member_id, "" + currentIndex, bookListCallBack);//区间荐书
                currentIndex = currentIndex + 10;
            }
        } else if (2 == index) {//喜欢
            if (!chooseLoadmove) {
                AccessNetWorkUtil.getInstance().TALove(activity, "" + page, "10", member_id, bookListCallBack);//喜欢
            } else {
                AccessNetWorkUtil.getInstance().chooseLoveMeList(activity, "0", "10", member_id, "" + currentIndex, bookListCallBack);//区间喜欢
                currentIndex = currentIndex + 10;
            }
        }
    }

    @Override
    protected int setLayoutResouceId() {
        // The activity is captured here because initView builds its adapters and layout managers
        // with it, so this must run before initView.
        activity = getActivity();
        return R.layout.fragment_user_info;
    }

    /**
     * 设置列表数据
     */
    public void setData(BookListBean data) {
        // Shows the list before checking the rows; an empty answer switches back to the empty view
        // below. data.getData() is non-null because bookListCallBack checks it before calling
        // this.
        Log.e("TAG", "setData: " + page);
        data_linear.setVisibility(View.VISIBLE);
        empty_content.setVisibility(View.GONE);

        list = data.getData().getList();

        // A range load on page 1 swaps in a fresh adapter over the same listBean and registers
        // this as its click listener again, since the new adapter starts without one.
        if (chooseLoadmove) {//当前是区间加载
            if (page == 1) {//第一页时
                adapter.destroyAdapter();
                adapter = new BookListAdapter(listBean, activity, false);
                recyclerView.setAdapter(new ScaleInAnimationAdapter(adapter));
                adapter.setmOnClickItem(this);
            }
        }

        if (list != null && list.size() > 0) {
            if (page == 1) {
                // Only page 1 replaces the rows; later pages append.
                listBean.clear();
            }
            // The three parallel lists are rebuilt from all of listBean, not only the new page, so
            // a position from mOnClick fits every list: with 10 rows kept and 10 appended, each
            // holds 20 entries.
            member_book_ids.clear();
            member_ids.clear();
            imageUrls.clear();
            listBean.addAll(list);
            for (int i = 0; i < listBean.size(); i++) {
                BookListBean.DataBean.ListBean bean = listBean.get(i);
                String member_book_id = bean.getMember_book_id();
                String member_id = bean.getMember_id();
                member_book_ids.add(member_book_id);
                member_ids.add(member_id);
                imageUrls.add(bean.getMember_book_img());
            }

            adapter.notifyDataSetChanged();
        } else if (list == null || list.size() == 0) {
            // An empty later page keeps canLoadMore false until the next successful answer, such
            // as a refresh, and says so; an empty first page shows the empty view instead.
            if (page != 1) {
                canLoadMore = false;
                Toast.makeText(activity, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            } else if (page == 1) {
                empty_content.setVisibility(View.VISIBLE);
                data_linear.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Called only for "success" shelf answers.
     */
    private void setBookShelfData(BookShelfBean data) {
        // Replaces the shelf contents instead of adding to them; an empty shelf empties the list.
        bookShelfList.clear();

        // A null or empty data list leaves the shelf empty rather than failing.
        List<BookShelfBean.DataBean> data1 = data.getData();
        if (data1 != null && data1.size() > 0) {
            bookShelfList.addAll(data1);
        }
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * recycleView点击事件监听回调
     */
    @Override
    public void mOnClick(View view, int position) {
        // position indexes bookShelfList for the shelf case, and listBean or its parallel lists
        // for the row cases.
        switch (view.getId()) {
            case R.id.userinfo_headler_textView://书架点击事件
                BookShelfBean.DataBean dataBean = bookShelfList.get(position);
                Log.e("TAG", "mOnClick: "+dataBean.getMember_book_id()+"========"+dataBean.getIndex());
                // This local index is the shelf entry's list offset and shadows the tab field,
                // which is read as this.index below.
                int index = dataBean.getIndex();

                // page 1 makes setData rebuild the adapter and replace the rows with the range,
                // and currentIndex is primed for the next load-more: offset 0 requests rows from 0
                // and leaves currentIndex at 10.
                page = 1;
                currentIndex = index + 10;
                chooseLoadmove = true;
                if (this.index == 1) {
                    AccessNetWorkUtil.getInstance().chooseRecommentBookList(activity, "0", "10", member_id, "" + index, bookListCallBack);
                } else if (this.index == 2) {
                    AccessNetWorkUtil.getInstance().chooseLoveMeList(activity, "0", "10", member_id, "" + index, bookListCallBack);
                }
                break;

            case R.id.with_recomment_item://根据ID查看荐书详情
                // The size check only guards an empty list; position is assumed to lie within the
                // parallel lists built by setData.
                if (member_book_ids.size() > 0) {
                    // Recorded so onResume can apply like and share changes made on the detail
                    // screen to this row.
                    currentClickItem = position;
                    // Flags left by other screens are dropped, so only a change made from here counts.
                    SharedPreferenceUtils.setSharedIntData("loveState", -1);
                    SharedPreferenceUtils.setSharedIntData("sharedNum", -1);
                    Intent intent = new Intent(getActivity(), RecommentDetailActivity.class);
                    intent.putExtra("member_book_id", member_book_ids.get(position));
                    intent.putExtra("member_id",member_ids.get(position));
                    startActivity(intent);
                }
                break;

            case R.id.with_recomment_coverimage://查看封面大图
                // The preview gets a one-element list holding only this row's cover.
                ArrayList<String> list1 = new ArrayList<String>();
                if (imageUrls.size() > 0) {
                    list1.add(imageUrls.get(position));
                    Intent intent1 = new Intent(activity, ImagePreviewActivity.class);
                    intent1.putStringArrayListExtra("list", list1);
                    startActivity(intent1);
                }
                break;

            case R.id.with_recomment_loveNumber:
                if (member_book_ids.size() > 0) {
                    //获取当前位置
                    currentPosition = position;
                    // The request carries only the book id; loveCallBack reads currentPosition to
                    // know which row to toggle when the answer arrives.
                    AccessNetWorkUtil.getInstance().loveRecommentContent(activity, member_book_ids.get(position), loveCallBack);
                }
                break;


            case R.id.with_recomment_shareNumber://分享到第三方平台

                // Remembered for callBack and sharedCallBack, which run after the share completes
                // and need this row's book id and count.
                currentIndexShared = position;
                ShareUtils.share(activity, listBean.get(position).getTitle(), listBean.get(position).getDetail(),
                        listBean.get(position).getMember_book_img(), "2", listBean.get(position).getMember_book_id(), this);

                break;
        }
    }

    /**
     * Reads the flags that mOnClick reset to -1 before opening the detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Applies changes made on the detail screen to the item opened from this list, and only
        // when a row was opened. fav_num must be numeric text or the parse throws.
        if (currentClickItem >= 0) {
            // loveState 2 means the book was liked on the detail screen and 3 that it was unliked;
            // each applied flag goes back to -1 so a later resume does not apply it twice.
            // Example: fav_num "5" with state 2 becomes "6" with status 1, and "0" with state 3
            // stays "0".
            int loveState = SharedPreferenceUtils.getSharedIntData("loveState");
            BookListBean.DataBean.ListBean bean = listBean.get(currentClickItem);
            String fav_num = bean.getFav_num();
            int favNum = Integer.valueOf(fav_num);
            if (2 == loveState) {
                favNum++;
                bean.setFav_status(1);
                bean.setFav_num("" + favNum);
                adapter.notifyDataSetChanged();
                SharedPreferenceUtils.setSharedIntData("loveState", -1);
            } else if (3 == loveState) {
                if (favNum > 0) {
                    favNum--;
                }
                bean.setFav_status(0);
                bean.setFav_num("" + favNum);
                adapter.notifyDataSetChanged();
                SharedPreferenceUtils.setSharedIntData("loveState", -1);
            }

            // sharedNum 1 means a share was made on the detail screen: the count grows by one and
            // the flag is cleared.
            int sharedNum = SharedPreferenceUtils.getSharedIntData("sharedNum");
            if (sharedNum == 1) {
                String share_num = bean.getShare_num();
                int i1 = Integer.parseInt(share_num);
                i1 = i1 + 1;
                bean.setShare_num("" + i1);
                adapter.notifyDataSetChanged();
                SharedPreferenceUtils.setSharedIntData("sharedNum", -1);
            }
        }

        // Positions go back after every resume, so the next change applies only after a new
        // click. The share position stays: a share's callBack can come after the return.
        currentClickItem = -1;
        currentPosition = 0;

    }

    /**
     * 加载荐书记录成功后的回调
     */
    OkhttpClientUtil.ResultCallback<BookListBean> bookListCallBack = new OkhttpClientUtil.ResultCallback<BookListBean>() {
        // A failed request still ends the host's refresh animation; getActivity() must be an
        // OtherUserInfoActivity or the cast throws.
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(getActivity(), "数据异常!", Toast.LENGTH_SHORT).show();
            //刷新完成，停止刷新动画
            ((OtherUserInfoActivity) getActivity()).refreshComplete();
            // Only a failed first page hides the list. Later failures keep what is already shown,
            // give their page back and let the next scroll ask for it again.
            if (page == 1) {
                empty_content.setVisibility(View.VISIBLE);
                data_linear.setVisibility(View.GONE);
            } else {
                page = page - 1;
                if (chooseLoadmove) currentIndex = currentIndex - 10;
                canLoadMore = true;
            }
        }

        @Override
        public void onResponse(BookListBean response) {
            if (response != null) {
                // The status text and code go to LoginUtils first, for every non-null answer.
                LoginUtils.isLogin(activity, response.getResponse(), "" + response.getCode());
                if ("success".equals(response.getResponse()) && response.getData() != null) {
                    // Loading is enabled again before setData, so an empty later page can switch
                    // it off inside setData.
                    canLoadMore = true;
                    setData(response);
                    OtherUserInfoActivity otherUserInfoActivity = (OtherUserInfoActivity) getActivity();
                    otherUserInfoActivity.refreshComplete();

                } else {
                    //刷新完成，停止刷新动画
                    OtherUserInfoActivity otherUserInfoActivity = (OtherUserInfoActivity) getActivity();
                    otherUserInfoActivity.refreshComplete();
                    // canLoadMore is not touched here; after a load-more it stays false, so
                    // scrolling sends nothing further, in line with the toast.
                    if (page != 1) {
                        Toast.makeText(activity, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    } else if (page == 1) {
                        empty_content.setVisibility(View.VISIBLE);
                        data_linear.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * 加载书架后的回调
     */
    OkhttpClientUtil.ResultCallback<BookShelfBean> bookShelfCallBack = new OkhttpClientUtil.ResultCallback<BookShelfBean>() {
        @Override
        public void onError(Request request, Exception e) {
            // Shelf answers use the list's page counter, so bookselft is shown only while the list
            // is on its first page.
            Toast.makeText(activity, "数据请求异常!", Toast.LENGTH_SHORT).show();
            if (page == 1) {
                bookselft.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onResponse(BookShelfBean response) {
            if (response != null) {
                LoginUtils.isLogin(activity, response.getResponse(), "" + response.getCode());
                if ("success".equals(response.getResponse())) {
                    // Success shows the book list and hides bookselft before refilling the shelf;
                    // answers other than "success" or "fail" change nothing.
                    recyclerView.setVisibility(View.VISIBLE);
                    bookselft.setVisibility(View.GONE);
                    setBookShelfData(response);
                } else if ("fail".equals(response.getResponse())) {
                    if (page != 1) {
                        Toast.makeText(activity, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    } else if (page == 1) {
                        bookselft.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
    };


    /**
     * 喜欢别人荐书时的回调
     */
    OkhttpClientUtil.ResultCallback<String> loveCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(activity, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            try {
                // The answer is raw JSON; a missing "response" or "code" key throws JSONException,
                // which is only printed, so no row changes.
                JSONObject obj = new JSONObject(response);
                String response1 = obj.getString("response");
                String code = obj.getString("code");
                LoginUtils.isLogin(activity, response1, code);
                if ("success".equals(response1)) {
                    //数据更新 和 点赞数量传递
                    if (listBean != null && listBean.size() > 0) {
                        BookListBean.DataBean.ListBean bean = listBean.get(currentPosition);
                        int fav_status = bean.getFav_status();
                        String fav_num = bean.getFav_num();
                        int i = Integer.parseInt(fav_num);
                        if (fav_status == 0) {
                            i = i + 1;
                            bean.setFav_status(1);
                            bean.setFav_num("" + i);
                            Toast.makeText(activity, "老夫的少女心呀～", Toast.LENGTH_SHORT).show();
                        } else if (1 == fav_status) {
                            if (i > 0) {
                                i = i - 1;
                            }
                            bean.setFav_num("" + i);
                            bean.setFav_status(0);
                            Toast.makeText(activity, "老夫的少女心碎啦", Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(activity, "操作失败!", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 分享成功回调
     */
    OkhttpClientUtil.ResultCallback<SuccessBean> sharedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(activity, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            if (response != null) {
                LoginUtils.isLogin(activity, response.getResponse(), "" + response.getCode());
                if ("success".equals(response.getResponse())) {
                    // currentIndexShared is the row whose share button was last pressed, and its
                    // share_num must be numeric text: "7" becomes "8".
                    String share_num = listBean.get(currentIndexShared).getShare_num();
                    int i = Integer.parseInt(share_num);
                    i = i + 1;
                    listBean.get(currentIndexShared).setShare_num("" + i);
                    adapter.notifyDataSetChanged();
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(activity, "上传数据有误,请重新分享!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Runs when ShareUtils reports a finished share; the argument is not used. It reports the
     * share of the row at currentIndexShared to the server with "1", and the answer goes to
     * sharedCallBack.
     */
    @Override
    public void callBack(Object o) {
        AccessNetWorkUtil.getInstance().sharedCallBack(activity, listBean.get(currentIndexShared).getMember_book_id(), "1", sharedCallBack);
    }
}
