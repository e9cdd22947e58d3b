/*
 * Binds recommendation entries to rows showing title, member name, relative time, cover image,
 * like and share counts, and a like state drawn as ico_heart_pre with colour #FE4646 or as
 * ico_heart in black. A flag fixed at construction shows or hides each row's delete icon. Taps on
 * the row, cover, delete icon, like count and share count all go to one MOnClickItem callback with
 * the bound position, so the receiver tells them apart by the tapped view. Each bind also writes
 * the entry's like status to shared preferences under "love".
 */
package com.jalvano.onebook.module.withrecomment.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.utils.DateUtils;
import com.jalvano.onebook.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐的adapter
 */
public class BookListAdapter extends BaseRecycleAdapter<BookListBean.DataBean.ListBean> {

    /**
     * Optional; each click listener reads it only when tapped, so it can be set before or after
     * rows are bound, and taps are dropped while it is null.
     */
    private BookListAdapter.MOnClickItem mOnClickItem;
    /**
     * Unboxed in convert, so the constructor must not receive null.
     */
    private Boolean isHsowDelected = false;
    /**
     * Supplies resources for the heart drawables and the scope of the Glide requests.
     */
    private Activity activity;
    private int lastAnimatedPosition = (-1);
    private Map<Integer, Boolean> colors = new HashMap<>();
    public BookListAdapter(List<BookListBean.DataBean.ListBean> data, Activity activity, Boolean isHsowDelected) {
        super(data);
        colors.clear();
        this.activity = activity;
        this.isHsowDelected = isHsowDelected;
    }

    public void setmOnClickItem(BookListAdapter.MOnClickItem mOnClickItem) {
        this.mOnClickItem = mOnClickItem;
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.with_the_recomment_itemlayout;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }


    @Override
    public void convert(BaseViewHolder holder, final BookListBean.DataBean.ListBean bookListBean, final int position) {
        RelativeLayout view = (RelativeLayout) holder.getView(R.id.with_recomment_item);
        TextView title = (TextView) holder.getView(R.id.with_recomment_title);//书名
        ImageView cover = (ImageView) holder.getView(R.id.with_recomment_coverimage);//封面
        ImageView delected = (ImageView) holder.getView(R.id.with_recomment_delected);//删除
        TextView author = (TextView) holder.getView(R.id.with_recomment_author);//作者
        TextView time = (TextView) holder.getView(R.id.with_recomment_time);//时间
        TextView loveNumber = (TextView) holder.getView(R.id.with_recomment_loveNumber);//赞的数量
        TextView shareNumber = (TextView) holder.getView(R.id.with_recomment_shareNumber);//分享的数量
        // Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws a drawable only within bounds it already has.
        Drawable loveNum = activity.getResources().getDrawable(R.mipmap.ico_heart);
        Drawable lovePre = activity.getResources().getDrawable(R.mipmap.ico_heart_pre);
        loveNum.setBounds(0, 0, loveNum.getMinimumWidth(), loveNum.getMinimumHeight());
        lovePre.setBounds(0, 0, lovePre.getMinimumWidth(), lovePre.getMinimumHeight());

        if (isHsowDelected) {
            delected.setVisibility(View.VISIBLE);
        } else {
            delected.setVisibility(View.GONE);
        }

        // A null entry skips all of this, leaving the row's text, cover and heart as the recycled
        // view last had them; only the delete icon and the listeners are still set.
        if (bookListBean != null) {
            title.setText(bookListBean.getTitle());
            author.setText(bookListBean.getMember_name());
            //转化日期
            String date = DateUtils.formatDate(Long.parseLong(bookListBean.getStart_time()));
            //转化为时间
            String dateTime = DateUtils.getTime(Long.parseLong(bookListBean.getStart_time()));

            // start_time must parse as a long or Long.parseLong throws; today and yesterday get a
            // word before the time, while other dates drop the formatted date's first five
            // characters.
            boolean today = DateUtils.IsToday(date);
            boolean yesterday = DateUtils.IsYesterday(date);
            String times = "";
            if (today) {
                times = "今天 " + dateTime;
            } else if (yesterday) {
                times = "昨天 " + dateTime;
            } else {
                String datetimes = date.substring(5);
                times = datetimes + " " + dateTime;
            }


            time.setText(times);
            loveNumber.setText(bookListBean.getFav_num());
            shareNumber.setText(bookListBean.getShare_num());

            //加载封面图片
            String member_book_img = bookListBean.getMember_book_img();
            // A null image loads nothing and clears the cover a recycled row had.
            if (member_book_img != null) {
                Glide.with(activity)
                        .load(member_book_img)
                        .into(cover);
            } else {
                Glide.clear(cover);
                cover.setImageDrawable(null);
            }
            // Overwritten on every bind, so the stored value is the status of whichever row was
            // bound last, not of a chosen entry.
            int fav_status = bookListBean.getFav_status();
            SharedPreferenceUtils.setSharedIntData("love", fav_status);

            // Only 1 and 0 restyle the count; any other status leaves the drawable and colour the
            // recycled row already had.
            if (1 == fav_status) {//赞
                loveNumber.setCompoundDrawables(lovePre, null, null, null);
                loveNumber.setTextColor(Color.parseColor("#FE4646"));
            } else if (fav_status == 0) {//点赞
                loveNumber.setCompoundDrawables(loveNum, null, null, null);
                loveNumber.setTextColor(Color.BLACK);
            }
        }


        //设置点击事件
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.with_recomment_item);

        // position is captured at bind time; rows are rebound on recycling, so each listener
        // carries the position of its current entry.
        loveNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    mOnClickItem.mOnClick(v, position);
                }
            }
        });

        shareNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    mOnClickItem.mOnClick(v, position);
                }
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    mOnClickItem.mOnClick(v, position);
                }
            }
        });
        delected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    mOnClickItem.mOnClick(v, position);
                }
            }
        });
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    mOnClickItem.mOnClick(v, position);
                }
            }
        });
    }

    /**
     * Single callback for all five tappable views; v is the tapped view and position the adapter
     * position captured when the row was bound.
     */
    public interface MOnClickItem {
        void mOnClick(View v, int position);
    }

}
