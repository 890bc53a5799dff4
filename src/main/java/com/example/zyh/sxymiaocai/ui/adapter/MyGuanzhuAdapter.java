/*
 * Lists the teachers the user follows and handles unfollowing. initViews fills each row and puts a
 * CancelAttentionClickListener on its follow box. Confirming the shared cancelDialog calls
 * cancelAttention, which sends the request; CancelAttentionCallback then removes the item,
 * refreshes the list and shows emptyView once nothing is left. items must be the list the rows are
 * drawn from so that a removal shows after refresh, which is why setData assigns both.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.entity.FollowListResponse;

import java.util.List;

public class MyGuanzhuAdapter extends BaseListAdapter<FollowListResponse.FollowPage.FollowItem, FollowViewHolder> {

    Context context;
    /**
     * One dialog serves all rows; each click resets its content and button listeners.
     */
    Dialog cancelDialog;
    /**
     * CancelAttentionCallback makes this visible when the last item is removed.
     */
    LinearLayout emptyView;
    PreferenceHelper userStorage;
    List<FollowListResponse.FollowPage.FollowItem> items;

    public MyGuanzhuAdapter(Context context, List<FollowListResponse.FollowPage.FollowItem> list, LinearLayout emptyView) {
        super(context, list);

        this.context = context;
        this.items = list;
        cancelDialog = new Dialog(context, R.style.dialog);
        this.emptyView = emptyView;
        userStorage = new PreferenceHelper(this.context);

    }


    @Override
    protected FollowViewHolder createViewHolder(View view) {
        return new FollowViewHolder(view);
    }

    @Override
    public void setData(List data) {
        // Replaces the local reference used by unfollow and the base class list the rows show.
        this.items = data;
        this.datas = data;
        notifyDataSetChanged();
    }

    @Override
    public int setRootLayout() {
        return R.layout.item_lv_myguanzhu_acti;
    }

    @Override
    public void initViews(int position, FollowListResponse.FollowPage.FollowItem data, FollowViewHolder holder) {
        // The tag and the listener keep the position from bind time, and cancelAttention reads
        // that position back from items.
        holder.followBox.setTag(position);
        holder.followBox.setOnClickListener(new CancelAttentionClickListener(this, position));
        holder.gradeText.setText(data.getEduTeacherStar().getIsStarName());
        holder.goodAtText.setText(data.getEduTeacher().getCareer().trim());
        holder.nameText.setText(data.getEduTeacher().getTeacherName());

        String url = "http://static.learnhub.example" + data.getEduTeacher().getPicPath();
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.teacher_zhan).transform(new GlideCircleTransform(context))
                .into(holder.headImage);
    }


    /**
     * Looks up the item when the dialog is confirmed, not when the row is clicked. It passes the
     * item itself to the callback so that the right entry is removed.
     */
    void cancelAttention(int position) {
        FollowListResponse.FollowPage.FollowItem item = items.get(position);
        final int teacherid = item.getTeacherid();
        final RequestParams params = new RequestParams();
        params.addParam("userid", userStorage.getData("uid"));
        params.addParam("teacherid", teacherid);
        // type 1 and cancel 0 are sent as fixed values on every unfollow.
        params.addParam("type", 1);
        params.addParam("cancel", 0);
        new HttpRequest(true, "https://app.learnhub.example/api/delUserAttention", params, new CancelAttentionCallback(this, item))
                .doNet();

    }


}
