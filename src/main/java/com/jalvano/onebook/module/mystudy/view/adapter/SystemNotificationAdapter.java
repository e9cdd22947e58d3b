/*
 * Binds system notification records to rows of the notification item layout through
 * BaseRecycleAdapter's getLayoutId and convert pair. The tag set through setTag controls both the
 * two separator rows and which rows show the read-state label. setTag only stores the value, so a
 * change appears on rows bound after the call. Each row gets a title, detail and relative
 * timestamp. A tap opens the notification detail screen with the detail, the source and the same
 * timestamp text shown in the row.
 */
package com.jalvano.onebook.module.mystudy.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.mystudy.module.SystemNotificationBean;
import com.jalvano.onebook.module.mystudy.view.activity.SystemNotificationDetailActivity;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

public class SystemNotificationAdapter extends BaseRecycleAdapter<SystemNotificationBean.DataBean.ListBean> {


    private Activity activity;
    /**
     * -1 matches no position, so by default no separator row appears. Since every position is at
     * least 0, the read-state label is also hidden on all rows.
     */
    private int tag = -1;
    private boolean flag = false;
    private BookListAdapter.MOnClickItem mOnClickItem;

    public SystemNotificationAdapter(List<SystemNotificationBean.DataBean.ListBean> list, Activity activity, BookListAdapter.MOnClickItem mOnClickItem) {
        super(list);
        this.activity = activity;
        this.mOnClickItem = mOnClickItem;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mystudy_notification_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final SystemNotificationBean.DataBean.ListBean bean, int position) {
        int itemCount = getItemCount();

        TextView mystudy_notification_devider = holder.getView(R.id.mystudy_notification_devider);
        TextView mystudy_notification_title = holder.getView(R.id.mystudy_notification_title);
        TextView mystudy_notification_detail = holder.getView(R.id.mystudy_notification_detail);
        TextView mystudy_notification_time = holder.getView(R.id.mystudy_notification_time);
        TextView mystudy_notification_isread = holder.getView(R.id.mystudy_notification_isread);
        LinearLayout fenjiexian = (LinearLayout) holder.getView(R.id.fenjiexian);
        LinearLayout fenjiexian2 = (LinearLayout) holder.getView(R.id.fenjiexian2);
        RelativeLayout mystudy_notification_item = holder.getView(R.id.mystudy_notification_item);
        // Reset first, since the holder may have shown separators for a different position.
        mystudy_notification_devider.setVisibility(View.VISIBLE);
        fenjiexian.setVisibility(View.GONE);
        fenjiexian2.setVisibility(View.GONE);
        if (position == tag) {
            fenjiexian.setVisibility(View.VISIBLE);
        }
        // Only fires when tag equals the list size: with 4 items and tag 4, row 3 gets fenjiexian2
        // and loses its divider.
        if (itemCount == tag && position == tag - 1) {
            fenjiexian2.setVisibility(View.VISIBLE);
            mystudy_notification_devider.setVisibility(View.GONE);
        }

        mystudy_notification_isread.setVisibility(View.VISIBLE);

        mystudy_notification_title.setText(bean.getTitle());
        mystudy_notification_detail.setText(bean.getDetail());

        // Rows before position tag show the label, e.g. tag 2 shows it on rows 0 and 1 only; this
        // overrides the VISIBLE set just above.
        if (position < tag) {
            mystudy_notification_isread.setVisibility(View.VISIBLE);
        } else {
            mystudy_notification_isread.setVisibility(View.GONE);
        }
        String add_time = bean.getAdd_time();
        // add_time must hold a numeric timestamp; otherwise Long.parseLong throws while binding.
        String month = DateUtils.formatDate(Long.parseLong(add_time));

        String time = DateUtils.getTime(Long.parseLong(add_time));
        boolean today = DateUtils.IsToday(month);
        boolean yesterday = DateUtils.IsYesterday(month);
        String timeStr = null;

        if (today) {
            timeStr = "今天" + " " + time;
        } else if (yesterday) {
            timeStr = "昨天" + " " + time;
        } else {

            // Dates other than today or yesterday drop the first five characters of the formatted
            // date before the time.
            String substring = month.substring(5);
            timeStr = substring + " " + time;
        }


        mystudy_notification_time.setText(timeStr);
        // timeStr is reassigned above, so the anonymous listener cannot capture it; this final
        // copy carries the displayed text into the click.
        final String finalStr = timeStr;

        mystudy_notification_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Detail and source are read from the bound bean when the tap happens.
                String detail = bean.getDetail();
                String from = bean.getFrom();
                Intent intent = new Intent(activity, SystemNotificationDetailActivity.class);
                intent.putExtra("detail", detail);
                intent.putExtra("from", from);
                intent.putExtra("time", finalStr);
                activity.startActivity(intent);
            }
        });

    }
}
