/*
 * Binds rows of the teacher list on top of BaseListAdapter. The base class gets the row layout
 * from setRootLayout, creates holders through createViewHolder, and calls initViews with each raw
 * item; this class casts the item and binds it. Follow clicks are passed out through
 * OnGuanzhuClickListener, when one is set, by way of TeacherFollowClickListener.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.entity.TeacherListResponse;

import java.util.List;

/**
 * 全部老师列表的Adapter
 */
public class TeacherListAdapter extends BaseListAdapter {

    private Context context;

    public TeacherListAdapter(Context context, List list) {
        super(context, list);
        this.context = context;
    }

    /**
     * 创建ViewHolder的对象
     */
    @Override
    protected BaseViewHolder createViewHolder(View view) {
        return newHolder(view);
    }

    /**
     * 对数据和控件进行绑定
     */
    @Override
    public void initViews(int position, Object item, ViewHolder holder) {
        // The item and holder are cast to the teacher types, so the list must contain only
        // TeacherListItem objects, or a ClassCastException is thrown.
        initViews(position, (TeacherListResponse.TeacherListPage.TeacherListItem) item,
                (TeacherAllViewHolder) holder);
    }

    protected TeacherAllViewHolder newHolder(View view) {
        return new TeacherAllViewHolder(view);
    }

    /**
     * 指定当前Adapter的一个子项的布局
     */
    @Override
    public int setRootLayout() {
        return R.layout.item_teacher_frag_all;
    }

    public void initViews(final int position, TeacherListResponse.TeacherListPage.TeacherListItem item, TeacherAllViewHolder holder) {

        // TeacherFollowClickListener reads this position tag at click time.
        holder.followCheck.setTag(position);

        Glide.with(context)
                .load("http://static.example" + item.getPicPath().trim())
                .placeholder(R.drawable.teacher_zhan)
                .transform(new GlideCircleTransform(context))
                .into(holder.headImage);

        // With no listener set, no click handler is attached on this bind, so a listener set later
        // reaches only rows bound after it is set.
        if (followListener != null) {
            holder.followCheck.setOnClickListener(new TeacherFollowClickListener(this, holder));
        }
        // The box's state is parsed from the isNotAttention string; only "true", in any letter
        // case, checks it.
        holder.followCheck.setChecked(Boolean.parseBoolean(item.getIsNotAttention()));
        holder.teacherName.setText(item.getTeacherName());
        holder.teacherGrade.setText(item.getEduTeacherStar().getIsStarName());
        holder.goodAtText.setText(item.getCareer().trim());
    }

    //接口关注老师监听
    OnGuanzhuClickListener followListener;

    public void setOnGuanzhuClickListener(OnGuanzhuClickListener listener) {
        this.followListener = listener;
    }

    public interface OnGuanzhuClickListener {
        void onGuanzhuClick(View view, int position);
    }

}
