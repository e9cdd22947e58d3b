/*
 * Builds a new ImageView for each page, adds it to the pager's container at full size and has
 * Glide load the url at that position into it. The ImageView itself is returned as the page's key
 * and removed again when the page is destroyed, so views are never reused.
 */
package com.jalvano.onebook.base.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One full-screen page per image url.
 */
public class ImagePreviewAdapter extends PagerAdapter {

    private ArrayList<String> list;
    private Context context;

    public ImagePreviewAdapter(FragmentManager fm, ArrayList<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so plain identity matches a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Full width and height let FIT_CENTER scale the whole picture inside the page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(context).load(list.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView made in instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }
}
