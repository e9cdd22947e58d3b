/*
 * Shows one member's profile, chosen by the "member_id" intent extra. The header holds the avatar,
 * name, fans and following counts and a follow button, above two UserInfoFragment pages in a
 * ViewPager whose tabs carry labelled counts. Every reload goes through userInfoCallBack, which
 * rewrites the header, the tab labels and currentState; a reload comes from the first load, from
 * pull-to-refresh, or from a flag seen in onResume. setHeadlerData writes into the tabs' custom
 * views, so it relies on initData having built them. The follow button sends focus_member_id, and
 * attentionCallBack flips the icon and the fans count locally.
 */
package com.jalvano.onebook.module.mystudy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.base.component.CusLinearLayout;
import com.jalvano.onebook.base.component.CusPtrClassicFrameLayout;
import com.jalvano.onebook.module.global.moudle.SuccessBean;
import com.jalvano.onebook.module.mystudy.module.UserInfoBean;
import com.jalvano.onebook.module.mystudy.view.adapter.UserInfoAdapter;
import com.jalvano.onebook.module.mystudy.view.fragment.UserInfoFragment;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.ChangePartColorFormStringUtils;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 个人信息页
 */
public class OtherUserInfoActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;//TableLayout
    private TextView titlebar;
    private LinearLayout back;//顶部返回
    private CircleImageView healderImg;//头像
    private ImageView attationImg;//关注按钮
    private TextView name;//昵称
    private TextView fansNum;//粉丝数
    private TextView focusNum;//关注数
    private LinearLayout fansItem;//粉丝项
    private LinearLayout focusItem;//关注项
    private AppBarLayout appBar;
    private CusPtrClassicFrameLayout frameLayout;
    private CusLinearLayout market_container_ll;
    private Dialog progressDiaolg;

    /**
     * Label prefixes for the first and second tab. They are set in initData only when member_id is
     * non-empty, and setHeadlerData puts them in front of the counts.
     */
    private String[] nameStr = new String[2];

    /**
     * Stays -1 until the first user info reply sets it from focus_status. attentionCallBack only
     * acts on 0 or 1, so a follow reply before that changes nothing on screen.
     */
    private int currentState = -1;//关注的状态


    /**
     * member id
     */
    private String member_id;
    /**
     * focus member_id 关注的member_id
     */
    private String focus_member_id;

    /**
     * The two pages in tab order. onResume and pull-to-refresh cast each entry to
     * UserInfoFragment, so only that type may be added.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    /**
     * Every user info response replaces the two labels, so tab selection shows the latest pair
     * by position.
     */
    private List<SpannableStringBuilder> listStrings = new ArrayList<SpannableStringBuilder>();
    @Override
    protected int getLayout() {
        return R.layout.activity_other_user_info;
    }

    @Override
    protected void initView() {
        frameLayout = (CusPtrClassicFrameLayout) findViewById(R.id.refreshView);
        // If this id is missing or empty, initData skips the request, the progress dialog and the
        // tab labels.
        member_id = getIntent().getStringExtra("member_id");

        viewPager = (ViewPager) findViewById(R.id.userinfo_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.userinfo_tablayout);
        titlebar = (TextView) findViewById(R.id.titlebar_title);
        back = (LinearLayout) findViewById(R.id.titlebar_clickBack);

        healderImg = (CircleImageView) findViewById(R.id.otheruser_healderImg);
        attationImg = (ImageView) findViewById(R.id.otheruser_isAttationImg);
        name = (TextView) findViewById(R.id.otheruser_nameText);
        fansNum = (TextView) findViewById(R.id.otheruser_fansCountText);
        focusNum = (TextView) findViewById(R.id.otheruser_focusCountText);

        fansItem = (LinearLayout) findViewById(R.id.userinfo_other_fans);
        focusItem = (LinearLayout) findViewById(R.id.userinfo_other_focus);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        frameLayout.setLastUpdateTimeRelateObject(this);


    }

    @Override
    protected void initData() {

        if(!TextUtils.isEmpty(member_id)){
            progressDiaolg= DialogUtil.createProgressDiaolg(this,false);
            progressDiaolg.show();
            AccessNetWorkUtil.getInstance().userInfo(this,member_id,userInfoCallBack);
            // Viewing one's own id shows first-person labels and hides the follow button.
            if(UserHelper.getUid().equals(member_id)){
                titlebar.setText("我");
                nameStr[0]="我荐";
                nameStr[1]="我喜欢";
                attationImg.setVisibility(View.GONE);
            }else{
                titlebar.setText("TA");
                nameStr[0]="TA荐";
                nameStr[1]="TA喜欢";
                attationImg.setVisibility(View.VISIBLE);
            }
        }
        // The pages are built even when member_id is empty, and each fragment gets the same id in
        // its arguments.
        initViewPager();
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //给tabLayout一个数据源
        for (int i = 0; i < nameStr.length; i++) {
            tabLayout.addTab(tabLayout.newTab());

        }
        // Ties the tabs to the pages. The loop below fills tabs 0 and 1 with custom views, which
        // setHeadlerData later reads back by the same text view id.
        tabLayout.setupWithViewPager(viewPager);
        //对tablayout进行一次循环 设置自定义的视图
        for (int i = 0; i < 2; i++) {
            tabLayout.getTabAt(i).setCustomView(getCustomView(i));
        }
    }
    /**
     * Inflates a new tab view holding the otheruser_tablayyout_textView text view. It starts with
     * the layout's own text until setHeadlerData fills it in.
     */
    public View getCustomView(int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.otheruser_tablayout_layout, null);

        TextView textView = (TextView) view.findViewById(R.id.otheruser_tablayyout_textView);
        return view;
    }


    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        // Both pages are UserInfoFragment, told apart only by the "index" argument: 1 for the
        // first tab and 2 for the second.
        UserInfoFragment userInfoRecommend = new UserInfoFragment();
        UserInfoFragment userInfoMark = new UserInfoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("member_id",member_id);
        bundle1.putInt("index",1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("member_id",member_id);
        bundle2.putInt("index",2);

        userInfoRecommend.setArguments(bundle1);
        userInfoMark.setArguments(bundle2);

        list.add(userInfoRecommend);
        list.add(userInfoMark);
        //viewpage适配器
        UserInfoAdapter adapter = new UserInfoAdapter(getSupportFragmentManager(), list);

        viewPager.setAdapter(adapter);

    }

    /**
     * Fills the header and both tab labels from one user info record. Each label is the nameStr
     * prefix, a space, then the count, with the count passed on as the part to style. For example,
     * prefix "TA荐" and member_books "12" give "TA荐 12" with "12" marked. The pair is stored in
     * listStrings and also written straight into both tab views.
     */
    private void setHeadlerData( UserInfoBean.DataBean dataBean){

        String member_avatar = dataBean.getMember_avatar();
        String member_books = dataBean.getMember_books();
        String member_fav_num = dataBean.getMember_fav_num();

        String recommend = nameStr[0] + " " + member_books;
        String mark = nameStr[1] + " " + member_fav_num;
        SpannableStringBuilder recommendNum = ChangePartColorFormStringUtils.getSpannableTextRed(recommend, "" + member_books);
        SpannableStringBuilder markNum = ChangePartColorFormStringUtils.getSpannableTextRed(mark, "" + member_fav_num);
        listStrings.clear();
        listStrings.add(recommendNum);
        listStrings.add(markNum);
        TextView customView1 = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.otheruser_tablayyout_textView);
        customView1.setText(recommendNum);
        TextView customView2 = (TextView) tabLayout.getTabAt(1).getCustomView().findViewById(R.id.otheruser_tablayyout_textView);
        customView2.setText(markNum);


        // This becomes the follow button's target; it is taken from the reply, not from the
        // intent.
        focus_member_id=dataBean.getMember_id();
        // Without an avatar URL, the image view keeps whatever it already shows.
        if(!TextUtils.isEmpty(member_avatar)){
            Glide.with(this).load(member_avatar).placeholder(R.mipmap.zhanweitu3).into(healderImg);
        }
        name.setText(dataBean.getMember_name());
        // The fans view shows member_other_focus_num and the following view shows
        // member_focus_num. attentionCallBack later moves the fans text by one.
        fansNum.setText(dataBean.getMember_other_focus_num());
        focusNum.setText(dataBean.getMember_focus_num());

        // The icon follows the state: followed, or not followed.
        int focus_status = dataBean.getFocus_status();//0 未关注 1关注
        // Stored so that attentionCallBack knows which way the next follow click went. Any value
        // other than 1 shows the not-followed icon.
        currentState=focus_status;
        if(1==focus_status){
            attationImg.setImageResource(R.mipmap.btn_focus_pre);
        }else{
            attationImg.setImageResource(R.mipmap.btn_focus);
        }

    }


    @Override
    protected void onMyClick() {
        // Both items open FansAndFocusActivity for the viewed member; only the "title" extra
        // differs between fans and following.
        fansItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherUserInfoActivity.this, FansAndFocusActivity.class);
                intent.putExtra("member_id",member_id);
                intent.putExtra("title","粉丝");
                startActivity(intent);
            }
        });
        focusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OtherUserInfoActivity.this, FansAndFocusActivity.class);
                intent.putExtra("member_id",member_id);
                intent.putExtra("title","关注");
                startActivity(intent);
            }
        });
        // The refresh layout is enabled only while the app bar is fully expanded (offset 0). Any
        // upward scroll gives a negative offset, so a pull can start a refresh only from the top.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i >= 0) {
                    frameLayout.setEnabled(true);
                } else {
                    frameLayout.setEnabled(false);
                }
            }
        });
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh reloads the header through userInfoCallBack and asks every page to
                // reload as well. The indicator is ended by refreshComplete; userInfoCallBack does
                // not call it.
                AccessNetWorkUtil.getInstance().userInfo(OtherUserInfoActivity.this,member_id,userInfoCallBack);
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserInfoFragment userInfoFragment = (UserInfoFragment) list.get(i);
                        userInfoFragment.setRefresh();
                    }
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Uses the library's default test of whether the content can still scroll up
                // before allowing a pull.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }
        });
        attationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request both follows and unfollows. attentionCallBack works out which
                // one happened from currentState.
                AccessNetWorkUtil.getInstance().attention(OtherUserInfoActivity.this,focus_member_id,attentionCallBack);
            }
        });

        //点击左上角返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherUserInfoActivity.this.finish();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before the first reply, listStrings is empty and the tab keeps its current text.
                int position = tab.getPosition();
                if(listStrings.size()>0){
                    SpannableStringBuilder spannableStringBuilder = listStrings.get(position);
                    tab.setText(spannableStringBuilder);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    /**
     * Ends the pull-to-refresh indicator. A refresh started in onRefreshBegin stays open until
     * this method is called.
     */
    public void refreshComplete() {
        frameLayout.refreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is reset right after it is read, so setting it causes exactly one reload of
        // the header and both pages on the next resume. Pages without views yet (the flag was
        // set as this screen opened) load by themselves once the ViewPager creates them.
        Boolean delectedItem = SharedPreferenceUtils.getSharedBooleanData("delectedItem", false);
        if(delectedItem){
            AccessNetWorkUtil.getInstance().userInfo(OtherUserInfoActivity.this,member_id,userInfoCallBack);
            SharedPreferenceUtils.setSharedBooleanData("delectedItem", false);
            if(list.get(0).getView()!=null){
                UserInfoFragment userInfoRecommend = (UserInfoFragment) list.get(0);
                userInfoRecommend.initData();
                UserInfoFragment userInfoMark = (UserInfoFragment) list.get(1);
                userInfoMark.initData();
            }

        }
        // Only the value 1 triggers a reload, and the flag is reset to -1 rather than 0.
        int isFresh = SharedPreferenceUtils.getSharedIntData("isFresh");
        if(isFresh==1){
            AccessNetWorkUtil.getInstance().userInfo(OtherUserInfoActivity.this,member_id,userInfoCallBack);
            SharedPreferenceUtils.setSharedIntData("isFresh", -1);
            if(list.get(0).getView()!=null){
                UserInfoFragment userInfoRecommend = (UserInfoFragment) list.get(0);
                userInfoRecommend.initData();
                UserInfoFragment userInfoMark = (UserInfoFragment) list.get(1);
                userInfoMark.initData();
            }
        }
    }

    /**************************************************************
     * 网络请求的数据在这里处理
     *************************************************************/
    OkhttpClientUtil.ResultCallback userInfoCallBack = new OkhttpClientUtil.ResultCallback<UserInfoBean>() {
        @Override
        public void onError(Request request, Exception e) {
            // On a network failure the header keeps its previous values; only the toast shows, and
            // the dialog is closed if it is still up.
            Toast.makeText(OtherUserInfoActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
            if(progressDiaolg.isShowing())
                progressDiaolg.dismiss();
        }

        @Override
        public void onResponse(UserInfoBean response) {
            LoginUtils.isLogin(OtherUserInfoActivity.this,response.getResponse(),""+response.getCode());
            if (response != null) {
                // Only a "success" reply with data fills the header and closes the dialog. A
                // "fail" reply shows a toast, and any other reply leaves the screen and the dialog
                // as they are.
                if ("success".equals(response.getResponse()) && response.getData() != null) {
                    UserInfoBean.DataBean data = response.getData();
                    if (data != null) {
                        setHeadlerData(data);
                    }
                    progressDiaolg.dismiss();
                } else if ("fail".equals(response.getResponse())) {
                    Toast.makeText(OtherUserInfoActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
                    if(progressDiaolg.isShowing())
                        progressDiaolg.dismiss();
                }
            }
        }
    };
    OkhttpClientUtil.ResultCallback attentionCallBack = new OkhttpClientUtil.ResultCallback<SuccessBean>() {

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(OtherUserInfoActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(SuccessBean response) {
            LoginUtils.isLogin(OtherUserInfoActivity.this,response.getResponse(),""+response.getCode());
            if (response != null) {
                if ("success".equals(response.getResponse())) {
                    // Success flips the icon and the state together, so currentState always
                    // matches the icon shown, and moves the fans count with them.
                    if (currentState == 0) {
                        attationImg.setImageResource(R.mipmap.btn_focus_pre);
                        currentState = 1;
                        // The count is parsed back from the shown text: on a follow "12" becomes
                        // "13", and in the branch below an unfollow turns "12" into "11".
                        fansNum.setText(Integer.parseInt(fansNum.getText().toString()) + 1 + "");
                    } else if (1 == currentState) {
                        attationImg.setImageResource(R.mipmap.btn_focus);
                        currentState = 0;
                        fansNum.setText(Integer.parseInt(fansNum.getText().toString()) - 1 + "");
                    }
                } else if ("fail".equals(response.getResponse())) {
                    // A "fail" reply leaves the icon, the state and the count unchanged.
                    Toast.makeText(OtherUserInfoActivity.this, "操作失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
