/*
 * Shows one book's details in an XRecyclerView, with the title and cover in a header view and a
 * paged list of recommendations below it. initView looks up the views and reads "book_id" from the
 * Intent, and initData depends on those fields. initData starts two requests: the book detail and
 * the first page of 10 list entries. onMyClick wires the back, share and recommend buttons and the
 * pull-to-refresh and load-more listeners. The detail callback fills `bean` through setHeaderData,
 * and the share and recommend clicks do nothing until that has happened. The list callback passes
 * each page to setBookListData, which uses the shared `page` field to decide whether to replace
 * the list or append to it.
 */
package com.jalvano.onebook.module.withrecomment.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.withrecomment.module.BookDetailBean;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookDetailBookListAdapter;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import okhttp3.Request;

/**
 * 带推荐语图书详情
 */
public class BookDeatilsActivity extends BaseActivity implements ShareUtils.SharedCallBack {

    /**
     * The book entry from the last successful detail response, set only in setHeaderData. It stays
     * null until that response arrives.
     */
    private BookDetailBean.DataBean.ListBean bean;

    /**
     * 顶部右侧按钮
     */
    private LinearLayout titleBar_right;
    /**
     * 左侧按钮布局
     */
    private LinearLayout titleBarLeft;
    /**
     * 顶部右侧按钮图片
     */
    private ImageView titleBar_rightImg;

    /**
     * RecycleView
     */
    private XRecyclerView xRecyclerView;
    /**
     * Built over the `list` field itself, so setBookListData changes that same list and then calls
     * notifyDataSetChanged on this adapter.
     */
    private BookDetailBookListAdapter bookAdapter;

    /**
     * RecycleView数据集合
     */
    private List<BookListBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * 加载更多标识
     */
    private Boolean isLoadMove = false;

    /**
     * 网络请求参数
     */
    private String book_id;
    /**
     * The 1-based page number sent to the list request. Refresh and a reload in onResume reset it
     * to 1, each load-more adds 1 before its request, and a failed load-more takes it back.
     * setBookListData uses page == 1 to replace the list instead of appending to it.
     */
    private int page = 1;

    /**
     * HeaderView中的封面图、顶部标题
     */
    private ImageView bookCover;
    private TextView title;

    private BookDetailBean headerData;

    /**
     * 分享的标识
     */
    private final int WEIXIN = 1;
    private final int SINA = 2;
    private final int WEIXIN_CIRCLE = 3;
    private final int QQ = 4;

    /**
     * "推荐"文字
     */
    private TextView btn_recomment;
    /**
     * Tapping this layout opens ReleaseDeatilActivity, prefilled from `bean`.
     */
    private LinearLayout recomment;

    /**
     * 网络请求回调
     * 书籍详情
     */
    OkhttpClientUtil.ResultCallback<BookDetailBean> bookDetailCallBack = new OkhttpClientUtil.ResultCallback<BookDetailBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(BookDeatilsActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(BookDetailBean response) {
            LoginUtils.isLogin(BookDeatilsActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                // The header is filled only when the response says "success" and carries data. Any
                // other reply leaves the header as it was.
                if ("success".equals(response.getResponse()) && response.getData() != null) {//判断数据是否成功
                    setHeaderData(response);
                }
            }
        }
    };
    /**
     * 推荐列表
     */
    OkhttpClientUtil.ResultCallback<BookListBean> bookDetailBookCallBack = new OkhttpClientUtil.ResultCallback<BookListBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(BookDeatilsActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
            // Both indicators are stopped because the failed request may have been a refresh or a
            // load-more.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();//结束加载更多动画
            // A failed load-more asks for the same page next time.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(BookListBean response) {
            LoginUtils.isLogin(BookDeatilsActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse()) && response.getData() != null) {//判断数据是否成功
                    // This local list is the page just received and hides the `list` field of the
                    // same name.
                    List<BookListBean.DataBean.ListBean> list = response.getData().getList();
                    setBookListData(list);
                } else if ("fail".equals(response.getResponse())) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();//结束加载更多动画
                    xRecyclerView.setLoadingMoreEnabled(false);//不显示加载更多
                    Toast.makeText(BookDeatilsActivity.this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
                    if (isLoadMove) {
                        isLoadMove = false;
                    }
                }
            }
        }
    };

    /**
     * 分享回调接口
     */
    OkhttpClientUtil.ResultCallback<SuccessBean> sharedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(BookDeatilsActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            LoginUtils.isLogin(BookDeatilsActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("fail".equals(response.getResponse())) {
                    Toast.makeText(BookDeatilsActivity.this, "上传数据有误,请重新分享!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 界面布局
     *
     * @return R.layout.activity_book_deatils
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_book_deatils;
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {

        titleBar_right = (LinearLayout) findViewById(R.id.titlebar_clickMove);
        titleBarLeft = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        titleBar_rightImg = (ImageView) findViewById(R.id.titlebar_moveImg);
        xRecyclerView = (XRecyclerView) findViewById(R.id.book_detail_recycleview);
        btn_recomment = (TextView) findViewById(R.id.book_detail_recommentText);
        recomment = (LinearLayout) findViewById(R.id.book_detail_recomment);
        title = (TextView) findViewById(R.id.titlebar_title);
        // The header is inflated without a parent and handed to XRecyclerView, so its cover view
        // has to be found inside `headler` and not in the activity layout.
        View headler = LayoutInflater.from(this).inflate(R.layout.book_details_headler, null);
        bookCover = (ImageView) headler.findViewById(R.id.book_detail_headler_coverimg);

        xRecyclerView.addHeaderView(headler);
        //获取传递过来的bookID
        book_id = getIntent().getStringExtra("book_id");
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        titleBar_rightImg.setImageResource(R.mipmap.ico_share);
        if (book_id != null && book_id.length() > 0) {
            //请求服务器获取数据
            AccessNetWorkUtil.getInstance().bookDetail(this, book_id, bookDetailCallBack);
            // Page and page size are sent as strings: page "1", 10 entries per page.
            AccessNetWorkUtil.getInstance().bookDetailBookList(this, "1", "10", book_id, bookDetailBookCallBack);
        }

        //设置RecyCleview的布局样式
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        //设置刷新样式
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setRefreshProgressStyle(13);
        //设置Adapter
        bookAdapter = new BookDetailBookListAdapter(list, this);
        // The animation adapter wraps bookAdapter, but data changes are signalled on bookAdapter
        // directly.
        xRecyclerView.setAdapter(new ScaleInAnimationAdapter(bookAdapter));
    }

    /**
     * 点击事件
     */
    @Override
    protected void onMyClick() {
        //左上角点击事件
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean stays null until the book's details arrive.
                if (bean == null) return;
                // Shares the book's name, image and id, with this activity as the SharedCallBack.
                // Its callBack method has an empty body.
                ShareUtils.share(BookDeatilsActivity.this, bean.getBook().getBook_name(), "来这里做一个书籍品鉴者,这是一个贱人团伙", bean.getBook().getBook_img(), "3", bean.getBook().getBook_id(), BookDeatilsActivity.this);
            }
        });
        recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                String book_name = bean.getBook().getBook_name();
                String book_author = bean.getBook().getBook_author();
                String book_img = bean.getBook().getBook_img();
                // Opens the release screen with the book's name, author and cover under "name",
                // "author" and "pic", and with "recomment" set to true.
                Intent intent = new Intent(BookDeatilsActivity.this, ReleaseDeatilActivity.class);
                intent.putExtra("name", book_name);
                intent.putExtra("author", book_author);
                intent.putExtra("pic", book_img);
                intent.putExtra("recomment", true);
                startActivity(intent);
            }
        });

        /**
         * XRecycleView的刷新事件和加载更多事件
         */
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //下拉刷新,首先请求网络,获取数据
                page = 1;
                // A refresh reloads the header as well as page one. Setting page to 1 first makes
                // setBookListData replace the list instead of appending to it.
                AccessNetWorkUtil.getInstance().bookDetail(BookDeatilsActivity.this, book_id, bookDetailCallBack);
                AccessNetWorkUtil.getInstance().bookDetailBookList(BookDeatilsActivity.this, "1", "10", book_id, bookDetailBookCallBack);
            }

            //加载更多
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. For example, after the first page, page
                // goes from 1 to 2 and "2" is requested. If that request errors, onError takes
                // page back to 1.
                page++;
                AccessNetWorkUtil.getInstance().bookDetailBookList(BookDeatilsActivity.this, "" + page, "10", book_id, bookDetailBookCallBack);
            }
        });
    }


    /**
     * 给RecircleView添加数据
     *
     * @param list1
     */
    private void setBookListData(List<BookListBean.DataBean.ListBean> list1) {
        // A non-empty page is merged according to `page`: page 1 replaces the whole list, and any
        // later page is appended.
        if (list1 != null && list1.size() > 0) {
            if (page == 1) {
                list.clear();
                list.addAll(list1);
                page = 1;
                isLoadMove = false;
                // Load-more is re-enabled here because an earlier end of list may have switched it
                // off.
                xRecyclerView.setLoadingMoreEnabled(true);
                bookAdapter.notifyDataSetChanged();
            } else {
                list.addAll(list1);
                isLoadMove = false;
                bookAdapter.notifyDataSetChanged();
            }
            // Both indicators are stopped, since this page may have come from either a refresh or
            // a load-more.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();//结束加载更多动画
        } else {
            // An empty first page only stops the refresh indicator. An empty later page is taken
            // as the end of the list.
            xRecyclerView.refreshComplete();
            if (page != 1) {//当page不为1时,则认为需要加载更多
                xRecyclerView.refreshComplete();
                xRecyclerView.loadMoreComplete();//结束加载更多动画
                xRecyclerView.setLoadingMoreEnabled(false);//不显示加载更多
                Toast.makeText(this, "好东西都让你看完了!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 给RecycleView的Header设置数据
     */
    public void setHeaderData(BookDetailBean headerData) {

        // getList() on the detail data returns a single book entry, and it is kept in `bean` for
        // the share and recommend clicks.
        this.bean = headerData.getData().getList();
        if (list != null) {
            // The name is wrapped in 《》 unless it already contains 《. For example, "Walden" is
            // shown as "《Walden》".
            if (!bean.getBook().getBook_name().contains("《")) {
                title.setText("《" + bean.getBook().getBook_name() + "》");
            } else {
                title.setText(bean.getBook().getBook_name());
            }
            final String book_img = bean.getBook().getBook_img();
            Log.e("CHAO", "setHeaderData: " + book_img);
            // The cover is loaded only when the URL is non-null, with a placeholder shown while it
            // loads.
            if (book_img != null) {
                Glide.with(this).load(book_img).placeholder(R.mipmap.zhanweitu2).into(bookCover);
            }
            // Each detail response sets a new listener that replaces the old one. The listener
            // opens the preview with a one-item list, under "list", holding the cover URL.
            bookCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(book_img);
                    Intent intent = new Intent(BookDeatilsActivity.this, ImagePreviewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    startActivity(intent);
                }
            });

            bean.getBook().getReading_check();
            bean.getBook().getRead_check();
        }
    }

    @Override
    public void callBack(Object object) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity returns, load-more is enabled. Page goes back to 1, and the first
        // page is fetched again, only when the "bookDetail" preference is true.
        xRecyclerView.setLoadingMoreEnabled(true);
        // The flag is read with a default of false. When it is true, only the recommendation list
        // is fetched again; the header is not.
        Boolean bookDetail = SharedPreferenceUtils.getSharedBooleanData("bookDetail", false);
        if (bookDetail) {
            this.page = 1;
            AccessNetWorkUtil.getInstance().bookDetailBookList(this, "1", "10", book_id, bookDetailBookCallBack);
        }
    }
}
