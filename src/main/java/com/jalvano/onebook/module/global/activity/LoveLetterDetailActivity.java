/*
 * Shows one letter, chosen by the "letter_id" intent extra, with its detail in a header above a
 * pull-to-refresh, load-more list of comments. From this screen the user can like or share the
 * letter, post a comment, reply to or delete a comment, and open a comment's thread. All server
 * replies arrive through OkhttpClientUtil callbacks held as fields. The detail callback stores its
 * bean in list, and the like, share and share-report handlers read it from there. Comment rows sit
 * in commentListBeen, and discuss_ids, members_ids and names hold each row's comment id, author id
 * and author name at the same index, so every add, clear and remove touches all four lists
 * together.
 */
package com.jalvano.onebook.module.global.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.module.global.dialog.MDialog;
import com.jalvano.onebook.module.global.moudle.LoveLetterDetailBean;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.recommentabook.module.CommentListBean;
import com.jalvano.onebook.module.recommentabook.view.activity.CommentDetailActivity;
import com.jalvano.onebook.module.recommentabook.view.adapter.CommentAdapter;
import com.jalvano.onebook.module.recommentabook.view.minterface.LoveLetterInterface;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DateUtils;
import com.jalvano.onebook.utils.IToast;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the BaseActivity hooks, it takes dialog results through mOnClick, adapter row clicks
 * through mClick, and share completion through callBack.
 */
public class LoveLetterDetailActivity extends BaseActivity implements LoveLetterInterface, CommentAdapter.meOnClick, ShareUtils.SharedCallBack {

    private TextView title;
    private XRecyclerView xRecyclerView;
    private CommentAdapter commentAdapter;
    /**
     * The adapter gets this same list object in initData, so rows change on screen only after
     * notifyDataSetChanged.
     */
    private List<CommentListBean.DataBean.ListBean> commentListBeen = new ArrayList<>();
    private TextView textView;
    private LinearLayout back;
    private LoveLetterDetailBean.DataBean.ListBean list;
    private TextView loveNum;
    private TextView shareNum;
    private ImageView headerCover;
    private TextView headerTime;
    private TextView headerContent;
    private TextView headerFrom;
    private RelativeLayout empty_content;
    private TextView commentNumber;
    /**
     * This list and the next two run parallel to commentListBeen, so a row's position also indexes
     * its comment id, author id and author name.
     */
    private List<String> discuss_ids = new ArrayList<>();
    private List<String> members_ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * Read once in initData, and sent with every detail, comment-list and comment request.
     */
    private String letter_id;
    /**
     * The comment page last asked for. Load-more raises it before the request, and most reloads
     * set it back to 1 first.
     */
    private int page = 1;
    /**
     * The row being replied to. mClick sets it, and the reply branch of mOnClick reads it after
     * the dialog returns.
     */
    private int currntPosition = 0;
    /**
     * The row picked for deletion. The confirm branch and the delete success callback both index
     * with it, so it must not change while a delete is in flight.
     */
    private int delectedPosition = 0;
    /**
     * Tells mOnClick whether the dialog text is a reply to the row at currntPosition.
     */
    private boolean isReplay = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_love_letter_detail;
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.titlebar_title);
        xRecyclerView = (XRecyclerView) findViewById(R.id.loveletter_xrecycleview);
        textView = (TextView) findViewById(R.id.comment_detail_commentEdit);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        loveNum = (TextView) findViewById(R.id.love_number);
        shareNum = (TextView) findViewById(R.id.share_number);
        // The header is inflated with no parent and handed to the recycler view as its header, so
        // its child views are bound here before it is added.
        View header = LayoutInflater.from(this).inflate(R.layout.love_letter_header_layout, null);
        initHeaderView(header);
        xRecyclerView.addHeaderView(header);
    }

    private void initHeaderView(View header) {
        headerTime = (TextView) header.findViewById(R.id.loveletter_detail_header_timeText);
        headerContent = (TextView) header.findViewById(R.id.loveletter_detail_header_contentText);
        headerFrom = (TextView) header.findViewById(R.id.loveletter_detail_header_fromText);
        headerCover = (ImageView) header.findViewById(R.id.loveletter_detail_header_coverImage);
        empty_content = (RelativeLayout) header.findViewById(R.id.empty_content);
        commentNumber = (TextView) header.findViewById(R.id.loveletter_detail_header_commentCountText);
    }

    @Override
    protected void initData() {
        // Both first loads run only when the extra is present. With no id, the list stays empty
        // and the header is never filled.
        letter_id = getIntent().getStringExtra("letter_id");
        if (letter_id != null) {
            AccessNetWorkUtil.getInstance().loverLetterDetail(this, letter_id, loveLetterDetailCallback);
            // The first comment request asks for page "1", which matches page's starting value.
            AccessNetWorkUtil.getInstance().commentList(this, letter_id, "2", "1", "10", commentListCallBack);
        }
        // A grid with one column lays the comments out as a single vertical list.
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);
        commentAdapter = new CommentAdapter(commentListBeen, this, this, true);
        xRecyclerView.setAdapter(commentAdapter);
    }


    @Override
    protected void onMyClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so the text from this dialog is posted as a top-level comment, even if a
                // reply dialog set the flag earlier.
                isReplay = false;
                MDialog.getInstance().createDialog(LoveLetterDetailActivity.this, "", LoveLetterDetailActivity.this);
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh turns load-more back on, because an empty page or a null later page
                // turns it off. It reloads both the letter detail and page 1.
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                AccessNetWorkUtil.getInstance().loverLetterDetail(LoveLetterDetailActivity.this, letter_id, loveLetterDetailCallback);
                AccessNetWorkUtil.getInstance().commentList(LoveLetterDetailActivity.this, letter_id, "2", "1", "10", commentListCallBack);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request. For example, after page 1 is shown, this asks
                // for "2", and if that request fails the error callback steps page back to 1.
                page++;
                AccessNetWorkUtil.getInstance().commentList(LoveLetterDetailActivity.this, letter_id, "2", page + "", "10", commentListCallBack);
            }
        });

        loveNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) {
                    AccessNetWorkUtil.getInstance().loverLetterLike(LoveLetterDetailActivity.this, list.getLetter_id(), loveCallBack);
                }
            }
        });
        shareNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) {
                    // The activity is passed as the share callback, so a finished share comes back
                    // through callBack, which reports it to the server.
                    ShareUtils.share(LoveLetterDetailActivity.this, list.getLetter_title(), list.getLetter_detail(), list.getImg_path(), "1", list.getLetter_id(), LoveLetterDetailActivity.this);
                }
            }
        });
    }

    /**
     * Fills the header only when the response is non-null, carries data and reports "success". Any
     * other reply is dropped without a message.
     */
    OkhttpClientUtil.ResultCallback loveLetterDetailCallback = new OkhttpClientUtil.ResultCallback<LoveLetterDetailBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(LoveLetterDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(LoveLetterDetailBean response) {
            if (response != null) {
                if (response.getData() != null) {
                    if ("success".equals(response.getResponse())) {
                        setHeaderData(response);
                    }
                }
            }
        }
    };

    /**
     * Handles every comment-list request: the first load, refresh, load-more and the reloads after
     * posting or returning from a thread.
     */
    OkhttpClientUtil.ResultCallback commentListCallBack = new OkhttpClientUtil.ResultCallback<CommentListBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(LoveLetterDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
            // Only a failed first page shows the empty placeholder. A failed later page keeps the
            // rows already shown and steps page back, so the next load-more asks for it again.
            if (page == 1) {
                empty_content.setVisibility(View.VISIBLE);
            } else {
                page--;
            }
        }

        @Override
        public void onResponse(CommentListBean response) {
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    initCommentList(response);
                } else {
                    // A reply that is not "success" only stops both spinners and keeps the rows
                    // already shown.
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();
                }
            } else {
                // A null reply on the first page shows only the placeholder. On a later page it is
                // treated as the end of the list: load-more is turned off and the user is told
                // there is nothing more.
                if (page == 1) {
                    empty_content.setVisibility(View.VISIBLE);
                } else if (page != 1) {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                    Toast.makeText(LoveLetterDetailActivity.this, "好东西都被你看完啦!", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * Updates the header count and the rows from one page of results. The count comes from the
     * server's total, not from the rows held, so it is set even when this page is empty.
     */
    private void initCommentList(CommentListBean response) {
        int count = response.getData().getCount();
        commentNumber.setText(count + "");
        List<CommentListBean.DataBean.ListBean> list = response.getData().getList();
        if (list != null && list.size() > 0) {
            empty_content.setVisibility(View.GONE);
            // A first-page result replaces everything and turns load-more back on. Refresh, posting
            // a comment and returning from the detail screen all set page to 1 first, so their
            // reload clears the old rows and ids instead of appending duplicates.
            if (page == 1) {
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                commentListBeen.clear();
                members_ids.clear();
                discuss_ids.clear();
                names.clear();
            }
            // A later page is appended. For example, 10 rows plus a second page of 3 gives 13
            // rows, and the three id lists grow to 13 as well.
            commentListBeen.addAll(list);

            commentAdapter.notifyDataSetChanged();
            // keep names / ids in step with commentListBeen, only the new page is appended
            for (int i = 0; i < list.size(); i++) {
                String discuss_id = list.get(i).getDiscuss_id();
                String member_id = list.get(i).getMember_id();
                String member_name = list.get(i).getMember_name();
                names.add(member_name);
                members_ids.add(member_id);
                discuss_ids.add(discuss_id);
            }
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        } else if (list == null || list.size() < 1) {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
            xRecyclerView.setLoadingMoreEnabled(false);
            if (page != 1) {
                Toast.makeText(LoveLetterDetailActivity.this, "好东西都被你看完啦!", Toast.LENGTH_SHORT).show();
            } else {
                // An empty first page also takes away the rows shown before.
                commentListBeen.clear();
                members_ids.clear();
                discuss_ids.clear();
                names.clear();
                commentAdapter.notifyDataSetChanged();
                empty_content.setVisibility(View.VISIBLE);
            }

        }
    }

    private void setHeaderData(LoveLetterDetailBean bean) {
        // The bean is kept in list, which the like, share and share-report handlers read later.
        // Until it has arrived, like and share do nothing.
        list = bean.getData().getList();
        // With an empty path the cover is left as it was, so on a refresh the old image stays.
        String img_path = list.getImg_path();
        if (!TextUtils.isEmpty(img_path)) {
            Glide.with(this).load(img_path).into(headerCover);
        }
        String start_time = list.getStart_time();

        // start_time is parsed as a long and formatted by DateUtils into the title bar text.
        String mouthAndDay = DateUtils.getMouthAndDay(Long.parseLong(start_time));
        title.setText(mouthAndDay);
        headerTime.setText(list.getLetter_title());
        String letter_detail = list.getLetter_detail();
        headerContent.setText(letter_detail);
        headerFrom.setText("FROM: " + list.getLetter_sign());

        String fav_num = list.getFav_num();
        String share_num = list.getShare_num();
        String fav_status = list.getFav_status();
        // The status arrives as a string and is parsed here. setFav_status only reacts to 1 or 0.
        int i = Integer.parseInt(fav_status);
        setFav_status(i);
        shareNum.setText(share_num);
        loveNum.setText(fav_num);
    }

    /**
     * Shows the liked state on the love count. 1 gives the filled heart with red text, 0 gives the
     * white heart with white text, and any other value leaves the view as it was. Bounds are set
     * because setCompoundDrawables draws a drawable at its bounds and does not size it.
     */
    protected void setFav_status(int fav_status) { //是否收藏
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_heart_white);
        Drawable drawable2 = getResources().getDrawable(R.mipmap.ico_heart_pre);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        if (1 == fav_status) {
            loveNum.setCompoundDrawables(drawable2, null, null, null);
            loveNum.setTextColor(Color.parseColor("#FE4646"));
        } else if (fav_status == 0) {
            loveNum.setCompoundDrawables(drawable, null, null, null);
            loveNum.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void mOnClick(View view, Object text) {
        String str = (String) text;
        if (view.getId() == R.id.notify_ensure) {
            // Deletes the comment whose id sits at delectedPosition in discuss_ids. Local rows are
            // removed only when the server reports success.
            AccessNetWorkUtil.getInstance().delectedComment(LoveLetterDetailActivity.this, discuss_ids.get(delectedPosition), delectedCallBack);
        } else {
            // isReplay is set to true by the reply button in mClick and back to false by the
            // comment button. While it is false, the text is posted as a top-level comment with
            // "0" for both parent ids.
            if (!isReplay) {
                // A successful post sets page to 1 and reloads page "1", so the new comment shows
                // and the old rows are replaced rather than appended to.
                AccessNetWorkUtil.getInstance().releaseComment(this, letter_id, "2", UserHelper.getUid(), str, "0", "0", new OkhttpClientUtil.ResultCallback<SuccessBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(LoveLetterDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SuccessBean response) {
                        if (response != null) {
                            if ("success".equals(response.getResponse())) {
                                page = 1;
                                AccessNetWorkUtil.getInstance().commentList(LoveLetterDetailActivity.this, letter_id, "2", "1", "10", commentListCallBack);
                            } else if ("fail".equals(response.getResponse())) {
                                Toast.makeText(LoveLetterDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                // A reply sends the target row's comment id and author id as the two parent
                // values, both read at currntPosition.
                AccessNetWorkUtil.getInstance().releaseComment(this, letter_id, "2", UserHelper.getUid(), str, discuss_ids.get(currntPosition), members_ids.get(currntPosition), new OkhttpClientUtil.ResultCallback<SuccessBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(LoveLetterDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SuccessBean response) {
                        if (response != null) {
                            if ("success".equals(response.getResponse())) {
                                page = 1;
                                AccessNetWorkUtil.getInstance().commentList(LoveLetterDetailActivity.this, letter_id, "2", "1", "10", commentListCallBack);
                            } else if ("fail".equals(response.getResponse())) {
                                Toast.makeText(LoveLetterDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Toggles the like from the raw JSON string reply. The new state is worked out from the status
     * and count stored in list, not from the server's reply. For example, status "0" with count
     * "5" becomes "1" and 6, and status "1" with count "0" becomes "0" and stays at 0.
     */
    OkhttpClientUtil.ResultCallback loveCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(LoveLetterDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("response");
                if ("success".equals(status)) {
                    // This sets the red text before either branch runs. setFav_status in the
                    // matching branch then sets the final color.
                    loveNum.setTextColor(Color.parseColor("#FE4646"));
                    String fav_status = list.getFav_status();

                    String fav_num = list.getFav_num();
                    int favNum = Integer.valueOf(fav_num).intValue();
                    if ("0".equals(fav_status)) {
                        favNum++;
                        setFav_status(1);
                        // The shared preference "loveState" is set to 2 after a like and to 3
                        // after an unlike.
                        SharedPreferenceUtils.setSharedIntData("loveState", 2);
                        loveNum.setText(favNum + "");
                        // The new count and status are written back into list, so the next tap
                        // toggles from the updated state.
                        list.setFav_num(favNum + "");
                        list.setFav_status("1");
                        IToast.showShort(LoveLetterDetailActivity.this, "老夫的少女心呀～");
                    } else if ("1".equals(fav_status)) {
                        if (favNum > 0) {
                            favNum--;
                        }
                        SharedPreferenceUtils.setSharedIntData("loveState", 3);
                        setFav_status(0);
                        loveNum.setText(favNum + "");
                        list.setFav_num(favNum + "");
                        list.setFav_status("0");
                        IToast.showShort(LoveLetterDetailActivity.this, "老夫的少女心碎啦");
                    }
                } else {
                    // On any other status, the server's "msg" text is shown. A reply that is not
                    // valid JSON is only printed.
                    String msg = obj.getString("msg");
                    Toast.makeText(LoveLetterDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void mClick(View view, int position) {
        switch (view.getId()) {
            case R.id.recomment_detail_comment_delectedtext://删除
                // The position is saved before the confirm dialog opens, because the confirmation
                // arrives later through mOnClick.
                delectedPosition = position;
                MDialog.getInstance().notifyDialog(LoveLetterDetailActivity.this, this);
                break;
            case R.id.itemLinear: //点击评论
            {
                String memberId = commentListBeen.get(position).getMember_id();
                String discussParentId = commentListBeen.get(position).getDiscuss_id();
                Intent detailIntent = new Intent(LoveLetterDetailActivity.this, CommentDetailActivity.class);
                detailIntent.putExtra("member_book_id", letter_id);
                detailIntent.putExtra("member_id", memberId);
                detailIntent.putExtra("discuss_parent_id", discussParentId);
                // Opened with request code 70. onActivityResult reloads the comments only for this
                // code together with result code 80.
                startActivityForResult(detailIntent,70);
            }
            break;
            // Opens the same thread screen with the same extras as the itemLinear case.
            case R.id.recomment_detail_comment_itemclick: //点击评论
            {
                String member_id = commentListBeen.get(position).getMember_id();
                String discuss_parent_id = commentListBeen.get(position).getDiscuss_id();
                Intent intent = new Intent(LoveLetterDetailActivity.this, CommentDetailActivity.class);
                intent.putExtra("member_book_id", letter_id);
                intent.putExtra("member_id", member_id);
                intent.putExtra("discuss_parent_id", discuss_parent_id);
                startActivityForResult(intent,70);
            }
            break;
            case R.id.recomment_detail_comment_replattext://回复
                currntPosition = position;
                String s = names.get(position);
                MDialog.getInstance().createDialog(LoveLetterDetailActivity.this, s, this);
                // The flag is set after the dialog is created. This still works because the
                // dialog's text only comes back later through mOnClick.
                isReplay = true;
                break;
        }
    }

    //删除
    OkhttpClientUtil.ResultCallback<SuccessBean> delectedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(LoveLetterDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    // The same index is removed from all four lists to keep them in step. For
                    // example, deleting row 1 of 3 leaves rows 0 and 2 at positions 0 and 1.
                    commentListBeen.remove(delectedPosition);
                    discuss_ids.remove(delectedPosition);
                    members_ids.remove(delectedPosition);
                    names.remove(delectedPosition);
                    commentAdapter.notifyDataSetChanged();
                    // Once the last row is gone, page goes back to 1 and the placeholder shows
                    // again.
                    if (commentListBeen.size() == 0) {
                        page = 1;
                        empty_content.setVisibility(View.VISIBLE);
                    }
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(LoveLetterDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the thread screen with result code 80 and "isRefresh" set to true
        // reloads page 1. Any other return leaves the list as it was.
        if (requestCode == 70 && resultCode == 80) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                page = 1;
                AccessNetWorkUtil.getInstance().commentList(this, letter_id, "2", "1", "10", commentListCallBack);
            }
        }
    }

    @Override
    public void callBack(Object o) {

        AccessNetWorkUtil.getInstance().sharedCallBack(this,list.getLetter_id(),"2",sharedCallBack);
    }

    OkhttpClientUtil.ResultCallback sharedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(LoveLetterDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            LoginUtils.isLogin(LoveLetterDetailActivity.this, response.getResponse(), "" + response.getCode());
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    // Each share raises the shown count by one.
                    String share_num = shareNum.getText().toString();
                    // The new count is taken from the text on screen, not from list. For example,
                    // "4" becomes "5".
                    int i = Integer.parseInt(share_num);
                    i++;
                    shareNum.setText("" + i);
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(LoveLetterDetailActivity.this, "上传数据有误,请重新分享!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
