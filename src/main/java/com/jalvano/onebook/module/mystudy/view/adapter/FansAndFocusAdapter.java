/*
 * Binds fan or followed-member rows into the visitor-list item layout: avatar, name and a relative
 * time, with row taps sent to the MOnClickItem given by the owning screen. The time comes from
 * add_time read as a long. It shows as "today" or "yesterday" plus a time, or else as the
 * formatted date without its first five characters plus a time. The avatar is loaded with Glide,
 * with zhanweitu3 shown when the load fails.
 */
package com.jalvano.onebook.module.mystudy.view.adapter;

import android.app.Activity;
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
import com.jalvano.onebook.module.mystudy.module.FansAndFocusBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

public class FansAndFocusAdapter extends BaseRecycleAdapter<FansAndFocusBean.DataBean.ListBean> {

    private int tag = -1;
    private boolean flag = false;

    private BookListAdapter.MOnClickItem mOnClickItem;
    private Activity activity;

    public FansAndFocusAdapter(List<FansAndFocusBean.DataBean.ListBean> dataList, Activity activity, BookListAdapter.MOnClickItem mOnClickItem) {
        super(dataList);
        this.activity = activity;
        this.mOnClickItem = mOnClickItem;
    }

    public void setTag(int tag) {
        this.tag=tag;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mystudy_visitorlist_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final FansAndFocusBean.DataBean.ListBean bean, final int position) {
        getItemCount();
        TextView divider = (TextView) holder.getView(R.id.mystudy_user_visitorlist_divider);
        RelativeLayout item= (RelativeLayout) holder.getView(R.id.visitor_item);
        ImageView healderImg = (ImageView) holder.getView(R.id.mystudy_user_visitorlist_headerImg);
        TextView name= (TextView) holder.getView(R.id.mystudy_user_visitorlist_nameText);
        TextView time = (TextView) holder.getView(R.id.mystudy_user_visitorlist_timeText);
        LinearLayout fenjiexian = (LinearLayout) holder.getView(R.id.fenjiexian);
        LinearLayout fenjiexian2 = (LinearLayout) holder.getView(R.id.fenjiexian2);

        // Every bind sets these three visibilities itself, so none of them depends on the state a
        // recycled view arrives with.
        fenjiexian.setVisibility(View.GONE);
        fenjiexian2.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);

        // Long.parseLong throws NumberFormatException when add_time is null or not a number; the
        // same value is parsed twice, once for the date and once for the time.
        String date = DateUtils.formatDate(Long.parseLong(bean.getAdd_time()));
        String time2 = DateUtils.getTime(Long.parseLong(bean.getAdd_time()));
        boolean today = DateUtils.IsToday(date);
        boolean yesterday = DateUtils.IsYesterday(date);
        if (today) {//今天
            date="今天 "+time2;
        }else if (yesterday){//昨天
            date="昨天 "+time2;
        }else {
            // substring(5) keeps what follows the fifth character of the formatted date, so a
            // ten-character date keeps its last five before the time is added; a date shorter than
            // five characters throws.
            date = date.substring(5);
            date= date+" "+time2;
        }
        String member_avatar = bean.getMember_avatar();
        // An empty avatar URL cancels a load still running for this reused view and shows the
        // zhanweitu3 placeholder, as a failed load does.
        if (!TextUtils.isEmpty(member_avatar)) {
            Glide.with(activity).load(member_avatar).error(R.mipmap.zhanweitu3).into(healderImg);
        } else {
            Glide.clear(healderImg);
            healderImg.setImageResource(R.mipmap.zhanweitu3);
        }
        time.setText(date);
        name.setText(bean.getMember_name());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured when this row was bound, and the
                // caller indexes its own list with it.
                mOnClickItem.mOnClick(v,position);
            }
        });
    }

}
