/*
 * Binds course assessments to review rows through the BaseListAdapter hooks for layout, holder and
 * binding. Each row shows an avatar, a masked mobile number, the text, the time and a star rating.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.example.zyh.sxylibrary.adapter.BaseListAdapter;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.entity.CourseAssessResponse;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<CourseAssessResponse.PageData.Assessment,EvaluationViewHolder> {
	private Context context;

	public CommentAdapter(Context context,List<CourseAssessResponse.PageData.Assessment>datas){
		super(context,datas);
		this.context = context;
	}

	@Override
	protected EvaluationViewHolder newHolder(View convertView) {
		return createViewHolder(convertView);
	}

	protected EvaluationViewHolder createViewHolder(View convertView){
		return new EvaluationViewHolder(convertView);
	}

	@Override
	public int setRootLayout() {
		return R.layout.item_lv_pingjia;
	}

	@Override
	public void initViews(int position, CourseAssessResponse.PageData.Assessment assessment, EvaluationViewHolder holder){
		// A user with no avatar gets the default head.
		String avatar=assessment.getUserExpand().getAvatar();
		if (avatar != null) {
			avatar = avatar.trim();
		}
		// After trimming there are three cases. Null or empty loads the local head drawable with
		// no circle crop. A value containing an http or https scheme loads as given. Anything else
		// is treated as a path, prefixed with the static host, then loaded as a circle with the
		// head placeholder.
		if (avatar == null || avatar.length() == 0) {
			Glide.with(context).load(R.drawable.head).into(holder.avatar);
		} else if (avatar.contains("http://") || avatar.contains("https://")) {
			Glide.with(context).load(avatar).placeholder(R.drawable.head_zhan)
					.transform(new GlideCircleTransform(context)).into(holder.avatar);
		} else {
			String ava = "http://static.lessons.example" + avatar;
			Glide.with(context).load(ava).placeholder(R.drawable.head_zhan)
					.transform(new GlideCircleTransform(context)).into(holder.avatar);
		}
		// Only the first three characters of the mobile are shown, followed by eight asterisks.
		// For example, 13812345678 becomes 138********.
		holder.nameText.setText(assessment.getSXYUserInfo().getMobile().substring(0,3)+"********");
		holder.contentText.setText(assessment.getContent());
		holder.timeText.setText(assessment.getCreateTime());
		// Grades 2 to 5 give the same number of stars. Any other grade, such as 0 or 7, shows one
		// star.
		if (5 == assessment.getGrade()) {
			holder.ratingBar.setRating(5);
    } else if (4 == assessment.getGrade()) {
			holder.ratingBar.setRating(4);
    } else if (3 == assessment.getGrade()) {
			holder.ratingBar.setRating(3);
    } else if (2 == assessment.getGrade()) {
			holder.ratingBar.setRating(2);
    } else {
			holder.ratingBar.setRating(1);
    }
	}
}
