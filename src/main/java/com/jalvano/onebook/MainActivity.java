/*
 * Hosts three fragments in a ViewPager driven by a TabLayout with custom tab views, and requests a
 * set of runtime permissions when any are missing. initViewPager fills the pager first;
 * initTabLayout then links the tabs to it, gives each tab a view from getView, and routes
 * selection to selectedTab. selectedTab swaps icons and, for the middle tab, reveals an alternate
 * layout whose click opens ReleaseDeatilActivity. MyStudyFragment calls back through isShowTag to
 * toggle a marker on the third tab. The back key must be pressed twice within two seconds to call
 * ActivityTools.finishAll.
 */
package com.jalvano.onebook;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.base.adapter.MAdapter;
import com.jalvano.onebook.module.mystudy.MyStudyFragment;
import com.jalvano.onebook.module.recommentabook.RecommentABookFragment;
import com.jalvano.onebook.module.withrecomment.WithTheRecomment;
import com.jalvano.onebook.module.withrecomment.view.activity.ReleaseDeatilActivity;
import com.jalvano.onebook.tools.ActivityTools;
import com.jalvano.onebook.tools.PermissionsCheckTools;

import java.util.ArrayList;
import java.util.List;

/*
* 主界面
* */
public class MainActivity extends BaseActivity implements MyStudyFragment.ShowTag {
    private ViewPager viewpager;
    private TabLayout tabLayout;
    private TextView matket;
    private List<Fragment> list = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    /**
     * The titles also fix the tab count; list, imagesNm, imagesPre and the two view lists are
     * indexed in parallel with them.
     */
    private String[] tabTitles = new String[]{"荐一本书", "一起荐", "我的书房"};
    private MAdapter adapter;
    private View inflate;
    private MyStudyFragment myStudyFragment;


    private RecommentABookFragment recommentABookFragment;
    public WithTheRecomment withTheRecomment;

    /**
     * Index i holds the idle icon for tab i; imagesPre holds the selected icon at the same index.
     */
    private int[] imagesNm = new int[]{R.mipmap.tab_index_nm, R.mipmap.tab_together_nm, R.mipmap.tab_me_nm};
    private int[] imagesPre = new int[]{R.mipmap.tab_index_pre, R.mipmap.tab_together_nm, R.mipmap.tab_me_pre};

    @Override
    protected int getLayout() {
        return R.layout.activity2_main;
    }

    @Override
    protected void initView() {
        inflate = LayoutInflater.from(this).inflate(R.layout.tab_item_two, null);
        viewpager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.mytablayout);
    }

    @Override
    protected void initData() {
        // The pager must have its adapter before initTabLayout calls setupWithViewPager.
        initViewPager();
        initTabLayout();
        PermissionsCheckTools permissionsCheckTools = new PermissionsCheckTools(this);
        // The request is made only when at least one listed permission is missing.
        if (permissionsCheckTools.lacksPermissions(mPermissionList)) {
            meCheckPermissin();
        }
    }

    private void meCheckPermissin() {
        // Runtime permission requests exist only from API 23 (Android 6.0), so on older devices
        // nothing is asked; 123 is the request code.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }
    }

    /**
     * As an instance field this array is filled at construction, before initData reads it.
     */
    String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
            Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};

    @Override
    protected void onMyClick() {

    }

    private void initTabLayout() {

        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.addTab(tabLayout.newTab());
        }

        tabLayout.setupWithViewPager(viewpager);

        // getView appends to textViewList and imageViewList, so this loop must run once and in
        // order for index i of those lists to match tab i.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setCustomView(getView(i));
        }

        tabLayout.getTabAt(0).select();

        // The first tab's selected icon is set directly because the selection listener is added
        // afterwards and does not see this initial selection.
        imageViewList.get(0).setImageResource(imagesPre[0]);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab(tab);
                // Passing false switches the page without the scroll animation.
                viewpager.setCurrentItem(tab.getPosition(), false);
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
     * All three tabs are reset to their normal layout and idle icon before the chosen one is
     * marked. For example, position 0 shows imagesPre[0], while position 1 instead hides
     * tab_layout1 and shows tab_layout2, whose click opens the release screen.
     */
    public void selectedTab(TabLayout.Tab tab) {
        int position = tab.getPosition();

        for (int i = 0; i < tabTitles.length; i++) {
            View customView = tabLayout.getTabAt(i).getCustomView();
            LinearLayout viewById = (LinearLayout) customView.findViewById(R.id.tab_layout1);
            LinearLayout viewById2 = (LinearLayout) customView.findViewById(R.id.tab_layout2);

            viewById.setVisibility(View.VISIBLE);
            viewById2.setVisibility(View.GONE);

        }
        for (int i = 0; i < tabTitles.length; i++) {
            imageViewList.get(i).setImageResource(imagesNm[i]);
        }
        if (position == 1) {
            View customView = tab.getCustomView();
            LinearLayout viewById = (LinearLayout) customView.findViewById(R.id.tab_layout1);
            LinearLayout viewById2 = (LinearLayout) customView.findViewById(R.id.tab_layout2);


            viewById.setVisibility(View.GONE);
            viewById2.setVisibility(View.VISIBLE);
            // Each selection of this tab sets a new click listener, which replaces the previous
            // one.
            viewById2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recomment();
                }
            });


        } else {
            imageViewList.get(position).setImageResource(imagesPre[position]);
        }

    }

    /**
     * Must be called exactly once per tab, in order from 0, since each call appends to the shared
     * lists that selectedTab and initTabLayout index by tab position.
     */
    public View getView(final int i) {

        View view = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_image);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        textView.setText(tabTitles[i]);

        textViewList.add(textView);
        imageViewList.add(imageView);

        imageView.setImageResource(imagesNm[i]);

        return view;
    }


    private void initViewPager() {
        // Registers this activity so the fragment can toggle the third tab's marker through
        // isShowTag.
        myStudyFragment = MyStudyFragment.getInstance();
        myStudyFragment.setShowTag(this);
        recommentABookFragment = RecommentABookFragment.getInstance();
        withTheRecomment = WithTheRecomment.getInstance();


        // The order here is the tab order, so indexes 0, 1 and 2 match tabTitles.
        list.add(recommentABookFragment);
        list.add(withTheRecomment);
        list.add(myStudyFragment);

        adapter = new MAdapter(getSupportFragmentManager(), list, MainActivity.this);

        viewpager.setAdapter(adapter);
        // With three pages, a limit of 3 covers every neighbour a page can have, so no fragment is
        // destroyed when switching tabs.
        viewpager.setOffscreenPageLimit(3);
    }

    private void recomment() {
        Intent intent = new Intent(this, ReleaseDeatilActivity.class);
        intent.putExtra("flag", true);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts back presses in the current two-second window; it is volatile because the timer
     * thread resets it.
     */
    private volatile int backPressTimes = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Repeat events from a held back key, and all other keys, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            if (backPressTimes == 0) {
                Toast.makeText(MainActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                backPressTimes++;
                // The thread sleeps two seconds and then clears the counter even if interrupted. A
                // second press at 1.5 s therefore exits, while one at 2.5 s shows the toast again.
                new Thread() {
                    public void run() {
                        try {
                            sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            backPressTimes = 0;
                        }
                    }
                }.start();
            } else {
                ActivityTools.finishAll();
            }
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Returning true consumes the back press, so the default handling does not finish the
        // activity.
        return true;
    }

    @Override
    public void isShowTag(boolean b) {
        // The marker is looked up in the third tab's custom view on every call, so initTabLayout
        // must already have set the custom views.
        TabLayout.Tab tabAt = tabLayout.getTabAt(2);
        matket = (TextView) tabAt.getCustomView().findViewById(R.id.matket);

        if (b) {
            matket.setVisibility(View.VISIBLE);
        } else {
            matket.setVisibility(View.GONE);
        }
    }
}
