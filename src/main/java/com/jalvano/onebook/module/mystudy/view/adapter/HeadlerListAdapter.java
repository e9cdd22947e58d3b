/*
 * Adapts a list of BookShelfBean.DataBean entries to a ListView-style AdapterView, one title
 * TextView per row. A tap on a title is reported to an optional MOnClickItem with the row's
 * position. Row views are reused through a ListViewHolder kept in each view's tag.
 */
package com.jalvano.onebook.module.mystudy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvano.onebook.R;
import com.jalvano.onebook.module.mystudy.module.BookShelfBean;
import com.jalvano.onebook.module.withrecomment.view.adapter.BookListAdapter;

import java.util.List;

public class HeadlerListAdapter extends BaseAdapter {

    /**
     * The list passed in is kept by reference, so changes the owner makes to it appear after
     * notifyDataSetChanged.
     */
    private List<BookShelfBean.DataBean> dataList;
    private Context context;
    private BookListAdapter.MOnClickItem mOnClickItem;
    private LayoutInflater inflater;


    public HeadlerListAdapter(List<BookShelfBean.DataBean> dataList, Context context, BookListAdapter.MOnClickItem mOnClickItem) {
        this.dataList = dataList;
        this.context = context;
        this.mOnClickItem = mOnClickItem;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an entry's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder viewHolder;
        // A new row is inflated and its TextView looked up once; a reused row gets its holder back
        // from getTag, which avoids a second findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.userinfo_headler_item,null);
            viewHolder = new ListViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.userinfo_headler_textView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ListViewHolder) convertView.getTag();
        }

        BookShelfBean.DataBean dataBean = dataList.get(position);
        if (dataBean!=null) {
            viewHolder.textView.setText(dataBean.getTitle());
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickItem != null) {
                        mOnClickItem.mOnClick(v, position);
                    }
                }
            });
        }
        return convertView;
    }

    class ListViewHolder {
        TextView textView;
    }

}
