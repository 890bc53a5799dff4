/*
 * Lists teacher search results. A row is inflated only when no recycled view is given, and its
 * views are kept in a TeacherViewHolder stored as the tag. getView fetches that holder, and
 * bindView fills the title, career, name and a circular avatar. setDataBean replaces the list and
 * triggers a redraw; a null list shows nothing.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.entity.SearchTeacherResponse;

import java.util.List;

public class TeacherAdapter extends BaseAdapter{
	
	private List<SearchTeacherResponse.PageData.TeacherInfo> items;
	private Context context;
	private LayoutInflater inflater;
	
	public TeacherAdapter(List<SearchTeacherResponse.PageData.TeacherInfo> datas,Context context){
		this.items = datas;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setDataBean(List<SearchTeacherResponse.PageData.TeacherInfo> datas){
		this.items = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return items == null?0:items.size();
	}

	@Override
	public SearchTeacherResponse.PageData.TeacherInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built only for freshly inflated rows. Recycled rows reuse the holder in
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lv_search_teacher, parent, false);
			TeacherViewHolder holder = new TeacherViewHolder(convertView);
			convertView.setTag(holder);
		}
		SearchTeacherResponse.PageData.TeacherInfo item = getItem(position);
		TeacherViewHolder holder = (TeacherViewHolder) convertView.getTag();
		bindView(item, holder, position);

		return convertView;
	}

	private void bindView(SearchTeacherResponse.PageData.TeacherInfo bean, TeacherViewHolder holder, int position) {
		holder.grade.setText(bean.getEduTeacherStar().getIsStarName());
		// The career text is trimmed before display. The title comes from the nested star object's
		// name.
		holder.specialty.setText(bean.getCareer().trim());
		// The picture path is trimmed, appended to the static host and cropped to a circle, with
		// the teacher placeholder shown while it loads.
		Glide.with(context).load("http://static.lessons.example"+ bean.getPicPath().trim()).placeholder(R.drawable.teacher_zhan).transform(new GlideCircleTransform(context)).into(holder.avatar);
		holder.name.setText(bean.getTeacherName());
	}

	/**
	 * Caches a row's views so the lookups in its constructor run once per inflated row.
	 */
	protected class TeacherViewHolder{
		private ImageView avatar;//头像
		private TextView name;//姓名
		private TextView specialty;//专长
		private TextView grade;//职称

		public TeacherViewHolder(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.imgv_head_frag_all);
			name = (TextView) convertView.findViewById(R.id.tv_teacher_name_frag_all);
			grade= (TextView) convertView.findViewById(R.id.tv_teacher_grade_frag_all);
			specialty = (TextView) convertView.findViewById(R.id.tv_teacher_shanchang_frag_all);

		}
	}
}
