/*
 * Binds visitor records to rows of the visitor list layout through BaseRecycleAdapter's
 * getLayoutId and convert pair. As in the other adapters above, the tag from setTag selects which
 * row shows each of two separator rows, and the separators are reset on every bind. Each row shows
 * the visitor's name and a relative visit time, or blanks both when either is missing, plus an
 * avatar or a placeholder. A tap on the row goes to the click callback given to the constructor
 * rather than opening a screen here.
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
import com.jalvano.onebook.module.mystudy.module.VisitorBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

public class VisitorAdapter extends BaseRecycleAdapter<VisitorBean.DataBean.ListBean> {


    private Activity activity;
    /**
     * The default -1 matches no position, so neither separator row appears until setTag is called
     * with an index.
     */
    private int tag = -1;
    private boolean flag = false;
    private BookListAdapter.MOnClickItem mOnClickItem;

    public VisitorAdapter(List<VisitorBean.DataBean.ListBean> list, Activity activity, BookListAdapter.MOnClickItem mOnClickItem) {
        super(list);
        this.activity = activity;
        this.mOnClickItem = mOnClickItem;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mystudy_visitorlist_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final VisitorBean.DataBean.ListBean bean, final int position) {
        int itemCount = getItemCount();
        TextView devider = holder.getView(R.id.mystudy_user_visitorlist_divider);
        RelativeLayout visitor_item = (RelativeLayout) holder.getView(R.id.visitor_item);
        ImageView headerImg = holder.getView(R.id.mystudy_user_visitorlist_headerImg);
        TextView name = holder.getView(R.id.mystudy_user_visitorlist_nameText);
        TextView time = holder.getView(R.id.mystudy_user_visitorlist_timeText);
        LinearLayout fenjiexian = (LinearLayout) holder.getView(R.id.fenjiexian);
        LinearLayout fenjiexian2 = (LinearLayout) holder.getView(R.id.fenjiexian2);
        // Separators are hidden and the divider restored on every bind, since a recycled holder
        // may carry them over from another position.
        fenjiexian.setVisibility(View.GONE);
        fenjiexian2.setVisibility(View.GONE);
        devider.setVisibility(View.VISIBLE);

        if (position == tag) {
            fenjiexian.setVisibility(View.VISIBLE);
        }
        // True only for the last row when tag equals the list size: with 5 items and tag 5, row 4
        // shows fenjiexian2 without its divider.
        if (itemCount == tag && position == tag - 1) {
            fenjiexian2.setVisibility(View.VISIBLE);
            devider.setVisibility(View.GONE);
        }

        String add_time = bean.getAdd_time();
        // Time and name are set only when both are non-empty; otherwise both are cleared. When
        // set, add_time must parse as a long.
        if (!TextUtils.isEmpty(add_time) && !TextUtils.isEmpty(bean.getVisitor_name())) {

            String month = DateUtils.formatDate(Long.parseLong(add_time));

            String s_time = DateUtils.getTime(Long.parseLong(add_time));
            boolean today = DateUtils.IsToday(month);
            boolean yesterday = DateUtils.IsYesterday(month);
            String timeStr = null;
            // A visit today or yesterday shows that label plus the time of day; older visits show
            // the formatted date without its first five characters.
            if (today) {
                timeStr = "今天" + " " + s_time;
            } else if (yesterday) {
                timeStr = "昨天" + " " + s_time;
            } else {
                String substring = month.substring(5);
                timeStr = substring + " " + s_time;
            }

            time.setText(timeStr);
            name.setText(bean.getVisitor_name());
        } else {
            // Clearing both fields keeps a recycled row from showing the previous visitor's name
            // and time.
            time.setText("");
            name.setText("");
        }

        String visitor_avatar = bean.getVisitor_avatar();
        // With no avatar, a load still running for this reused view is cancelled and the
        // placeholder is shown.
        if (!TextUtils.isEmpty(visitor_avatar)) {

            Glide.with(activity).load(visitor_avatar).into(headerImg);
        } else {
            Glide.clear(headerImg);
            headerImg.setImageResource(R.mipmap.zhanweitu3);
        }
        visitor_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. mOnClickItem is called without a
                // null check, so the constructor must receive a non-null callback.
                mOnClickItem.mOnClick(v, position);

            }
        });

    }
}
