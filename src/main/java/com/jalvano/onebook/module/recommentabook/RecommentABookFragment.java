/*
 * Shows a pager of recommended books under a row of up to seven day slots, and opens a once-a-day
 * letter dialog fed by a second request. initData and the retry click each fire two independent
 * requests. The letter reply stores letter_id and, through isShowDialog, sets isShowProgress. The
 * recommendation reply fills dateMap and lsitTitle by page index and builds one PagerFragment per
 * item in initPageFragment. Paging calls setIndex, which reads dateMap, lsitTitle, slides and
 * indexTexts at the same index, so those four must stay aligned.
 */
package com.jalvano.onebook.module.recommentabook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvano.onebook.MainActivity;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.MAdapter;
import com.jalvano.onebook.base.fragment.BaseFragment;
import com.jalvano.onebook.module.global.activity.LoveLetterDetailActivity;
import com.jalvano.onebook.module.global.dialog.MDialog;
import com.jalvano.onebook.module.global.moudle.LoverLetterBean;
import com.jalvano.onebook.module.global.moudle.RecommentBean;
import com.jalvano.onebook.module.recommentabook.fragment.PagerFragment;
import com.jalvano.onebook.module.recommentabook.view.minterface.LoveLetterInterface;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.DateUtils;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.IToast;
import com.jalvano.onebook.utils.LoginUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoveLetterInterface is how MDialog reports clicks: isShowDialog passes this fragment to
 * showDialog, and a click lands in mOnClick.
 */
public class RecommentABookFragment extends BaseFragment implements LoveLetterInterface {
    /**
     * Overwritten by every getInstance call, so it refers to the most recently created instance.
     */
    public static RecommentABookFragment recommentABookFragment;
    private Activity activity;
    private LinearLayout slideOne;
    private LinearLayout slideTwo;
    private LinearLayout slideThree;
    private LinearLayout slideFour;
    private LinearLayout slideFive;
    private LinearLayout slideSix;
    private LinearLayout slideSeven;
    /**
     * These seven day slots match pager pages by index. setIndex looks up
     * slides.get(position), so there can be at most seven pages.
     */
    private List<LinearLayout> slides = new ArrayList<LinearLayout>();
    private List<TextView> indexTexts = new ArrayList<TextView>();
    private List<String> lsitTitle = new ArrayList<String>();
    private ViewPager viewPager2;
    private LinearLayout content;//轮播图控件
    private LinearLayout no_netWork;
    private LinearLayout titleBack;
    private TextView title;
    private TextView index1;
    private TextView index2;
    private TextView index3;
    private TextView index4;
    private TextView index5;
    private TextView index6;
    private TextView index7;
    /**
     * Indexed by week - 1, so a getWeek result of 1 to 7 maps to Mon to Sun; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] dateNum = {"Mon","Tue","Wed","Thu","Fri","Sat","Sun"};
    private MAdapter myAdapter;
    private List<Fragment> fLists = new ArrayList<Fragment>();
    /**
     * Key is the pager page index and value is that page's weekday number from DateUtils.getWeek;
     * lsitTitle holds the matching month-day text at the same index.
     */
    private Map<Integer, Integer> dateMap = new HashMap<Integer, Integer>();
    private Dialog progressDiaolg;//等待提示框
    /**
     * Passed to each PagerFragment as "isShow". isShowDialog sets it in the letter reply and
     * initPageFragment reads it in the recommendation reply, so pages get whatever value it holds
     * when the recommendation reply arrives.
     */
    private boolean isShowProgress = true;//是否显示等待提示框，每天首次登录不显示！
    /**
     * Set only by a successful letter reply and sent to LoveLetterDetailActivity by mOnClick.
     */
    private String letter_id;
    OkhttpClientUtil.ResultCallback loveLetterCallback = new OkhttpClientUtil.ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {
            IToast.showShort(activity, "数据请求错误!");
        }

        @Override
        public void onResponse(String response) {
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when either key is absent; the catch only
                    // prints the trace, so no dialog appears and letter_id keeps its old value.
                    String response1 = obj.getString("response");
                    String code = obj.getString("code");
                    //判断是否在其他地方登录
                    LoginUtils.isLogin(activity, response1, code);
                    if ("success".endsWith(response1)) {
                        Gson g = new Gson();
                        LoverLetterBean loverLetterBean = g.fromJson(response, LoverLetterBean.class);
                        letter_id = loverLetterBean.getData().getList().getLetter_id();
                        //比较当前时间与保存的时间比较，如果不一致则显示dialog
                        isShowDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    OkhttpClientUtil.ResultCallback recommentCallBack = new OkhttpClientUtil.ResultCallback<RecommentBean>() {
        @Override
        public void onError(Request request, Exception e) {
            IToast.showShort(activity, "数据请求错误!");
            // A failed request swaps the carousel for the no-network view, whose click handler in
            // setListener retries both requests.
            no_netWork.setVisibility(View.VISIBLE);//显示没有网络界面
            content.setVisibility(View.GONE);//影藏轮播图控件
            if (progressDiaolg.isShowing()) {
                progressDiaolg.dismiss();
            }
        }
        @Override
        public void onResponse(RecommentBean response) {
            if (response != null) {
                //判断是否在其他地方登录
                LoginUtils.isLogin(activity, response.getResponse(),""+response.getCode());
                if ("success".equals(response.getResponse())) {
                    no_netWork.setVisibility(View.GONE);//影藏没有网络界面
                    content.setVisibility(LinearLayout.VISIBLE);//显示轮播图控件
                    List<RecommentBean.DataBean.ListBean> listData = response.getData().getList();
                    if (listData != null && listData.size() > 0) {
                        lsitTitle.clear();
                        //逐个取出日期，缓存星期和标题
                        for (int i = 0; i < listData.size(); i++) {
                            RecommentBean.DataBean.ListBean listBean = listData.get(i);
                            String startTime = listBean.getStart_time();
                            // start_time must be a decimal millisecond string; a
                            // NumberFormatException here is not caught and would escape the
                            // callback.
                            String mouthAndDay = DateUtils.getMouthAndDay(Long.parseLong(startTime));
                            //拿到日期，根据日期判断星期几
                            int week = DateUtils.getWeek(startTime);//得到星期几
                            // Puts overwrite keys 0 to n-1 but nothing is cleared first, so keys
                            // left from a longer earlier list stay in the map.
                            dateMap.put(i, week);
                            lsitTitle.add(mouthAndDay);
                        }
                        //预先拿到首页的日期和星期
                        Integer week = dateMap.get(0);
                        // Example: if the first item falls on a Wednesday and getWeek returns 3,
                        // then dateNum[2] gives "Wed", written into the first slot's text.
                        String s = dateNum[week - 1];
                        //将星期保存
                        TextView tv = indexTexts.get(0);
                        tv.setText(s);
                        //将日期设置到标题上
                        title.setText(lsitTitle.get(0) + " 荐");
                        title.setTextColor(Color.parseColor("#78BFC4"));
                        //初始化轮播图
                        initPageFragment(listData);
                    }
                }
                // Any answer closes the progress dialog, a fail as well as a success.
                if (progressDiaolg.isShowing()) {
                    progressDiaolg.dismiss();
                }
            } else {
                Toast.makeText(activity, "请求数据异常!", Toast.LENGTH_SHORT).show();
                no_netWork.setVisibility(View.VISIBLE);//显示没有网络界面
                content.setVisibility(LinearLayout.GONE);//影藏轮播图控件
                if (progressDiaolg.isShowing()) {
                    progressDiaolg.dismiss();
                }
            }
        }
    };

    public static RecommentABookFragment getInstance() {
        // Returns a fresh fragment each call rather than reusing the stored one.
        recommentABookFragment = new RecommentABookFragment();
        return recommentABookFragment;
    }

    /**
     * 获取轮播图的片段
     *
     * @return
     */
    public List<Fragment> getFragmentLists() {
        return fLists;
    }

    /**
     * 设置轮播图的页面片段
     * @param lists
     * @param current
     */
    public void setFragmentLists(List<Fragment> lists, int current) {
        //首先清空fragment数据
        fLists.clear();
        fLists.addAll(lists);
        // myAdapter is created only in initPageFragment, so this must not run before a successful
        // recommendation reply.
        myAdapter.notifyDataSetChanged();
        //将顶部日期样式复原之前的样式
        for (int i = 0; i < slides.size(); i++) {
            slides.get(i).setVisibility(View.VISIBLE);
        }
        //判断页面数据与轮播图数据相等状态清空下去
        if (lists.size() < slides.size()) {
            // Walks down from the last slot. Example: 5 pages with 7 slots hides slots 6 and 5 and
            // leaves slots 0 to 4 visible.
            for (int j = slides.size() - 1; j >= lists.size(); j--) {
                slides.get(j).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取轮播图的viewpager
     *
     * @return
     */
    public ViewPager getViewPager2() {
        // Lets callers reach the pager before initView has run by looking it up on first use.
        if (viewPager2 == null) {
            viewPager2 = (ViewPager) findViewById(R.id.RecommentABook_ViewPage2);//轮播图对象
        }
        return viewPager2;
    }

    @Override
    protected void initData() {
        progressDiaolg = DialogUtil.createProgressDiaolg(activity, true);//实例化进度条
        fLists.clear();//轮播图数据
        AccessNetWorkUtil instance = AccessNetWorkUtil.getInstance();
        isShowProgress = true;
        //请求网络获取 轮播图的数据
        instance.loverLetter(activity, loveLetterCallback);
        instance.recomment(activity, recommentCallBack);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        // Cleared first so a repeated initView does not append a second set of views and break
        // index alignment.
        slides.clear();
        indexTexts.clear();
        viewPager2 = (ViewPager) findViewById(R.id.RecommentABook_ViewPage2);//轮播图对象
        title = (TextView) findViewById(R.id.titlebar_title);
        slideOne = (LinearLayout) findViewById(R.id.slide_one);
        slideTwo = (LinearLayout) findViewById(R.id.slide_two);
        slideThree = (LinearLayout) findViewById(R.id.slide_three);
        slideFour = (LinearLayout) findViewById(R.id.slide_four);
        slideFive = (LinearLayout) findViewById(R.id.slide_five);
        slideSix = (LinearLayout) findViewById(R.id.slide_six);
        slideSeven = (LinearLayout) findViewById(R.id.slide_seven);
        index1 = (TextView) findViewById(R.id.text1);
        index2 = (TextView) findViewById(R.id.text2);
        index3 = (TextView) findViewById(R.id.text3);
        index4 = (TextView) findViewById(R.id.text4);
        index5 = (TextView) findViewById(R.id.text5);
        index6 = (TextView) findViewById(R.id.text6);
        index7 = (TextView) findViewById(R.id.text7);
        titleBack = (LinearLayout) findViewById(R.id.titlebar_clickBack);
        content = (LinearLayout) findViewById(R.id.content);//轮播图控件
        no_netWork = (LinearLayout) findViewById(R.id.no_netWork);//没有网络控件
        // INVISIBLE rather than GONE, so the back button keeps its space in the title bar while
        // hidden.
        titleBack.setVisibility(View.INVISIBLE);
        // Adding order fixes the index mapping: slot i and text i belong to pager page i.
        slides.add(slideOne);
        slides.add(slideTwo);
        slides.add(slideThree);
        slides.add(slideFour);
        slides.add(slideFive);
        slides.add(slideSix);
        slides.add(slideSeven);
        indexTexts.add(index1);
        indexTexts.add(index2);
        indexTexts.add(index3);
        indexTexts.add(index4);
        indexTexts.add(index5);
        indexTexts.add(index6);
        indexTexts.add(index7);
    }

    @Override
    protected void setListener() {
        // 没有网络重新加载数据 监听事件
        no_netWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the dialog here only if initData has not already done so.
                if (progressDiaolg == null) {
                    progressDiaolg = DialogUtil.createProgressDiaolg(activity, true);//实例化进度条
                }
                progressDiaolg.show();
                //首先清空fragment数据
                fLists.clear();
                //重新拿到数据
                MainActivity activity = (MainActivity) getActivity();
                activity.withTheRecomment.setFreshData();
                //强制请求数据
                AccessNetWorkUtil instance = AccessNetWorkUtil.getInstance();
                instance.loverLetter(RecommentABookFragment.this.activity, loveLetterCallback);
                instance.recomment(RecommentABookFragment.this.activity, recommentCallBack);

            }
        });
        //轮播图滑动后监听
        viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each page change moves the highlighted day slot and rewrites the title to match.
            @Override
            public void onPageSelected(int position) {
                //首页不是加载布局时监听
                setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 拿到日期清空轮播图，并给顶部日期赋值
     * @param position
     */
    private void setIndex(int position) {
        //清空之前的样式
        for (int i = 0; i < slides.size(); i++) {
            // Slots set to GONE for missing pages stay GONE; the others become INVISIBLE so they
            // keep their width and the row does not shift.
            if (slides.get(i).getVisibility() != View.GONE) {
                slides.get(i).setVisibility(View.INVISIBLE);
            }
        }
        //通过日期获取星期几
        Integer week = dateMap.get(position);
        //对应的日期显示
        LinearLayout linearLayout = slides.get(position);
        linearLayout.setVisibility(View.VISIBLE);
        //对应的星期显示
        TextView tv = indexTexts.get(position);
        // dateMap must hold the position; a missing key unboxes null and throws
        // NullPointerException, and lsitTitle below must have the same size.
        tv.setText(dateNum[week - 1]);
        String s = lsitTitle.get(position);
        title.setText(s + " 荐");
        title.setTextColor(Color.parseColor("#78BFC4"));
    }

    /**
     * 设置日期
     *
     * @param str
     */
    public void setTitle(String str) {
        //简单设置标题
        title.setText(str);
    }

    @Override
    protected int setLayoutResouceId() {
        // The only place the activity field is assigned, and the callbacks, dialogs and requests
        // all use it.
        activity = getActivity();//拿到对应的界面
        return R.layout.fragment_recomment_abook;
    }

    @Override
    public void mOnClick(View view, Object text) {
        // letter_id was stored in the letter reply just before isShowDialog opened the dialog that
        // leads here.
        Intent intent = new Intent(activity, LoveLetterDetailActivity.class);
        intent.putExtra("letter_id", letter_id);
        startActivity(intent);
        // MDialog is a shared instance, so its dialog is closed after the detail screen is
        // started, and only if it is still showing.
        AlertDialog dialog = MDialog.getInstance().dialog;
        if (dialog != null && dialog.isShowing()) {     // 如果此Dialog还存在就销毁
            dialog.dismiss();
        }
    }

    /**
     * 是否要显示表白dialog
     */
    private void isShowDialog() {
        // Shows the dialog at most once per date string. Example: stored "date" is yesterday's, so
        // today's string differs, the dialog shows and today's string is saved; later replies the
        // same day find them equal and skip it.
        long timeMillis = System.currentTimeMillis();
        //拿到保存的时间
        String date = DateUtils.getDate(timeMillis);
        String date1 = SharedPreferenceUtils.getSharedStringData("date");
        boolean empty = TextUtils.isEmpty(date1);
        // No stored date means a first run, which is handled like a new day.
        if (empty) {
            SharedPreferenceUtils.setSharedStringData("date", date);
            isShowProgress = false;
            //对dialog的事件交给接口
            MDialog.getInstance().showDialog(activity, this);
        } else {
            boolean equals = date.equals(date1);
            if (equals) {
                // Same day: the dialog is not shown and pages receive isShow true.
                isShowProgress = true;
            } else {
                isShowProgress = false;
                //对dialog的事件交给接口
                MDialog.getInstance().showDialog(activity, this);
                SharedPreferenceUtils.setSharedStringData("date", date);
            }
        }
    }

    /**
     * 清空数据，等待网络请求的回调
     *
     * @param list
     * @param current
     */
    public void setTitles(List<RecommentBean.DataBean.ListBean> list, int current) {
        // A null or empty list leaves the dates, title and slots unchanged; otherwise current must
        // be a valid index into list, because setIndex reads every per-index structure at that
        // index.
        if (list != null && list.size() > 0) {
            //重新填充数据，根据此数据，轮播图的位置，拿到日期
            dateMap.clear();
            lsitTitle.clear();
            //根据列表拿到数据
            for (int i = 0; i < list.size(); i++) {
                RecommentBean.DataBean.ListBean listBean = list.get(i);
                String startTime = listBean.getStart_time();
                //将日期放到map的值里，角标为键
                int week = DateUtils.getWeek(startTime);//得到星期几，放在map中
                dateMap.put(i, week);
                String mouthAndDay = DateUtils.getMouthAndDay(Long.parseLong(startTime));
                lsitTitle.add(mouthAndDay);
            }
            //日期角标，
            setIndex(current);

        }
    }

    private void initPageFragment(List<RecommentBean.DataBean.ListBean> listBean) {
        //前面加载时已经将fragment清空
        for (int i = 0; i < listBean.size(); i++) {
            // Each page receives its item's ids, picture URL and the current isShowProgress
            // through arguments rather than through setters.
            PagerFragment pf = new PagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("book_id", listBean.get(i).getBook_id());
            bundle.putString("member_book_id", listBean.get(i).getMember_book_id());
            bundle.putString("member_id", listBean.get(i).getMember_id());
            bundle.putString("pic_url", listBean.get(i).getPic_url());
            bundle.putBoolean("isShow",isShowProgress);
            String id = listBean.get(i).getId();
            bundle.putString("id",id);
            pf.setArguments(bundle);
            fLists.add(pf);
        }
        //      实例化adapter
        myAdapter = new MAdapter(getChildFragmentManager(), fLists, activity);
        viewPager2.setCurrentItem(0);
        slides.get(0).setVisibility(View.VISIBLE);
        viewPager2.setAdapter(myAdapter);
        // The limit equals the page count, so every page stays alive instead of being destroyed
        // and recreated while swiping.
        viewPager2.setOffscreenPageLimit(fLists.size());//缓存至多片段数据
        //判断页面数据与轮播图数据相等状态清空下去
        if (fLists.size() < slides.size()) {
            for (int j = slides.size() - 1; j >= fLists.size(); j--) {
                slides.get(j).setVisibility(View.GONE);
            }
        }
    }
}
