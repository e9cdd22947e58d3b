/*
 * Fills each row of a book list with the entry's title, member name, detail text and a relative
 * posting time, and makes the whole row open RecommentDetailActivity for that entry. The time text
 * is built from the entry's start_time through DateUtils. The click hands over the entry's
 * member_book_id and member_id as intent extras.
 */
package com.jalvano.onebook.module.withrecomment.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.recommentabook.view.activity.RecommentDetailActivity;
import com.jalvano.onebook.module.withrecomment.module.BookListBean;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

public class BookDetailBookListAdapter extends BaseRecycleAdapter<BookListBean.DataBean.ListBean> {
    /**
     * Used both to build the Intent and to start the detail activity when a row is tapped.
     */
    private Context context;
    public BookDetailBookListAdapter(List<BookListBean.DataBean.ListBean> data,Context context) {
        super(data);
        this.context=context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.book_detail_itemlayout;
    }

    @Override
    public void convert(BaseViewHolder holder, final BookListBean.DataBean.ListBean listBean, int position) {
        TextView title = (TextView) holder.getView(R.id.book_detaile_titletext);
        TextView author = (TextView) holder.getView(R.id.book_detail_authortext);
        TextView time = (TextView) holder.getView(R.id.book_detail_timetext);
        TextView content = (TextView) holder.getView(R.id.book_detail_contenttext);
        RelativeLayout item= (RelativeLayout) holder.getView(R.id.book_detail_item);
        title.setText(listBean.getTitle());
        author.setText(listBean.getMember_name());
        content.setText(listBean.getDetail());

        //转化日期
        String date= DateUtils.formatDate(Long.parseLong(listBean.getStart_time()));
        //转化为时间
        String dateTime=DateUtils.getTime(Long.parseLong(listBean.getStart_time()));

        // start_time must hold a decimal number, since Long.parseLong throws on other text or on
        // null. Today and yesterday get a word before the time; any other date keeps the formatted
        // date minus its first five characters, followed by the time.
        boolean today = DateUtils.IsToday(date);
        boolean yesterday = DateUtils.IsYesterday(date);
        String times = "";
        if (today){
            times="今天 "+dateTime;
        }else if (yesterday){
            times="昨天 "+dateTime;
        }
        else {
            String datetimes = date.substring(5);
            times=datetimes+" "+dateTime;
        }
        time.setText(times);
        // Copied into finals because the anonymous listener captures them; every bind installs a
        // new listener, so a recycled row opens its current entry.
        final String member_book_id = listBean.getMember_book_id();
        final String member_id = listBean.getMember_id();

        //点击事件
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, RecommentDetailActivity.class);
                intent.putExtra("member_book_id",member_book_id);
                intent.putExtra("member_id",member_id);
                context.startActivity(intent);
            }
        });

    }
}
