/*
 * Shows the user's favorited courses in a ListView, binding each page entry to a row with cover
 * image, title, teacher, start time and a play or viewer count. Selection state lives in two
 * stores that must move together: the selected flag on each page entry, which the row checkbox
 * shows, and checkedPositions, which maps row index to true and drives deletion. setCBshow
 * switches edit mode, and turning it off clears both stores through setSelectAll(false).
 * FavoriteItemCheckListener updates both stores on each tap. deleSelected sends the checked rows'
 * course ids to the server, and FavoriteDeleteCallback then removes the selected entries from
 * pages and leaves edit mode.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.entity.MyShoucangListEntity;
import com.example.zyh.sxymiaocai.util.ViewCountFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Description:    课程收藏的 Adapter,用来在收藏列表上进行数据的展示相关操作<br/>
 */
public class FavoriteAdapter extends BaseAdapter {

    /**
     * Backing list, shared with FavoriteDeleteCallback and FavoriteItemCheckListener, which read
     * it and remove entries from it in place; it may be null until setData supplies one.
     */
    List<MyShoucangListEntity.DataBean.PageBean> pages;
    private LayoutInflater inflater;
    /**
     * 列表中checkbox是否显示
     */
    private boolean cbShow = false;

    /**
     * 列表中checkbox是否全选
     */
    private boolean selectAll = false;
    /**
     * Keys are positions of checked rows and values are always true, so size() is the checked
     * count. Keys refer to the current order of pages, so removing entries without clearing this
     * map would leave keys pointing at other rows.
     */
    Map<Integer, Boolean> checkedPositions = new HashMap<>();

    private PreferenceHelper session;
    /**
     * Screen width in pixels, read once at construction; ItemHolder sizes each cover image from
     * it.
     */
    private float screenWidth;
    Context context;

    public FavoriteAdapter(List<MyShoucangListEntity.DataBean.PageBean> pages, Context context) {
        this.pages = pages;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        session = new PreferenceHelper(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets every entry's selected flag, then fills checkedPositions with 0 to size-1 or empties
     * it, so both stores agree. With pages null, only the field changes and no refresh is
     * requested.
     */
    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).setSelected(this.selectAll);
            }
            if (selectAll) {
                for (int i = 0; i < pages.size(); i++) {
                    checkedPositions.put(i, true);
                }
            } else {
                checkedPositions.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Leaving edit mode goes through setSelectAll(false), so selections hidden with the checkboxes
     * cannot be deleted later.
     */
    public void setCBshow(boolean show) {
        this.cbShow = show;
        if (!cbShow) {//checkbox隐藏时，要全部不选中
            setSelectAll(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference only; checkedPositions keeps its keys from the previous list.
     */
    public void setData(List<MyShoucangListEntity.DataBean.PageBean> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public MyShoucangListEntity.DataBean.PageBean getItem(int position) {
        MyShoucangListEntity.DataBean.PageBean pageBean;
        // A position past the end falls back to the last entry after asking for a refresh, e.g.
        // position 5 with 3 entries returns entry 2.
        if (position <= pages.size() - 1) {
            pageBean = pages.get(position);
        } else {
            notifyDataSetChanged();
            pageBean = pages.get(pages.size() - 1);
        }
        return pageBean;
    }

    /**
     * Joins the course ids of checked rows with commas, e.g. rows 0 and 2 with ids 11 and 42 give
     * "11,42", in HashMap iteration order. The substring drops the trailing comma; an empty map
     * never gets that far because it only shows a toast asking the user to select courses.
     */
    public void deleSelected() {
        if (checkedPositions.size() == 0) {
            Toast.makeText(context, "请选择要删除的课程", Toast.LENGTH_SHORT).show();
        } else {
            StringBuffer buffer = new StringBuffer();
            for (Integer position : checkedPositions.keySet()) {
                buffer.append(pages.get(position).getCourseId() + ",");
            }
            String ids = buffer.substring(0, buffer.length() - 1);
            RequestParams params = new RequestParams();
            params.addParam("course_id", ids);
            // The user id is read from preferences under the key "uid".
            params.addParam("user_id", session.getData("uid"));
            new HttpRequest(
                    true,
                    "https://app.example/api/delAppCourseFavorites",
                    params,
                    new FavoriteDeleteCallback(this)
            ).doNet();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_shoucang, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        //设置checkbox状态
        if (cbShow) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // Binding any row while checkboxes are hidden empties the checked map, so edit-mode
            // state does not outlive the checkboxes.
            checkedPositions.clear();
        }
        MyShoucangListEntity.DataBean.PageBean pageBean = getItem(position);
        // The box mirrors the entry's selected flag rather than checkedPositions, so a recycled
        // row view shows the state of the entry it now holds.
        holder.checkBox.setChecked(pageBean.isSelected());

        String sellType = pageBean.getEduCourse().getSellType();
        holder.nameView.setText(pageBean.getEduCourse().getName());
        // The start time is always set; whether it is visible is decided by the sell type below.
        holder.timeView.setText(pageBean.getEduCourse().getLiveBeginTime() + " 开播");
        holder.teacherView.setText(pageBean.getEduTeacher().getTeacherName());
        // Recorded courses hide the start time and show play count; live courses show the start
        // time and viewer count. Other sell types hide the time and show no count.
        if ("COURSE".equals(sellType) || "LECTURECOURSE".equals(sellType)) {//录播课程,章节课程
            holder.timeView.setVisibility(View.INVISIBLE);
            holder.signupView.setText(
                    ViewCountFormatter.wanji(pageBean.getEduCourse().getPagePlaycount()));
        } else if ("LECTURELIVE".equals(sellType) || "LIVE".equals(sellType)) {//直播课程，讲座直播
            holder.timeView.setVisibility(View.VISIBLE);
            holder.signupView.setText(
                    ViewCountFormatter.wanjiLive(pageBean.getEduCourse().getLookCount()));
        } else {
            holder.timeView.setVisibility(View.INVISIBLE);
            holder.signupView.setText("");
        }
        // An isPay value of 1 picks the mianfeihome icon; any other value picks viphome.
        if (1 == pageBean.getEduCourse().getIsPay()) {
            holder.typeIcon.setImageResource(R.drawable.mianfeihome);
        } else {
            holder.typeIcon.setImageResource(R.drawable.viphome);
        }

        Glide.with(context)
                .load("http://static.example" + pageBean.getEduCourse().getLogo())
                .placeholder(R.drawable.img_logo)
                .error(R.drawable.load_failed)
                .into(holder.courseImage);

        // The position tag tells FavoriteItemCheckListener which key to add or remove, and a new
        // listener each bind ties the click to this row's current entry.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new FavoriteItemCheckListener(this,
                pageBean));

        return convertView;
    }

    protected class ItemHolder {
        private ImageView courseImage, typeIcon;
        private TextView nameView, timeView, teacherView, signupView;
        private CheckBox checkBox;

        public ItemHolder(View convertView) {
            checkBox = (CheckBox) convertView.findViewById(R.id.cb_lv_shoucang);
            courseImage = (ImageView) convertView.findViewById(R.id.imgv_course_shoucang_acti);
            typeIcon = (ImageView) convertView.findViewById(R.id.imgv_tubiao_shoucang_acti);
            nameView = (TextView) convertView.findViewById(R.id.tv_course_name_shoucang_acti);
            timeView = (TextView) convertView.findViewById(R.id.tv_time_shoucang_acti);
            teacherView = (TextView) convertView.findViewById(R.id.tv_laoshi_shoucang_acti);
            signupView = (TextView) convertView.findViewById(R.id.tv_baoming_shoucang_acti);

            // The cover is one third of the screen wide at a 3:2 ratio, e.g. a 1080 px screen
            // gives 360 by 240.
            ViewGroup.LayoutParams lp = courseImage.getLayoutParams();
            float width = screenWidth / 3.0F;
            lp.width = (int) width;
            lp.height = (int) (width * 2.0F / 3.0F);
            courseImage.setLayoutParams(lp);
        }
    }


}
