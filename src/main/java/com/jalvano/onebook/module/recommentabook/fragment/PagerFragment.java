/*
 * Shows one recommended-book cover as a page of the pager owned by RecommentABookFragment, which
 * it reaches through that class's static recommentABookFragment field. It also lets the page
 * reload the whole set by pull-to-refresh. setLayoutResouceId copies the page's item from its
 * arguments and captures the activity, initView builds the progress dialog and finds the views,
 * and initData loads the cover. A refresh started on any page flags every sibling page and asks
 * the server for the list again. The answer resizes the shared page list to the item count, pushes
 * it and the titles back to the parent, and refills each page that already has a view.
 */
package com.jalvano.onebook.module.recommentabook.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.component.CusPtrClassicFrameLayout;
import com.jalvano.onebook.base.fragment.BaseFragment;
import com.jalvano.onebook.module.global.moudle.RecommentBean;
import com.jalvano.onebook.module.recommentabook.RecommentABookFragment;
import com.jalvano.onebook.module.recommentabook.module.CeshiBean;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.net.AccessNetWorkUtil;
import com.jalvano.onebook.net.OkhttpClientUtil;
import com.jalvano.onebook.utils.DialogUtil;
import com.jalvano.onebook.utils.LoginUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class PagerFragment extends BaseFragment {
    private ImageView cover;
    private RelativeLayout item;
    private Activity activity;
    private List<CeshiBean> list = new ArrayList<>();
    private CusPtrClassicFrameLayout classicFrameLayout;
    private ViewPager viewPager2;
    private RecommentABookFragment instance;
    private Dialog progressDiaolg;
    /**
     * Read from the "isShow" argument; when set, initView shows the progress dialog, which stays
     * up until a cover load dismisses it.
     */
    private boolean isShow;
    /**
     * Static, so every page shares one value: whichever page last ran setLayoutResouceId or
     * setData.
     */
    private static String book_id = "";
    private String member_book_id;
    private String member_id;
    /**
     * The parent's page list, fetched only in onRefreshBegin; the callback and refreshAnswered
     * read it, so they depend on a refresh having started on this page first.
     */
    private List<Fragment> fragmentLists;
    private String pic_url;
    /**
     * Copy of the resized page list handed to the parent in onResponse; emptied at the start of
     * each refresh.
     */
    private List<Fragment> localList = new ArrayList<>();
    /**
     * Public so the page that starts a refresh can flag its siblings; read by initData.
     */
    public boolean isRefresh = false;
    /**
     * Item id from the "id" argument or the last setData; onResponse matches it against the
     * response to choose which page to select.
     */
    private String id;
    private String detail;


    @Override
    protected void initData() {
        // Pages flagged by onRefreshBegin skip this load, because setData will load their cover
        // from the refreshed response instead. The flags are cleared once the refresh answers.
        if (!isRefresh) {
            // With no URL the load is skipped, and a dialog shown by initView stays open.
            if (TextUtils.isEmpty(pic_url)) {
                return;
            }
            isRefresh = false;
            // A plain target sets the drawable directly, so unlike setData no fitCenter or error
            // image applies, and the dialog is dismissed only once the image arrives.
            Glide.with(this).load(pic_url).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    cover.setImageDrawable(resource);
                    if (progressDiaolg.isShowing()) {
                        progressDiaolg.dismiss();
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Needs activity, which setLayoutResouceId assigns, so that method must run before this
        // one.
        progressDiaolg = DialogUtil.createProgressDiaolg(activity, true);
        if (isShow) {
            Log.e("TAG", "initView: " + isShow);
            progressDiaolg.show();
        }
        cover = (ImageView) findViewById(R.id.recomment_imageView);
        // The parent must have assigned its static field before any page builds its views; each
        // page instance fetches the pager from it only once.
        instance = RecommentABookFragment.recommentABookFragment;
        classicFrameLayout = (CusPtrClassicFrameLayout) findViewById(R.id.refreshView);
        if (viewPager2 == null) {
            viewPager2 = instance.getViewPager2();
        }
    }

    @Override
    protected void setListener() {
        // The extras come from the arguments or the last setData, so after a refresh a tap opens
        // the refreshed item.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecommentDetailActivity.class);
                intent.putExtra("member_book_id", member_book_id);
                intent.putExtra("member_id", member_id);
                PagerFragment.this.startActivity(intent);
            }
        });
        classicFrameLayout.setLastUpdateTimeRelateObject(this);
        classicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the content is scrolled to its top, as the
                // cube ptr default handler checks.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                localList.clear();
                fragmentLists = instance.getFragmentLists();
                for (int i = 0; i < fragmentLists.size(); i++) {
                    PagerFragment fragment = (PagerFragment) fragmentLists.get(i);
                    fragment.isRefresh = true;
                }

                // The callback is this page's field, so the page that was pulled handles the
                // answer, and its id decides which page ends up selected.
                AccessNetWorkUtil.getInstance().recomment(activity, callback);

            }
        });
    }

    /** The refresh has answered (or failed): every page loads its own cover again when rebuilt. */
    private void refreshAnswered() {
        for (int i = 0; i < fragmentLists.size(); i++) {
            ((PagerFragment) fragmentLists.get(i)).isRefresh = false;
        }
    }

    OkhttpClientUtil.ResultCallback<RecommentBean> callback = new OkhttpClientUtil.ResultCallback<RecommentBean>() {
        @Override
        public void onError(Request request, Exception e) {
            refreshAnswered();
            Toast.makeText(activity, "请求数据异常!", Toast.LENGTH_SHORT).show();
            // The header is closed on failure too, so the user can pull again.
            classicFrameLayout.refreshComplete();
        }

        @Override
        public void onResponse(RecommentBean response) {
            refreshAnswered();
            if (response != null) {
                // The status and numeric code, as a string, go to LoginUtils.isLogin for every
                // non-null response, before the success check.
                LoginUtils.isLogin(activity, response.getResponse(), response.getCode() + "");
            }
            // Only a "success" response changes pages; a success whose data, list or pager is
            // missing just closes the header without a toast.
            if (response != null && "success".equals(response.getResponse())) {
                if (response.getData() != null) {
                    if (response.getData().getList() != null) {
                        if (viewPager2 != null) {
                            // keep the page that shows this fragment's item selected
                            int currentItem = viewPager2.getCurrentItem();
                            List<RecommentBean.DataBean.ListBean> list = response.getData().getList();
                            for (int i = 0; i < list.size(); i++) {
                                RecommentBean.DataBean.ListBean listBean1 = list.get(i);
                                String id1 = listBean1.getId();
                                // The last item whose id equals this page's id wins, and if none
                                // matches the pager's position is kept. Example: pager on 2, this
                                // page's id found at index 0, so currentItem becomes 0.
                                if (id.equals(id1)) {
                                    currentItem = i;
                                }
                            }
                            if (fragmentLists.size() > list.size()) { //当删了pager时,刷新适配器
                                // Trims from the end: 5 pages and 3 items removes indexes 4 then
                                // 3, leaving pages 0 to 2 for items 0 to 2.
                                for (int i = fragmentLists.size() - 1; i >= list.size(); i--) {
                                    fragmentLists.remove(i);
                                }
                            } else if (fragmentLists.size() < list.size()) {  //当添加了banner时,刷新适配器
                                    // Grows the list: 3 pages and 5 items adds pages for items 3
                                    // and 4, each with isShow true, so its dialog shows until its
                                    // cover loads.
                                    for (int i = fragmentLists.size(); i < list.size(); i++) {
                                        PagerFragment fragment = new PagerFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("book_id", list.get(i).getBook_id());
                                        bundle.putString("member_book_id", list.get(i).getMember_book_id());
                                        bundle.putString("member_id", list.get(i).getMember_id());
                                        bundle.putString("pic_url", list.get(i).getPic_url());
                                        bundle.putString("id",list.get(i).getId());
                                        bundle.putBoolean("isShow", true);
                                        fragment.setArguments(bundle);
                                        fragmentLists.add(fragment);
                                    }
                                }
                            localList.clear();
                            localList.addAll(fragmentLists);
                            // The parent receives the localList object itself, together with the
                            // response's titles, both with the chosen position.
                            instance.setFragmentLists(localList,currentItem);
                            instance.setTitles(list,currentItem);

                            // Page i gets item i, which relies on the page list having been
                            // trimmed to the item count above. Pages added above have no view
                            // yet and take their item from their arguments.
                            for (int i = 0; i < localList.size(); i++) {
                                PagerFragment fragment = (PagerFragment) localList.get(i);
                                RecommentBean.DataBean.ListBean listBean = list.get(i);
                                if (fragment.cover != null) {
                                    fragment.setData(listBean);
                                }
                            }
                            // Selects the matched page without animation after the adapter change.
                            viewPager2.setCurrentItem(currentItem, false);
                        }
                    }
                }
                classicFrameLayout.refreshComplete();
            } else {
                Toast.makeText(activity, "请求数据异常!", Toast.LENGTH_SHORT).show();
                classicFrameLayout.refreshComplete();
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {

        }
    }

    public void setData(final RecommentBean.DataBean.ListBean listBean) {
        // An item without a picture URL returns here, so the page keeps its previous ids and
        // cover.
        final String picUrl = listBean.getPic_url();
        if (TextUtils.isEmpty(picUrl)) {
            return;
        }
        pic_url = picUrl;
        // Written to the static field, so this also changes book_id for every other page.
        book_id = listBean.getBook_id();
        member_book_id = listBean.getMember_book_id();
        member_id = listBean.getMember_id();
        id = listBean.getId();
        // Uses fitCenter with an error placeholder and ties the request to the activity rather
        // than to this fragment.
        Glide.with(activity).load(picUrl).fitCenter().error(R.mipmap.zhanweitu).into(cover);

        // The dialog closes as soon as the request is started rather than when the image arrives,
        // unlike initData.
        if (progressDiaolg.isShowing()) {
            progressDiaolg.dismiss();
        }
    }

    @Override
    protected int setLayoutResouceId() {
        // The activity is captured here, before initView uses it to build the dialog.
        activity = getActivity();
        list.clear();
        Bundle arguments = getArguments();
        // Each page is expected to carry a Bundle with these keys, as onResponse builds for pages
        // it adds.
        book_id = arguments.getString("book_id");
        member_book_id = arguments.getString("member_book_id");
        member_id = arguments.getString("member_id");
        pic_url = arguments.getString("pic_url");
        id = arguments.getString("id");
        // Defaults to true when the key is missing.
        isShow = arguments.getBoolean("isShow", true);
        return R.layout.fragment_pager;
    }

}
