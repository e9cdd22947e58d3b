/*
 * Binds each reply-to-me record to a row of the recomment item layout through the
 * BaseRecycleAdapter pair: getLayoutId supplies the layout and convert fills a recycled holder for
 * one position. Each bind first resets the separators. It then uses the tag from setTag, the
 * position and the item count to decide which of two separator rows to show. It fills in the read
 * state, name, title, a relative timestamp and the avatar. It also wires two clicks that open
 * activities through the Activity given to the constructor.
 */
package com.jalvano.onebook.module.mystudy.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.jalvano.onebook.module.mystudy.module.ReplayMeBean;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.recommentabook.view.activity.CommentDetailActivity;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

public class RecommentInteractionAdapter extends BaseRecycleAdapter<ReplayMeBean.DataBean.ListBean> {

    /**
     * Position index set by setTag that drives the separator rows; until it is set it holds Java's
     * default 0, so row 0 shows fenjiexian.
     */
    int tag;
    private Activity activity;

    public RecommentInteractionAdapter(List<ReplayMeBean.DataBean.ListBean> list,Activity activity) {
        super(list);
        this.activity =activity;
    }

    public void setTag(int tag) {
        this.tag=tag;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.mystudy_message_recomment_item;
    }

    @Override
    public void convert(BaseViewHolder holder, final ReplayMeBean.DataBean.ListBean bean, int position) {

        // The count is read on each bind so the second separator rule compares against the current
        // list size.
        int itemCount = getItemCount();

        TextView mymessage_recomment_devider = holder.getView(R.id.mystudy_message_comment_devider);
        TextView mystudy_message_comment_itemName = holder.getView(R.id.mystudy_message_comment_itemName);
        TextView mystudy_message_comment_itemWork = holder.getView(R.id.mystudy_message_comment_itemWork);
        TextView work_yinhao = holder.getView(R.id.comment_text);
        LinearLayout fenjiexian = (LinearLayout) holder.getView(R.id.fenjiexian);
        LinearLayout fenjiexian2 = (LinearLayout) holder.getView(R.id.fenjiexian2);
        ImageView mystudy_message_comment_itemHeader = holder.getView(R.id.mystudy_message_comment_itemHeader);
        TextView mystudy_message_comment_itemTime = holder.getView(R.id.mystudy_message_comment_itemTime);
        TextView mystudy_message_comment_isread = holder.getView(R.id.mystudy_message_comment_isread);
        RelativeLayout mystudy_message_comment_item = holder.getView(R.id.mystudy_message_comment_item);
        // Defaults are restored first because holders are reused; a row that showed a separator
        // for an earlier position would keep it otherwise.
        mymessage_recomment_devider.setVisibility(View.VISIBLE);
        fenjiexian.setVisibility(View.GONE);
        fenjiexian2.setVisibility(View.GONE);
        // Example: with tag 3, only position 3 shows fenjiexian.
        if (position == tag) {
            fenjiexian.setVisibility(View.VISIBLE);
        }
        // This only applies when tag equals the list size, and then only to the last row. With 3
        // items and tag 3, position 2 shows fenjiexian2 and hides its divider, while the position
        // == tag rule matches no row.
        if (itemCount == tag && position == tag - 1) {
            fenjiexian2.setVisibility(View.VISIBLE);
            mymessage_recomment_devider.setVisibility(View.GONE);
        }

        String is_read = bean.getIs_read();
        // Only "0" and "1" are handled; for any other value, including null, the label keeps
        // whatever text and colour the reused view last had.
        if ("0".equals(is_read)) {
            mystudy_message_comment_isread.setText("未读");
            mystudy_message_comment_isread.setTextColor(Color.rgb(254, 70, 70));
        } else if ("1".equals(is_read)) {
            mystudy_message_comment_isread.setText("已读");
            mystudy_message_comment_isread.setTextColor(Color.rgb(153, 153, 153));
        }

        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        mystudy_message_comment_itemName.setText(bean.getMember_name() + "");
        mystudy_message_comment_itemWork.setText(bean.getTitle());
        String add_time = bean.getAdd_time();
        // add_time is parsed as a long timestamp; a null or non-numeric value makes Long.parseLong
        // throw NumberFormatException during binding.
        String month = DateUtils.formatDate(Long.parseLong(add_time));

        String time = DateUtils.getTime(Long.parseLong(add_time));
        // Both day checks take the formatted date string, not the raw timestamp.
        boolean today = DateUtils.IsToday(month);
        boolean yesterday = DateUtils.IsYesterday(month);
        String timeStr=null;

        if(today)
        {
            timeStr = "今天" + " " + time;
        }else if(yesterday)
        {
            timeStr = "昨天" + " " + time;
        }else
        {

            // Items older than yesterday show the formatted date minus its first five characters,
            // followed by the time of day.
            String substring = month.substring(5);
            timeStr = substring + " " + time;
        }

        mystudy_message_comment_itemTime.setText(timeStr);
        String member_avatar = bean.getMember_avatar();
        // With no avatar nothing is loaded: a load still running for this reused view is cancelled
        // and the placeholder is shown.
        if(!TextUtils.isEmpty(member_avatar))
        {
            Glide.with(activity).load(member_avatar).into(mystudy_message_comment_itemHeader);
        }else
        {
            Glide.clear(mystudy_message_comment_itemHeader);
            mystudy_message_comment_itemHeader.setImageResource(R.mipmap.zhanweitu3);
        }
        // A discussed_member_id of "0" marks a direct comment and any other value a reply to
        // another member; the click handler below makes the same test to pick its extras.
        final String discussed_member_id = bean.getDiscussed_member_id();
        if("0".equals(discussed_member_id))
        {
            work_yinhao.setText("评论了你的 ");
        }else
        {
            work_yinhao.setText("回复了你的 ");
        }

        mystudy_message_comment_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String member_id = bean.getMember_id();
                String discuss_id = bean.getDiscuss_id();
                String discuss_parent_id = bean.getDiscuss_parent_id();
                String object_member_id = bean.getObject_member_id();
                String object_id = bean.getObject_id();
                Intent intent = new Intent(activity,CommentDetailActivity.class);
                intent.putExtra("member_book_id",object_id);
                intent.putExtra("recomment_member_id",object_member_id);
                // For a direct comment, the comment's own id becomes the parent thread and its
                // author is sent as member_id. For a reply, the replied-to member and the stored
                // parent id are sent instead.
                if("0".equals(discussed_member_id))
                {
                    intent.putExtra("discuss_parent_id",discuss_id);
                    intent.putExtra("member_id",member_id);
                }else
                {
                    intent.putExtra("member_id",discussed_member_id);
                    intent.putExtra("discuss_parent_id",discuss_parent_id);
                }
                activity.startActivity(intent);
            }
        });

        // Captured as final so the avatar listener can use it; tapping the avatar opens this
        // member's profile instead of the comment detail.
        final String member_id = bean.getMember_id();

        mystudy_message_comment_itemHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity,OtherUserInfoActivity.class);
                intent.putExtra("member_id",member_id);
                activity.startActivity(intent);
            }
        });
    }
}
