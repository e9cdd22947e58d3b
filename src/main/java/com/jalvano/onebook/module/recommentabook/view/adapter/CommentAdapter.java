/*
 * Each convert call fills one comment row from its CommentListBean row and wires its clicks. The
 * row, reply and delete views share one listener, so the caller's mClick must tell them apart by
 * the view it receives. The avatar is handled here instead: it opens the current user's own
 * profile for their comments, or another member's profile with member_id as the extra.
 */
package com.jalvano.onebook.module.recommentabook.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.mystudy.view.activity.OtherUserInfoActivity;
import com.jalvano.onebook.module.mystudy.view.activity.UserInfoActivity;
import com.jalvano.onebook.module.recommentabook.module.CommentListBean;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

/**
 * Binds the comments of a recommendation or a love letter. Row, reply and delete clicks go to
 * meOnClick with the row's index in the list; delete shows only on the current user's comments,
 * reply only on the others'.
 */
public class CommentAdapter extends BaseRecycleAdapter<CommentListBean.DataBean.ListBean> {

    private Activity activity;
    /**
     * The caller's handler; it must be non-null, since every row click calls it without a check.
     */
    private meOnClick meClick;

    /**
     * isOwnSelf (the current user wrote the recommendation) does not change the rows: delete
     * follows the comment's author only.
     */
    public CommentAdapter(List<CommentListBean.DataBean.ListBean> list, Activity activity, meOnClick onClick, boolean isOwnSelf) {
        super(list);
        this.activity = activity;
        this.meClick = onClick;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.comment_item_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, final CommentListBean.DataBean.ListBean bean, final int position) {
        LinearLayout itemLinear = holder.getView(R.id.itemLinear);
        ImageView headler = holder.getView(R.id.recomment_detail_comment_headlerimg);
        TextView name = holder.getView(R.id.recomment_detail_comment_nametext);
        TextView time = holder.getView(R.id.recomment_detail_comment_timetext);
        TextView content = holder.getView(R.id.recomment_detail_comment_itemclick);
        TextView replay = holder.getView(R.id.recomment_detail_comment_replattext);
        TextView delected = holder.getView(R.id.recomment_detail_comment_delectedtext);

        String member_avatar = bean.getMember_avatar();
        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder image.
        if (!TextUtils.isEmpty(member_avatar)) {
            Glide.with(activity).load(member_avatar).into(headler);
        } else {
            headler.setImageResource(R.mipmap.zhanweitu3);
        }
        name.setText(bean.getMember_name());
        content.setText(bean.getDiscuss_content());

        String add_time = bean.getAdd_time();
        // Long.parseLong throws NumberFormatException on a null or non-digit add_time; the same
        // number gives both the date and the clock time.
        String formatDate = DateUtils.formatDate(Long.parseLong(add_time));
        String time1 = DateUtils.getTime(Long.parseLong(add_time));
        // Today and yesterday show a word plus the time. Other days show formatDate from its sixth
        // character on, plus the time; substring(5) throws if formatDate has fewer than five
        // characters.
        if (DateUtils.IsToday(formatDate)) {
            time.setText("今天 " + time1);
        } else if (DateUtils.IsYesterday(formatDate)) {
            time.setText("昨天 " + time1);
        } else {
            time.setText(formatDate.substring(5) + " " + time1);
        }

        // One's own comment can be deleted; the others' can be replied to.
        if (UserHelper.getUid().equals(bean.getMember_id())) {
            delected.setVisibility(View.VISIBLE);
            replay.setVisibility(View.GONE);
        } else {
            delected.setVisibility(View.GONE);
            replay.setVisibility(View.VISIBLE);
        }

        // One listener serves three views; position is the parameter captured when the row was
        // bound.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meClick.mClick(v, position);
            }
        };
        itemLinear.setOnClickListener(listener);
        replay.setOnClickListener(listener);
        delected.setOnClickListener(listener);

        headler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String member_id = bean.getMember_id();
                Intent intent;
                // The same uid check as for the delete button, so a comment that shows delete
                // opens one's own profile.
                if (UserHelper.getUid().equals(member_id)) {
                    intent = new Intent(activity, UserInfoActivity.class);
                } else {
                    intent = new Intent(activity, OtherUserInfoActivity.class);
                    intent.putExtra("member_id", member_id);
                }
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Implemented by the screens that own the list; position is the index that convert received
     * for the row.
     */
    public interface meOnClick {
        void mClick(View view, int position);
    }
}
