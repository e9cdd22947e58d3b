/*
 * Fills one row per reply under a comment. TextTools builds the name line from both members' names
 * and ids, the time follows the same rule as CommentAdapter, and the author check picks delete, or
 * reply and report. Reply, delete and report share one listener that hands the view and position
 * to the caller's CommentAdapter.meOnClick. Unlike CommentAdapter, neither the row nor the avatar
 * is clickable here.
 */
package com.jalvano.onebook.module.recommentabook.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvano.onebook.R;
import com.jalvano.onebook.base.adapter.BaseRecycleAdapter;
import com.jalvano.onebook.base.adapter.BaseViewHolder;
import com.jalvano.onebook.module.recommentabook.module.CommentDetailBean;
import com.jalvano.onebook.tools.TextTools;
import com.jalvano.onebook.tools.UserHelper;
import com.jalvano.onebook.utils.DateUtils;

import java.util.List;

/**
 * Binds the replies under one comment as "A 回复: B" lines. Reply, delete and report clicks go to
 * meOnClick with the row's index in the list.
 */
public class ReplayDetailAdapter extends BaseRecycleAdapter<CommentDetailBean.DataBean.ListBean.SonDiscussesBean> {

    private Activity activity;
    /**
     * The author of the parent comment, set on every load.
     */
    private String dicussID;
    /**
     * Uses CommentAdapter's callback type, so one handler can serve both lists; it is called
     * without a null check.
     */
    private CommentAdapter.meOnClick meClick;

    /**
     * size is the list's size at construction; rows always follow the list itself. Delete shows
     * only on one's own replies, whoever received the recommendation (recomment_member_id).
     */
    public ReplayDetailAdapter(List<CommentDetailBean.DataBean.ListBean.SonDiscussesBean> list, int size, Activity activity,
                               String recomment_member_id, CommentAdapter.meOnClick onClick) {
        super(list);
        this.activity = activity;
        this.meClick = onClick;
    }

    public void setDicussID(String dicussID) {
        this.dicussID = dicussID;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.replay_item_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, CommentDetailBean.DataBean.ListBean.SonDiscussesBean bean, final int position) {
        ImageView headler = holder.getView(R.id.recomment_detail_replay_headlerimg);
        TextView name = holder.getView(R.id.recomment_detail_replay_nametext);
        TextView time = holder.getView(R.id.recomment_detail_replay_timetext);
        TextView content = holder.getView(R.id.recomment_detail_replay_contenttext);
        TextView replay = holder.getView(R.id.recomment_detail_replay_replayBtn);
        TextView delected = holder.getView(R.id.recomment_detail_replay_delectedBtn);
        TextView report = holder.getView(R.id.recomment_detail_item_itemReport);

        // A null or empty avatar URL shows the placeholder image.
        String member_avatar = bean.getMember_avatar();
        if (!TextUtils.isEmpty(member_avatar)) {
            Glide.with(activity).load(member_avatar).into(headler);
        } else {
            headler.setImageResource(R.mipmap.zhanweitu3);
        }
        // The name line comes from TextTools with the writer's and the answered member's names,
        // then their ids; content is set as plain text.
        TextTools.getInstance().setText(activity, name, bean.getMember_name(), bean.getDiscussed_member_name(),
                bean.getMember_id(), bean.getDiscussed_member_id());
        content.setText(bean.getDiscuss_content());

        String add_time = bean.getAdd_time();
        // Long.parseLong throws NumberFormatException on a null or non-digit add_time, as in
        // CommentAdapter.
        String formatDate = DateUtils.formatDate(Long.parseLong(add_time));
        String time1 = DateUtils.getTime(Long.parseLong(add_time));
        if (DateUtils.IsToday(formatDate)) {
            time.setText("今天 " + time1);
        } else if (DateUtils.IsYesterday(formatDate)) {
            time.setText("昨天 " + time1);
        } else {
            // For days before yesterday, substring(5) drops formatDate's first five characters; it
            // throws if the text is shorter.
            time.setText(formatDate.substring(5) + " " + time1);
        }

        // One's own reply can be deleted; the others' can be replied to and reported.
        if (UserHelper.getUid().equals(bean.getMember_id())) {
            delected.setVisibility(View.VISIBLE);
            replay.setVisibility(View.GONE);
            report.setVisibility(View.GONE);
        } else {
            delected.setVisibility(View.GONE);
            replay.setVisibility(View.VISIBLE);
            report.setVisibility(View.VISIBLE);
        }

        // One listener serves three views; the caller's mClick tells them apart by the view and
        // receives position as the row's index.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meClick.mClick(v, position);
            }
        };
        replay.setOnClickListener(listener);
        delected.setOnClickListener(listener);
        report.setOnClickListener(listener);
    }
}
