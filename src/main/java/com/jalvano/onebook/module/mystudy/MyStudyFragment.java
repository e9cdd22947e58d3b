/*
 * Shows the signed-in user's avatar, nickname, and unread message and visitor counts. Its rows
 * open the visitor list, the user's own profile, the message center, feedback and settings, and
 * one row shares the app. Header data comes from AccessNetWorkUtil.userCenter with
 * userCenterCallBack. It is requested by initData, again by onResume through initData, and
 * whenever setUserVisibleHint reports the fragment visible, so one appearance may trigger several
 * requests. Most members use the activity field captured in setLayoutResouceId, and an optional
 * ShowTag listener is told whether either count is nonzero.
 */
package com.jalvano.onebook.module.mystudy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.fragment.BaseFragment;
import com.jalvano.onebook.module.mystudy.module.UserPersonCenter;
import com.jalvano.onebook.module.mystudy.view.activity.FeedbackActivity;
import com.jalvano.onebook.module.mystudy.view.activity.MessageCenterActivity;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.mystudy.view.activity.UserSettingActivity;
import com.jalvano.onebook.module.mystudy.view.activity.VisitorListActivity;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.thirdparty.ShareUtils;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.IToast;
import com.jalvano.onebook.utils.LoginUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Request;

public class MyStudyFragment extends BaseFragment {


    private Activity activity;
    private static MyStudyFragment myStudyFragment = null;
    private LinearLayout back;
    private TextView title;
    private RelativeLayout item;
    private RelativeLayout visitor;
    private RelativeLayout message;
    private RelativeLayout recomment;
    private RelativeLayout feedback;
    private RelativeLayout seting;
    private TextView messageNum;
    private TextView visitorNum;
    /**
     * Optional; stays null unless setShowTag is called, and each use checks for null first.
     */
    private ShowTag showTag;
    private CircleImageView headlerImage;
    private TextView name;

    /**
     * 当前fragment 需要的实例
     */
    public static MyStudyFragment getInstance() {
        // Each call builds a new fragment and overwrites the stored reference, so callers get a
        // separate instance every time.
        myStudyFragment = new MyStudyFragment();
        return myStudyFragment;
    }

    @Override
    protected void initData() {
        // Also reached from onResume, so the header refreshes each time the fragment resumes.
        AccessNetWorkUtil.getInstance().userCenter(activity, userCenterCallBack);
    }

    @Override
    protected void initView() {

        item = (RelativeLayout) findViewById(R.id.mystudy_user_item);
        visitorNum = (TextView) findViewById(R.id.mystudy_user_visitorNumText);
        messageNum = (TextView) findViewById(R.id.mystudy_user_messageNumText);
        visitor = (RelativeLayout) findViewById(R.id.mystudy_user_vositor);
        message = (RelativeLayout) findViewById(R.id.mystudy_user_message);
        recomment = (RelativeLayout) findViewById(R.id.mystudy_user_recomment);
        feedback = (RelativeLayout) findViewById(R.id.mystudy_user_feedback);
        seting = (RelativeLayout) findViewById(R.id.mystudy_user_set);
        headlerImage = (CircleImageView) findViewById(R.id.mystudy_user_headerImg);
        name = (TextView) findViewById(R.id.mystudy_user_nameText);
    }

    @Override
    protected void setListener() {
        /**
         * 访客
         */
        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VisitorListActivity.class);
                startActivity(intent);
            }
        });
        /**
        * 点击了个人信息
        * */
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OtherUserInfoActivity.class);
                intent.putExtra("member_id", UserHelper.getUid());
                startActivity(intent);
            }
        });

        /**
         * 消息中心
         */
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MessageCenterActivity.class);
                startActivity(intent);
            }
        });

        /*
        * 推荐好友
        * */
        recomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the app itself with a fixed title, a fixed description and the app logo,
                // rather than opening another screen.
                ShareUtils.shareApp(activity, " 距离你最近的书的温度", "展开这本对你意义深远的书\n一个很荐的app", R.mipmap.logo);

            }
        });
        /**
         * 反馈
         */
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FeedbackActivity.class);
                startActivity(intent);
            }
        });
        /**
         * 设置
         */
        seting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shared by every userCenter request in this fragment, so replies from overlapping requests
     * all land here and the last one to arrive sets the header.
     */
    OkhttpClientUtil.ResultCallback userCenterCallBack = new OkhttpClientUtil.ResultCallback<UserPersonCenter>() {
        @Override
        public void onError(Request request, Exception e) {
            IToast.showShort(activity, "数据请求错误!");
        }

        @Override
        public void onResponse(UserPersonCenter response) {
            if (response != null) {
                // Any non-null reply, successful or not, is passed with its code to
                // LoginUtils.isLogin before the header is considered.
                LoginUtils.isLogin(activity, response.getResponse(), "" + response.getCode());
            }
            // Only a reply whose response is exactly success updates the header; errors and other
            // replies leave the last shown data in place.
            if (response != null && "success".equals(response.getResponse())) {
                setHeadlerData(response);
            }
        }
    };

    /**
     * Registers the listener that setHeadlerData tells whether to show a tag for a nonzero message
     * or visitor count.
     */
    public void setShowTag(ShowTag showTag) {
        this.showTag = showTag;
    }

    public interface ShowTag {
        void isShowTag(boolean isShowTag);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches each time the fragment is reported visible; being hidden sends no request.
        if (getUserVisibleHint()) {
            AccessNetWorkUtil.getInstance().userCenter(activity, userCenterCallBack);
        }
    }

    /**
     * 设置头布局数据
     */
    private void setHeadlerData(UserPersonCenter response) {
        UserPersonCenter.DataBean data = response.getData();
        String member_avatar = data.getMember_avatar();
        // An empty or null avatar URL leaves the current image unchanged.
        if (!TextUtils.isEmpty(member_avatar)) {
            Glide.with(activity).load(member_avatar).into(headlerImage);
        }
        name.setText(data.getMember_nickname());

        String visitor_num = data.getVisitor_num();
        String message_num = data.getMessage_num();

        // Shows the tag unless both counts are exactly 0: message 3 with visitor 0 shows it, and a
        // null count also counts as nonzero because it is not equal to 0.
        if (("0".equals(message_num)) && ("0".equals(visitor_num))) {
        } else {
            if (showTag != null)
                showTag.isShowTag(true);
        }
        // Both counts at 0 hides the tag, so together with the branch above every successful reply
        // sets the tag one way or the other.
        if ("0".equals(message_num) && "0".equals(visitor_num)) {
            if (showTag != null)
                showTag.isShowTag(false);
        }
        // A message count such as 3 is shown as it is, without the plus sign that visitor counts
        // get, and 0 clears it.
        if (!"0".equals(message_num)) {
            messageNum.setText(message_num);
        } else if ("0".equals(message_num)) {
            messageNum.setText("");
        }
        if (visitor_num != null && !"0".equals(visitor_num)) {
            // A count of "5" is shown as "+5", while "0" or no count clears the text.
            visitorNum.setText("+" + visitor_num);
        } else {
            visitorNum.setText("");
        }
    }

    @Override
    protected int setLayoutResouceId() {
        // The host activity is captured here, when the layout id is requested, and later used by
        // the click handlers, the network calls and Glide.
        activity = getActivity();
        return R.layout.fragment_my_study;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the header each time the fragment resumes, including on return from any screen
        // the rows open.
        initData();
    }
}
