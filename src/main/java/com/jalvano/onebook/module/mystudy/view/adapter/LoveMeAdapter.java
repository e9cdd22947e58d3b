/*
 * Binds rows for members who liked the current user's recommendations: the liker's name and
 * avatar, the title of the liked work and a relative time from add_time. The tag, set by the
 * owning screen, marks a boundary index at which the separator views fenjiexian and fenjiexian2
 * are shown. Tapping a row opens RecommentDetailActivity for the liked item, and tapping the
 * avatar opens OtherUserInfoActivity for the liker.
 */
package com.jalvano.onebook.module.mystudy.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.mystudy.module.LoveMeBean;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

public class LoveMeAdapter extends BaseRecycleAdapter<LoveMeBean.DataBean.ListBean> {

    /**
     * Stays -1 until setTag is called; no position or item count equals -1, so no separator is
     * shown until then.
     */
    private int tag = -1;
    private boolean flag = false;
    private BookListAdapter.MOnClickItem mOnClickItem;
    private Activity activity;

    public LoveMeAdapter(List<LoveMeBean.DataBean.ListBean> dataList, Activity activity, BookListAdapter.MOnClickItem mOnClickItem) {
        super(dataList);
        this.activity = activity;
        this.mOnClickItem = mOnClickItem;
    }

    public void setTag(int tag) {
        this.tag=tag;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mystudy_loveme_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final LoveMeBean.DataBean.ListBean bean, int position) {
        int count =getItemCount();
        TextView divider = (TextView) holder.getView(R.id.mystudy_loveme_devider);
        TextView name = (TextView) holder.getView(R.id.mystudy_loveme_nameText);
        TextView workName = (TextView) holder.getView(R.id.mystudy_loveme_workText);
        ImageView healderImg = (ImageView) holder.getView(R.id.mystudy_loveme_headImg);
        TextView time = (TextView) holder.getView(R.id.mystudy_loveme_timeText);
        RelativeLayout item = (RelativeLayout) holder.getView(R.id.mystudy_loveme_item);
        LinearLayout fenjiexian = (LinearLayout) holder.getView(R.id.fenjiexian);
        LinearLayout fenjiexian2 = (LinearLayout) holder.getView(R.id.fenjiexian2);
        // Visibilities are reset before the tag checks so that a recycled view does not keep a
        // separator from the row it showed before.
        divider.setVisibility(View.VISIBLE);
        fenjiexian.setVisibility(View.GONE);
        fenjiexian2.setVisibility(View.GONE);
        // With tag 3 and 5 rows, the row at position 3, the fourth, shows fenjiexian. When every
        // row falls before the boundary, as with tag 3 and exactly 3 rows, the last row at
        // position 2 shows fenjiexian2 in place of its divider.
        if (position == tag){
            fenjiexian.setVisibility(View.VISIBLE);
        }
        if (count == tag && position == tag - 1) {
            fenjiexian2.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        }
        name.setText(String.valueOf(bean.getMember_name()));
        workName.setText(bean.getTitle());
        String add_time = bean.getAdd_time();
        // Uses the same display rules as the fans adapter: today or yesterday plus a time, or else
        // the formatted date minus its first five characters plus a time. Long.parseLong throws on
        // an add_time that is not numeric.
        String date2 = DateUtils.formatDate(Long.parseLong(add_time));
        String time2 = DateUtils.getTime(Long.parseLong(add_time));
        boolean today = DateUtils.IsToday(date2);
        boolean yesterday = DateUtils.IsYesterday(date2);
        if (today) {//今天
            date2="今天 "+time2;
        }else if (yesterday){//昨天
            date2="昨天 "+time2;
        }else {
            date2 = date2.substring(5);
            date2= date2+" "+time2;
        }
        time.setText(date2);
        String member_avatar = bean.getMember_avatar();
        // With no avatar, a load still running for this reused view is cancelled and the
        // placeholder is shown.
        if (!TextUtils.isEmpty(member_avatar)) {
            // No error image is set on this load, so a failed request leaves the view without the
            // placeholder.
            Glide.with(activity).load(member_avatar).into(healderImg);
        } else {
            Glide.clear(healderImg);
            healderImg.setImageResource(R.mipmap.zhanweitu3);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read from the bean bound to this row at the moment of the click. The
                // liked recommendation is mine, so its author is the current member, not the liker.
                String member_book_id = bean.getMember_book_id();
                Intent intent = new Intent(activity, RecommentDetailActivity.class);
                intent.putExtra("member_id",UserHelper.getUid());
                intent.putExtra("member_book_id",member_book_id);
                activity.startActivity(intent);
            }
        });
        healderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // member_id here is the liker's id from the bean, so the avatar opens the liker's
                // profile while the row opens the current member's recommendation.
                String member_id = bean.getMember_id();
                Intent intent = new Intent(activity, OtherUserInfoActivity.class);
                intent.putExtra("member_id",member_id);
                activity.startActivity(intent);
            }
        });
    }
}
