/*
 * Shows one book title per row from BookShelfBean.DataBean entries and reports a tap on the title
 * to an optional MOnClickItem, together with the row's position.
 */
package com.jalvano.onebook.module.mystudy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.mystudy.module.BookShelfBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;

import java.util.List;

public class HeadlerBookAdapter extends BaseRecycleAdapter<BookShelfBean.DataBean> {

    private Context context;

    private BookListAdapter.MOnClickItem mOnClickItem;

    public HeadlerBookAdapter(List<BookShelfBean.DataBean> dataList, Context context, BookListAdapter.MOnClickItem mOnClickItem) {
        super(dataList);
        // mOnClickItem may be null; taps are then dropped by the check in convert.
        this.mOnClickItem = mOnClickItem;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.otherinfo_headler_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final BookShelfBean.DataBean bean, final int position) {
        TextView bookName = (TextView) holder.getView(R.id.userinfo_headler_textView);
        bookName.setText(bean.getTitle());
        // The listener sits on the title TextView, not on the whole row, so only taps on the text
        // are reported, with the position captured at bind time.
        bookName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem != null) {
                    mOnClickItem.mOnClick(v, position);
                }
            }
        });
    }

}
