/*
 * Shows one book recommendation with its comments: the header holds the recommendation itself and
 * the recycler rows hold a paged comment list. initView inflates the header into the
 * XRecyclerView, initData reads the intent extras and starts the detail and comment-list requests,
 * and onMyClick wires the buttons, so all three need the views found in initView. The callbacks
 * bind results into shared state: listBean for the header, and commentListBeen with its parallel
 * id and name lists for the rows. Dialog choices come back through mOnClick, reading the position
 * and reply flag that mClick or the edit button set before the dialog opened.
 */
package com.jalvano.onebook.module.recommentabook.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.base.activity.ImagePreviewActivity;
import com.jalvano.onebook.base.component.WrapContentLinearLayoutManager;
import com.jalvano.onebook.base.flowlayout.FlowTagLayout;
import com.jalvano.onebook.module.global.dialog.MDialog;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.recommentabook.module.CommentListBean;
import com.jalvano.onebook.module.recommentabook.view.adapter.CommentAdapter;
import com.jalvano.onebook.module.recommentabook.view.minterface.LoveLetterInterface;
import com.jalvano.onebook.module.withrecomment.module.RecommentDetailBean;
import com.jalvano.onebook.module.withrecomment.view.activity.BookDeatilsActivity;
import com.jalvano.onebook.module.withrecomment.view.activity.ReleaseDeatilActivity;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DateUtils;
import com.jalvano.onebook.utils.DeviceUtils;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.IToast;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书评 详情页面
 */
public class RecommentDetailActivity extends BaseActivity implements LoveLetterInterface, CommentAdapter.meOnClick,
        ShareUtils.SharedCallBack {
    private LinearLayout titlebarBack;
    private LinearLayout titlebarMove;
    private TextView titlebarTitle;
    private ImageView backImg;
    private ImageView moveImg;
    private TextView sharedNumber;
    private TextView loveNumber;
    private XRecyclerView xRecyclerView;
    private RelativeLayout empty_content;
    private CommentAdapter commentAdapter;
    private TextView clickEdit;
    private FlowTagLayout flowTagLayout;
    /**
     * Holds the tag views built by initFlowTagData; cleared and rebuilt on every header load so a
     * refresh does not stack duplicates.
     */
    private List<TextView> textViewList = new ArrayList<>();

    //  头部数据
    private TextView title, workNmae, startTime, contentDeatil, commentNumber;
    private ImageView cover, movetext_img, image_mengban;
    private CircleImageView authorImage;
    private TextView authorName;
    private String book_id = "";
    /**
     * One-slot holder for the full recommendation text, set in setHeaderData and read by the
     * expand click; stays null until the detail arrives, so an early tap changes nothing.
     */
    private String[] detail = new String[1];
    /**
     * Created and shown in initData only when member_book_id is present; the comment-list
     * callbacks dismiss it.
     */
    private Dialog progressDiaolg, progressDiaolg1;
    /**
     * Id of the recommendation's author from the intent; compared with the current user to set
     * isOwnSelf, and passed on to the profile and comment-detail screens.
     */
    private String member_id1;
    /**
     * 1-based page of the comment list, requested 10 at a time; load-more raises it, a failed
     * request lowers it again, and refresh, posting, replying or returning with a refresh reset it
     * to 1.
     */
    private int page = 1;
    /**
     * Backing list shared with CommentAdapter; it is changed in place and then notified, so the
     * adapter must keep this same list instance.
     */
    private List<CommentListBean.DataBean.ListBean> commentListBeen = new ArrayList<>();

    private String member_book_id;
    private CommentListBean.DataBean data;
    /**
     * discuss_ids, members_ids and names are rebuilt from commentListBeen after every page, so
     * index i in each matches adapter position i; delete and reply look up their target by that
     * index.
     */
    private List<String> discuss_ids = new ArrayList<>();
    private List<String> members_ids = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private LinearLayout moveText;
    private String[] strs = new String[5];
    /**
     * 当前评论的位置
     */
    private int currntPosition = 0;
    /**
     * Set by mClick when a delete is tapped, then read after confirmation by mOnClick and again by
     * delectedCallBack to remove the same row everywhere.
     */
    private int delectedPosition = 0;
    /**
     * Set by load-more and cleared only by a "fail" comment response, where it picks between the
     * end-of-list toast and the empty view.
     */
    private Boolean isloadMove = false;
    /**
     * True when the viewer is the author; given to the adapter and to the more-menu dialog.
     */
    private boolean isOwnSelf = false;
    /**
     * Stays null until a successful detail response; the like, share and edit paths check it
     * before use.
     */
    private RecommentDetailBean.DataBean.ListBean listBean;
    /**
     * Chooses the branch in mOnClick: false posts a top-level comment, true replies to the comment
     * at currntPosition.
     */
    private boolean isReplay = false;
    private LinearLayout linea4;
    /**
     * Recommended-member names from the last header load; sent to the editor as the existing tags.
     */
    private String[] split;
    private boolean isActivity;
    private RelativeLayout recomment_detail_headlerView;

    @Override
    protected int getLayout() {
        return R.layout.activity_recomment_deatal;
    }

    @Override
    protected void initView() {
        // Inflated with no parent because it becomes the recycler's header row; its child views
        // are looked up on this view, not on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.recomment_detail_headler, null);
        recomment_detail_headlerView = (RelativeLayout) view.findViewById(R.id.recomment_detail_headlerView);
        recomment_detail_headlerView.setFocusable(true);
        recomment_detail_headlerView.requestFocus();
        xRecyclerView = (XRecyclerView) findViewById(R.id.recomment_detail_xrecycleview);
        titlebarBack = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        titlebarMove = (LinearLayout) findViewById(R.id.titlebar_clickMove);
        titlebarTitle = (TextView) findViewById(R.id.titlebar_title);
        backImg = (ImageView) findViewById(R.id.title_backImg);
        moveImg = (ImageView) findViewById(R.id.titlebar_moveImg);
        clickEdit = (TextView) findViewById(R.id.comment_detail_commentEdit);

        sharedNumber = (TextView) findViewById(R.id.share_number);
        loveNumber = (TextView) findViewById(R.id.love_number);
        empty_content = (RelativeLayout) view.findViewById(R.id.empty_content);

        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.recomment_detail_flowTagLayout);
        title = (TextView) view.findViewById(R.id.recomment_detail_titletext);
        workNmae = (TextView) view.findViewById(R.id.recomment_detail_workNameText);
        startTime = (TextView) view.findViewById(R.id.recomment_detail_timetext);
        movetext_img = (ImageView) view.findViewById(R.id.recomment_detail_movetext_img);
        contentDeatil = (TextView) view.findViewById(R.id.recomment_detail_contenttext);
        cover = (ImageView) view.findViewById(R.id.recomment_detail_coverimage);
        image_mengban = (ImageView) view.findViewById(R.id.image_mengban);
        commentNumber = (TextView) view.findViewById(R.id.recomment_detail_commentnumbertext);
        linea4 = (LinearLayout) view.findViewById(R.id.linea4);
        moveText = (LinearLayout) view.findViewById(R.id.recomment_detail_movetext);
        authorImage = (CircleImageView) view.findViewById(R.id.recomment_detail_authorImage);
        authorName = (TextView) view.findViewById(R.id.recomment_detail_authorName);


        // The header becomes the first row, so it scrolls with the comments and is part of the
        // pull-to-refresh list.
        xRecyclerView.addHeaderView(view);

    }

    @Override
    protected void initData() {
        titlebarTitle.setText("书荐");
        backImg.setImageResource(R.mipmap.ico_back);
        moveImg.setImageResource(R.mipmap.btn_more);
        // member_id is read without a null check and equals is called on it below, so callers must
        // always supply it.
        member_book_id = getIntent().getStringExtra("member_book_id");
        member_id1 = getIntent().getStringExtra("member_id");
        // Detail and comment list are requested together; the detail fills the header and the list
        // fills the rows. With no member_book_id nothing is loaded.
        if (member_book_id != null) {
            progressDiaolg = DialogUtil.createProgressDiaolg(this, true);
            progressDiaolg.show();
            AccessNetWorkUtil.getInstance().recommentBookDetail(this, member_book_id, recommentBookDetailCallBack);
            AccessNetWorkUtil.getInstance().commentList(this, member_book_id, "1", "1", "10", commentListCallBack);
        }
        if (member_id1.equals(UserHelper.getUid())) {
            isOwnSelf = true;
        } else {
            isOwnSelf = false;
        }
        xRecyclerView.setLoadingMoreProgressStyle(1);
        xRecyclerView.setRefreshProgressStyle(13);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        xRecyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        // The activity is passed as the row click handler, so taps on rows arrive in mClick;
        // isOwnSelf lets the adapter vary rows for the author.
        commentAdapter = new CommentAdapter(commentListBeen, this, this, isOwnSelf);
        xRecyclerView.setAdapter(commentAdapter);
        // Starts the list at position 0, the header row.
        wrapContentLinearLayoutManager.smoothScrollToPosition(xRecyclerView, null, 0);
    }

    @Override
    protected void onMyClick() {
        // The avatar opens the profile of the recommendation's author, not of a commenter.
        authorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommentDetailActivity.this, OtherUserInfoActivity.class);
                intent.putExtra("member_id", member_id1);
                startActivity(intent);
            }
        });
        //爱心点击
        loveNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like state and count are changed only in loveCallBack, after the server
                // answers, from listBean: before the detail has loaded a tap does nothing.
                if (listBean != null) {
                    AccessNetWorkUtil.getInstance().loveRecommentContent(RecommentDetailActivity.this, member_book_id, loveCallBack);
                }
            }
        });
        //分享菜单点击
        sharedNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listBean is set only once the detail response arrives, so sharing needs the
                // header to have loaded; before that a tap does nothing.
                if (listBean != null) {
                    ShareUtils.share(RecommentDetailActivity.this, listBean.getTitle(), listBean.getDetail(),
                            listBean.getMember_book_img(), "2", listBean.getMember_book_id(), RecommentDetailActivity.this);
                }
            }
        });
        // Clears isReplay before opening the input dialog with no name, so the submitted text is
        // posted as a new top-level comment in mOnClick.
        clickEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReplay = false;
                MDialog.getInstance().createDialog(RecommentDetailActivity.this, "", RecommentDetailActivity.this);
            }
        });
        // Expands the collapsed text: lifts the line limit, hides the fade overlay and arrow, and
        // restores the text with the same four-tab indent as setHeaderData.
        moveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail[0] != null) {
                    image_mengban.setVisibility(View.GONE);
                    contentDeatil.setMaxLines(Integer.MAX_VALUE);
                    movetext_img.setVisibility(View.GONE);
                    contentDeatil.setText("\t\t\t\t" + detail[0]);
                }
            }
        });
        titlebarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The more menu offers delete, edit and report; whichever button is pressed comes back
        // through mOnClick.
        titlebarMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MDialog.getInstance().CreateDelectedDialog(RecommentDetailActivity.this, isOwnSelf, RecommentDetailActivity.this);

            }
        });
        // Opens the book page with book_id from the header, which is an empty string until the
        // detail has loaded.
        workNmae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecommentDetailActivity.this, BookDeatilsActivity.class);
                intent.putExtra("book_id", book_id);
                startActivity(intent);
            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads both header and comments from page 1 and turns load-more back
                // on, since an empty or failed page may have turned it off.
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                AccessNetWorkUtil.getInstance().recommentBookDetail(RecommentDetailActivity.this, member_book_id, recommentBookDetailCallBack);
                AccessNetWorkUtil.getInstance().commentList(RecommentDetailActivity.this, member_book_id, "1", "1", "10",
                        commentListCallBack);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, so from page 2 this asks for page 3; the
                // comment callback's onError steps it back if the request fails.
                page++;
                isloadMove = true;
                AccessNetWorkUtil.getInstance().commentList(RecommentDetailActivity.this, member_book_id, "1", page + "", "10",
                        commentListCallBack);
            }
        });
    }

    //设置头部数据
    public void setHeaderData(final RecommentDetailBean bean) {
        // Binds the detail response into the header and keeps listBean for the like, share and
        // edit actions; a null list leaves the header unchanged.
        listBean = bean.getData().getList();
        if (listBean != null) {
            // The tag row is shown only when recommended_member has text; otherwise it is hidden,
            // and split keeps its old value.
            if (!TextUtils.isEmpty(listBean.getRecommended_member())) {
                linea4.setVisibility(View.VISIBLE);
                initFlowTagData(bean);
            } else {
                linea4.setVisibility(View.GONE);
            }
            book_id = listBean.getBook_id();
            listBean.getMember_id();
            // The title is wrapped in 《》 unless it already contains one, e.g. 活着 shows as @《活着》
            // and 《活着》 also shows as @《活着》.
            if (listBean.getBook_name().contains("《")) {
                workNmae.setText("@" + listBean.getBook_name());
            } else {
                workNmae.setText("@《" + listBean.getBook_name() + "》");
            }
            title.setText(listBean.getTitle());
            // start_time goes through Long.parseLong, so its text must be a whole number.
            String date = DateUtils.formatDate(Long.parseLong(listBean.getStart_time()));
            String format = DateUtils.getTime(Long.parseLong(listBean.getStart_time()));
            boolean today = DateUtils.IsToday(date);
            boolean yesterday = DateUtils.IsYesterday(date);
            String str = null;
            // Picks the label: a today prefix, a yesterday prefix, or else the date string from
            // its sixth character onward, each followed by the time text.
            if (today) {
                str = "今天 " + format;
            } else if (yesterday) {
                str = "昨天 " + format;
            } else {
                String substring = date.substring(5);

                str = substring + " " + format;
            }
            startTime.setText(str);

            // Counts are shown exactly as the server sends them; loveCallBack and sharedCallBack
            // later parse this text as integers.
            sharedNumber.setText(listBean.getShare_num());
            loveNumber.setText(listBean.getFav_num());
            // Paints the heart to match the server's like state before any tap.
            setFav_status(listBean.getFav_status());

            final String member_book_img = listBean.getMember_book_img();
            if (member_book_img != null) {
                Log.e("TAG", "setHeaderData: "+member_book_img );
                Glide.with(this).load(member_book_img)
                        .error(R.mipmap.zhanweitu)
                        .into(cover);
            }
            // Tapping the cover previews it as a one-image list; member_book_img is captured as
            // final for the listener.
            cover.setOnClickListener(new View.OnClickListener() {
                //图片点击  预览
                @Override
                public void onClick(View v) {


                    ArrayList<String> list = new ArrayList<>();
                    list.add(member_book_img);
                    Intent intent = new Intent(RecommentDetailActivity.this, ImagePreviewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    startActivity(intent);
                }
            });
            // Keeps the full text for the expand tap, since the TextView itself may be cut short
            // by its line limit.
            detail[0] = listBean.getDetail();
            contentDeatil.setText("\t\t\t\t" + listBean.getDetail());
            // measureTextLength gives the text's single-line width in screen widths; at 5 or fewer
            // the overlay and expand control are hidden. For example, 4800 px of text on a 1080 px
            // screen gives about 4.4, so both are hidden.
            if (measureTextLength(contentDeatil) <= 5) {
                image_mengban.setVisibility(View.GONE);
                moveText.setVisibility(View.GONE);

            }
            authorName.setText(listBean.getMember_name());
            final String member_avatar = listBean.getMember_avatar();
            if (member_avatar != null) {
                Glide.with(this).load(member_avatar)
                        .error(R.mipmap.zhanweitu3)
                        .into(authorImage);

            }
        }
    }

    /**
     * Measures the whole text as one line with a Paint at the TextView's size, adds 0.5 and
     * divides by the screen width in pixels, ignoring padding and wrapping. For example, 2160 px
     * on a 1080 px screen gives about 2.0.
     */
    private float measureTextLength(TextView tv) {
        Paint mPaint = null;
        if (mPaint == null) {
            mPaint = new Paint();
        }
        mPaint.setTextSize(tv.getTextSize());
        Resources resources = this.getResources();
        float tvW = resources.getDisplayMetrics().widthPixels;
        String tvStr = tv.getText() + "";
        return (mPaint.measureText(tvStr) + 0.5f) / tvW;
    }

    /**
     * 流式布局
     *
     * @param bean
     */
    private void initFlowTagData(RecommentDetailBean bean) {
        // Clears both the view list and the layout first, so reloading the header replaces the
        // tags instead of adding to them.
        textViewList.clear();
        flowTagLayout.removeAllViews();
        // The regex escapes the star, so the text splits on the two characters *@; for example,
        // A*@B gives A and B.
        split = bean.getData().getList().getRecommended_member().split("\\*@");
// 动态添加代码创建textView
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by every tag: 15dp left and 11dp top margins and a
        // fixed 25dp height.
        lp.setMargins(DeviceUtils.dip2px(this, 15), DeviceUtils.dip2px(this, 11), 0, 0);
        lp.height = DeviceUtils.dip2px(this, 25);
        for (int i = 0; i < split.length; i++) {
            TextView text = new TextView(this);
            text.setText(split[i]);
            text.setTextColor(Color.WHITE);
            text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            text.setPadding(DeviceUtils.dip2px(this, 10), 0, DeviceUtils.dip2px(this, 10), 0);
            text.setGravity(Gravity.CENTER);
            text.setBackgroundResource(R.drawable.bg_corners_5blue);
            text.setLayoutParams(lp);
            // Each tag is tagged with its index in split.
            text.setTag(i);
            textViewList.add(text);
        }
        for (int i = 0; i < textViewList.size(); i++) {
            flowTagLayout.addView(textViewList.get(i));
        }
    }

    /**
     * 评论列表
     *
     * @param response
     */
    private void initCommentList(CommentListBean response) {
        // The total shown comes from the server's count, not from the number of rows loaded.
        data = response.getData();
        int count = response.getData().getCount();
        commentNumber.setText(count + "");
        List<CommentListBean.DataBean.ListBean> list = response.getData().getList();
        if (list != null && list.size() > 0) {
            empty_content.setVisibility(View.GONE);
            // Page 1, from first load, refresh or after posting, replaces the list and turns
            // load-more back on. Any later page is appended to it.
            if (page == 1) {
                page = 1;
                xRecyclerView.setLoadingMoreEnabled(true);
                commentListBeen.clear();
            }
            // The parallel lists are rebuilt from the whole commentListBeen after appending, so
            // after a 10-row page and then another they hold 20 entries matching the adapter
            // positions.
            names.clear();
            members_ids.clear();
            discuss_ids.clear();
            commentListBeen.addAll(list);
            commentAdapter.notifyDataSetChanged();
            for (int i = 0; i < commentListBeen.size(); i++) {
                String discuss_id = commentListBeen.get(i).getDiscuss_id();
                String member_id = commentListBeen.get(i).getMember_id();
                String member_name = commentListBeen.get(i).getMember_name();
                names.add(member_name);
                members_ids.add(member_id);
                discuss_ids.add(discuss_id);
            }
            // Both indicators are stopped because this result may answer either a refresh or a
            // load-more.
            xRecyclerView.refreshComplete();
            xRecyclerView.loadMoreComplete();
        } else if (list == null || list.size() < 1) {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
            xRecyclerView.setLoadingMoreEnabled(false);
            if (page != 1) {
                Toast.makeText(this, "好东西都被你看完啦!", Toast.LENGTH_SHORT).show();
            } else if (page == 1) {
                commentListBeen.clear();
                commentAdapter.notifyDataSetChanged();
                empty_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 评论列表
     */
    OkhttpClientUtil.ResultCallback commentListCallBack = new OkhttpClientUtil.ResultCallback<CommentListBean>() {
        @Override
        public void onError(Request request, Exception e) {
            // Stops both indicators, since the failed request may have come from either a refresh
            // or a load-more.
            Toast.makeText(RecommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
            progressDiaolg.dismiss();
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
            // A next page that failed to arrive is asked for again by the next load-more.
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onResponse(final CommentListBean response) {
            LoginUtils.isLogin(RecommentDetailActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    initCommentList(response);
                    // The progress dialog is closed only after the list is bound, on a "fail"
                    // response or a failed request. Any other response leaves it showing.
                    progressDiaolg.dismiss();
                } else if ("fail".equals(response.getResponse())) {
                    // On "fail" load-more is turned off; isloadMove decides whether this was the
                    // end of paging (toast) or an empty first load (empty view).
                    progressDiaolg.dismiss();
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                    if (isloadMove) {
                        isloadMove = false;
                        Toast.makeText(RecommentDetailActivity.this, "好东西都被你看完啦!", Toast.LENGTH_SHORT).show();
                    } else {
                        empty_content.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                empty_content.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 书评详情
     */
    OkhttpClientUtil.ResultCallback recommentBookDetailCallBack = new OkhttpClientUtil.ResultCallback<RecommentDetailBean>() {
        @Override
        public void onError(Request request, Exception e) {
            // A failed detail request only shows a toast; the header keeps what it showed before.
            Toast.makeText(RecommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final RecommentDetailBean response) {
            LoginUtils.isLogin(RecommentDetailActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    if (response.getData() != null) {
                        // The header is bound only when the success response carries data.
                        setHeaderData(response);
                    }
                }
            }
        }
    };

    /**
     * 删除书评
     */
    OkhttpClientUtil.ResultCallback delectedRecommentCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(RecommentDetailActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final SuccessBean response) {
            // After the recommendation is deleted, shared-preference flags record the result: if
            // isActivity was set, delectedItem and delected are set and isActivity is cleared,
            // otherwise isFresh is set to 1; the screen then closes.
            LoginUtils.isLogin(RecommentDetailActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    // This local isActivity shadows the field of the same name; only the stored
                    // preference decides the branch.
                    boolean isActivity = SharedPreferenceUtils.getSharedBooleanData("isActivity", false);
                    if (isActivity) {
                        SharedPreferenceUtils.setSharedBooleanData("delectedItem", true);
                        SharedPreferenceUtils.setSharedBooleanData("delected", true);
                        SharedPreferenceUtils.setSharedBooleanData("isActivity", false);
                    } else {
                        Log.e("CHAO", "onResponse: ");
                        SharedPreferenceUtils.setSharedIntData("isFresh", 1);
                    }
                    finish();
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(RecommentDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 删除自己评论
     */
    OkhttpClientUtil.ResultCallback delectedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(RecommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final SuccessBean response) {
            LoginUtils.isLogin(RecommentDetailActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    // delectedPosition was set by mClick before the confirm dialog opened. The
                    // same index is removed from the adapter list, both id lists and the names,
                    // which keeps them aligned.
                    commentListBeen.remove(delectedPosition);
                    discuss_ids.remove(delectedPosition);
                    members_ids.remove(delectedPosition);
                    names.remove(delectedPosition);
                    // The shown count goes down by one, never below zero. For example, 3 shows as
                    // 2 and 0 stays 0.
                    int count = Integer.parseInt(commentNumber.getText().toString());
                    if (count > 0) {
                        count = count - 1;
                    }
                    commentNumber.setText("" + count);
                    commentAdapter.notifyDataSetChanged();
                    if (commentListBeen.size() == 0) {
                        page = 1;
                        commentNumber.setText("0");
                        empty_content.setVisibility(View.VISIBLE);

                    }
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(RecommentDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 弹窗点击回调：删除、编辑、举报以及发表或回复评论
     *
     * @param content
     */
    @Override
    public void mOnClick(View view, Object content) {
        String str = (String) content;
        if (view.getId() == R.id.notify_ensure) {
            // Confirming a comment delete sends the discuss id at delectedPosition, which mClick
            // stored before this dialog opened.
            AccessNetWorkUtil.getInstance().delectedComment(this, discuss_ids.get(delectedPosition), delectedCallBack);
        } else if (view.getId() == R.id.notify_ensure2) {
            // Confirming deletion of the whole recommendation; delectedRecommentCallBack closes
            // the screen on success.
            AccessNetWorkUtil.getInstance().delectedRecomment(this, member_book_id, delectedRecommentCallBack);
        } else if (view.getId() == R.id.recomment_editText) {
            // The editor is filled from listBean, so before the detail has loaded nothing opens.
            if (listBean == null) return;
            Intent in = new Intent(this, ReleaseDeatilActivity.class);
            in.putExtra("edit", true);
            in.putExtra("name", listBean.getBook_name());
            in.putExtra("author", listBean.getBook_author());
            in.putExtra("pic", listBean.getMember_book_img());
            in.putExtra("title", listBean.getTitle());
            in.putExtra("detail", listBean.getDetail());
            in.putExtra("recommentString", listBean.getRecommended_member());
            in.putExtra("member_book_id", member_book_id);
            in.putExtra("recomment", TextUtils.isEmpty(listBean.getRecommended_member()) ? new String[0] : split);
            // Request code 90 pairs with result code 100 in onActivityResult. split is filled by
            // initFlowTagData when recommended members exist; with none an empty array is sent.
            startActivityForResult(in, 90);
        } else if (view.getId() == R.id.recomment_report) {
            // Reports this recommendation with type "1"; reportCallBack only toasts on success.
            AccessNetWorkUtil.getInstance().report(this, member_book_id, "1", reportCallBack);
        } else if (isReplay == false) {
            // page is reset before posting, so the page-1 reload in the callback replaces the list
            // and the new comment can be seen.
            page = 1;
            AccessNetWorkUtil.getInstance().releaseComment(this, member_book_id, "1", UserHelper.getUid(),
                    str, "0", "0",
                    new OkhttpClientUtil.ResultCallback<SuccessBean>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Toast.makeText(RecommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(final SuccessBean response) {
                            if (response != null) {
                                if ("success".equals(response.getResponse())) {
                                    AccessNetWorkUtil.getInstance().commentList(RecommentDetailActivity.this, member_book_id, "1",
                                            "1", "10", commentListCallBack);
                                } else if ("fail".equals(response.getResponse())) {
                                    Toast.makeText(RecommentDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } else {
            // A reply targets the comment at currntPosition, sending its discuss id and author id
            // taken from the parallel lists that mClick indexed.
            AccessNetWorkUtil.getInstance().releaseComment(this, member_book_id,
                    "1",
                    UserHelper.getUid(), str,
                    discuss_ids.get(currntPosition),
                    members_ids.get(currntPosition),
                    replayCommentCallBack);
        }
    }

    /**
     * After a successful reply the comment list is reloaded from page 1, which replaces the rows
     * in initCommentList.
     */
    OkhttpClientUtil.ResultCallback replayCommentCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(RecommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final SuccessBean response) {
            LoginUtils.isLogin(RecommentDetailActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    page = 1;
                    AccessNetWorkUtil.getInstance().commentList(RecommentDetailActivity.this, member_book_id, "1",
                            "1", "10", commentListCallBack);
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(RecommentDetailActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Handles the report request: only success gives feedback, and other responses are not shown.
     */
    OkhttpClientUtil.ResultCallback reportCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(RecommentDetailActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final SuccessBean response) {
            LoginUtils.isLogin(RecommentDetailActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    IToast.showShort(RecommentDetailActivity.this, "举报成功!");
                }
            }
        }
    };

    /**
     * Reads the raw JSON itself, taking the response and code fields as strings for the login
     * check.
     */
    OkhttpClientUtil.ResultCallback loveCallBack = new OkhttpClientUtil.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(RecommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final String response) {
            try {
                JSONObject obj = new JSONObject(response);
                String response1 = obj.getString("response");
                String code = obj.getString("code");
                LoginUtils.isLogin(RecommentDetailActivity.this, response1, code);
                if ("success".equals(response1)) {
                    // The count turns red first; in the unlike branch setFav_status(0) then sets
                    // it back to white.
                    loveNumber.setTextColor(Color.parseColor("#FE4646"));
                    // The toggle uses listBean's last known state: status 0 with fav_num 5 gives 6
                    // and status 1, while status 1 with 5 gives 4 and status 0, never going below
                    // 0. loveState is stored as 2 after a like and 3 after an unlike.
                    int fav_status1 = listBean.getFav_status();
                    String fav_num = listBean.getFav_num();
                    int favNum = Integer.valueOf(fav_num);
                    if (fav_status1 == 0) {
                        favNum = favNum + 1;
                        setFav_status(1);
                        SharedPreferenceUtils.setSharedIntData("loveState", 2);
                        loveNumber.setText(favNum + "");
                        listBean.setFav_status(1);
                        listBean.setFav_num(favNum + "");
                        IToast.showShort(RecommentDetailActivity.this, "老夫的少女心呀～");
                    } else if (1 == fav_status1) {
                        favNum = favNum > 0 ? favNum - 1 : favNum;
                        SharedPreferenceUtils.setSharedIntData("loveState", 3);
                        setFav_status(0);
                        listBean.setFav_num(favNum + "");
                        listBean.setFav_status(0);
                        IToast.showShort(RecommentDetailActivity.this, "老夫的少女心碎啦");
                        loveNumber.setText(favNum + "");
                    }
                } else {
                    // Any other response shows the server's msg text.
                    String msg = obj.getString("msg");
                    Toast.makeText(RecommentDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Answers the share report that callBack sends; on success it bumps the shown share count and
     * sets the sharedNum flag.
     */
    OkhttpClientUtil.ResultCallback sharedCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {
        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(RecommentDetailActivity.this, "数据请求异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(final SuccessBean response) {
            LoginUtils.isLogin(RecommentDetailActivity.this, response.getResponse(), response.getCode() + "");
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    // Each share raises the shown share count by one, e.g. "7" shows as 8.
                    String share_num = sharedNumber.getText().toString();
                    int i = Integer.parseInt(share_num);
                    i = i + 1;
                    sharedNumber.setText(i + "");
                    SharedPreferenceUtils.setSharedIntData("sharedNum", 1);
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(RecommentDetailActivity.this, "上传数据有误,请重新分享!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    //设置当前点赞的状态    红色或者白色
    protected void setFav_status(int fav_status) {
        // Both drawables get bounds because setCompoundDrawables draws them at their existing
        // bounds. Status 1 shows the red heart, 0 the white one, and any other value leaves the
        // view unchanged.
        Drawable loveNum = getResources().getDrawable(R.mipmap.ico_heart_white);
        Drawable lovePre = getResources().getDrawable(R.mipmap.ico_heart_pre);
        loveNum.setBounds(0, 0, loveNum.getMinimumWidth(), loveNum.getMinimumHeight());
        lovePre.setBounds(0, 0, lovePre.getMinimumWidth(), lovePre.getMinimumHeight());
        if (1 == fav_status) {
            loveNumber.setCompoundDrawables(lovePre, null, null, null);
            loveNumber.setTextColor(Color.parseColor("#FE4646"));
        } else if (fav_status == 0) {
            loveNumber.setCompoundDrawables(loveNum, null, null, null);
            loveNumber.setTextColor(Color.WHITE);
        }
    }

    /**
     * 评论条目点击：删除、查看详情、回复
     *
     * @param view
     * @param position
     */
    @Override
    public void mClick(View view, int position) {
        // position is the adapter's position and indexes commentListBeen and the parallel lists
        // directly.
        switch (view.getId()) {
            case R.id.recomment_detail_comment_delectedtext:
                // Stores the position and only opens a confirmation dialog; the delete is sent
                // from mOnClick when notify_ensure is pressed.
                delectedPosition = position;
                MDialog.getInstance().notifyDialog(this, this);
                break;
            case R.id.itemLinear:
                // Opens the comment thread for this comment; request code 70 pairs with result
                // code 80 in onActivityResult.
                String member_id = commentListBeen.get(position).getMember_id();
                String discuss_parent_id = commentListBeen.get(position).getDiscuss_id();
                Intent intent = new Intent(this, CommentDetailActivity.class);
                intent.putExtra("member_book_id", member_book_id);
                intent.putExtra("member_id", member_id);
                intent.putExtra("recomment_member_id", member_id1);
                intent.putExtra("discuss_parent_id", discuss_parent_id);
                startActivityForResult(intent, 70);
                break;
            case R.id.recomment_detail_comment_replattext:
                // Keeps the target position and shows the commenter's name in the input dialog;
                // isReplay = true routes the submitted text to the reply branch of mOnClick.
                currntPosition = position;
                String s = names.get(position);
                MDialog.getInstance().createDialog(this, s, this);
                isReplay = true;

                break;
        }
    }

    /**
     * 从评论详情或编辑页返回后更新页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the comment thread with result 80: the list is reloaded from page 1 when the
        // thread asks for a refresh.
        if ((requestCode == 70) && (resultCode == 80)) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                page = 1;
                AccessNetWorkUtil.getInstance().commentList(this, member_book_id, "1", "1", "10", commentListCallBack);
            }
        } else if ((requestCode == 90) && (resultCode == 100)) {
            boolean isRefresh = data.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                SharedPreferenceUtils.setSharedIntData("isFresh", 1);
                AccessNetWorkUtil.getInstance().recommentBookDetail(this, member_book_id, recommentBookDetailCallBack);
            }
        }
    }

    @Override
    public void callBack(Object o) {
        // Called through ShareUtils.SharedCallBack once a share completes; it reports the share
        // with type "1", and sharedCallBack then raises the count.
        AccessNetWorkUtil.getInstance().sharedCallBack(this, member_book_id, "1", sharedCallBack);
    }
}
