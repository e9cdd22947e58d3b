/*
 * Shows a swipeable pager of five image pages with a row of five dot indicators. initView binds
 * the dots and the pager and collects the dots in index order. initData builds one ADImageFragment
 * per entry in imageids, gives each its position as the "index" argument, and highlights the first
 * dot. onMyClick then attaches a page listener that greys every dot and darkens the one for the
 * selected page, so it needs initView to have run first.
 */
package com.jalvano.onebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jalvano.onebook.base.activity.BaseActivity;
import com.jalvano.onebook.base.adapter.MainAdapter;
import com.jalvano.onebook.base.fragment.ADImageFragment;

import java.util.ArrayList;
import java.util.List;

public class ADActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView dot1, dot2, dot3, dot4, dot5;
    /**
     * Only this array's length is read here; it sets how many pages initData creates, and it must
     * not exceed the five dots or onPageSelected would index past textViewLists.
     */
    private int[] imageids = {R.mipmap.ad1, R.mipmap.ad2, R.mipmap.ad3, R.mipmap.ad4, R.mipmap.ad5};
    private List<TextView> textViewLists = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initView() {
        dot1 = (TextView) findViewById(R.id.dot1);
        dot2 = (TextView) findViewById(R.id.dot2);
        dot3 = (TextView) findViewById(R.id.dot3);
        dot4 = (TextView) findViewById(R.id.dot4);
        dot5 = (TextView) findViewById(R.id.dot5);

        viewPager = (ViewPager) findViewById(R.id.ad_viewpager);

        // Insertion order must match page order, because onPageSelected uses the page position
        // directly as the list index.
        textViewLists.add(dot1);
        textViewLists.add(dot2);
        textViewLists.add(dot3);
        textViewLists.add(dot4);
        textViewLists.add(dot5);
    }

    @Override
    protected void initData() {
        List<Fragment> listFeagments = new ArrayList<>();
        for (int i = 0; i < imageids.length; i++) {
            ADImageFragment f = new ADImageFragment();
            Bundle b = new Bundle();
            // The fragment receives only its position, not the resource id; e.g. the third page
            // gets index 2.
            b.putInt("index", i);
            f.setArguments(b);

            listFeagments.add(f);
        }
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), listFeagments, this);
        viewPager.setAdapter(adapter);

        // The first dot is highlighted by hand because the page listener does not fire for the
        // page shown at start.
        textViewLists.get(0).setBackgroundResource(R.drawable.bg_666666);
    }

    @Override
    protected void onMyClick() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every dot is reset first so that exactly one stays dark; selecting page 3 leaves
                // only dot4 highlighted.
                for (int i = 0; i < textViewLists.size(); i++) {
                    textViewLists.get(i).setBackgroundResource(R.drawable.bg_dcdcdc);
                }
                textViewLists.get(position).setBackgroundResource(R.drawable.bg_666666);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
