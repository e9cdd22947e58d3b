/*
 * Shows a full-screen, title-less pager of images whose string entries arrive in the "list" intent
 * extra, with a "current / total" page counter. Each string goes to ImagePreviewAdapter, and a
 * page listener updates the counter as the user swipes.
 */
package com.jalvano.onebook.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.ImagePreviewAdapter;
import com.jalvano.onebook.base.component.HackyViewPager;

import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity {

    RelativeLayout relativeLayout;
    private TextView view_currentpage;
    private HackyViewPager viewpager;
    private ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_preview);

        viewpager = (HackyViewPager) findViewById(R.id.view_pager);
        view_currentpage = (TextView) findViewById(R.id.view_currentpage);
        relativeLayout = (RelativeLayout) findViewById(R.id.ceshi_relative);
        list = getIntent().getStringArrayListExtra("list");
        view_currentpage.setVisibility(View.VISIBLE);

        //获取手机分辩率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // With a null or empty list no adapter is set, and the counter keeps the text the layout
        // gives it.
        if (list != null && list.size() > 0) {
            // A single image hides the counter, since "1 / 1" tells the user nothing.
            if (list.size() == 1) {
                view_currentpage.setVisibility(View.GONE);
            }
            // The counter starts at 1 because the pager opens on page 0; for example, three images
            // show "1 / 3".
            view_currentpage.setText(1 + " / " + list.size());

            // Every page stays loaded; with 5 images the limit keeps up to 5 pages on each side.
            viewpager.setOffscreenPageLimit(list.size());
            viewpager.setAdapter(new ImagePreviewAdapter(getSupportFragmentManager(),list,this));
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so the second of 4 pages (position 1) shows "2 / 4".
                // A page can only be selected once the adapter is set, which happens only when
                // list is non-null.
                view_currentpage.setText(position + 1 + " / " + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private Dialog	progressDiaolg;

}
