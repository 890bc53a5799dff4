/*
 * Shows the signed-in user's VIP page: name or phone, avatar, membership status, and the member
 * privilege grid and text. initViews binds the views and creates the preference helper. initDatas
 * fires two network requests, whose callbacks fill the privilege grid and the description text,
 * and loads the name and avatar from preferences. onResume rereads the stored VIP level and expiry
 * each time the screen returns. Clicks open card activation or online purchase, or close the
 * screen.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.glide.GlideCircleTransform;
import com.example.zyh.sxymiaocai.ui.adapter.MemberRightsAdapter;
import com.example.zyh.sxymiaocai.ui.entity.PrivilegeIconResponse;
import com.example.zyh.sxymiaocai.ui.entity.PrivilegeResponse;
import com.example.zyh.sxymiaocai.ui.entity.PrivilegeResponse.Data.Privilege;
import com.example.zyh.sxymiaocai.ui.views.MeasureGridView;

public class HuiyuanActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;
	private TextView titleText;
	private FrameLayout jihuoCardLayout;
	private FrameLayout onlineBuyLayout;
	private HttpRequest privilegeRequest;
	private HttpRequest vipListRequest;
	private PreferenceHelper prefs;
	private MemberRightsAdapter privilegeAdapter;
	private MeasureGridView privilegeGrid;
	private TextView privilegeDescText;
	private TextView nameText;
	private TextView vipStatusText;
	ImageView headImage;
	private ImageView vipBadge;
	private ImageView memberBadge;

	@Override
	public int setRootView() {
		return R.layout.activity_huiyuan;
	}

	@Override
	public void initViews() {
		backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
		titleText = (TextView) findViewById(R.id.tv_name_title_layout);
		headImage = (ImageView) findViewById(R.id.imgv_head_huiyuan_acti);
		nameText = (TextView) findViewById(R.id.tv_name_huiyuan_acti);
		vipStatusText = (TextView) findViewById(R.id.tv_flag_huiyuan_acti);
		jihuoCardLayout = (FrameLayout) findViewById(R.id.fl_jihuocard_huiyuan_acti);
		onlineBuyLayout = (FrameLayout) findViewById(R.id.fl_onlinebuy_huiyuan_acti);
		vipBadge = (ImageView) findViewById(R.id.imgv_vip_huiyuan_acti);
		memberBadge = (ImageView) findViewById(R.id.imgv_ishuiyuan_acti);
		privilegeGrid = (MeasureGridView) findViewById(R.id.gv_vip_quanyi_acti);
		privilegeDescText = (TextView) findViewById(R.id.tv_tequan_descript_vipacti);
		prefs = new PreferenceHelper(activity);
		titleText.setText("我的VIP");
		jihuoCardLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		onlineBuyLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the status shown follows the latest stored vip values.
		exitOnDoubleBack();
		
	}

	/**
	 * Fills the privilege grid on a "true" result. The first success creates the adapter and
	 * attaches it to the grid; later ones only hand the new page list to that same adapter. Other
	 * results and errors change nothing.
	 */
	class VipListCallback extends JsonCallback<PrivilegeIconResponse> {

		@Override
		public void onSuccess(PrivilegeIconResponse response) {
			if ("true".equals(response.getResult())) {
				if (privilegeAdapter == null) {
					privilegeAdapter = new MemberRightsAdapter(activity, response.getData().getPage());
					privilegeGrid.setAdapter(privilegeAdapter);
				} else {
					privilegeAdapter.setData(response.getData().getPage());
				}
			}
		}

		@Override
		public void onError() {
		}

		@Override
		public void onFinish() {
		}

	}

	@Override
	public void initDatas() {
		// Both requests start at once and update separate views, so neither depends on the other
		// finishing first.
		vipListRequest = new HttpRequest(true, "https://api.service.example/app/getEduVipShowList",
				new VipListCallback());
		privilegeRequest = new HttpRequest(true,
				"https://api.service.example/app/getEduVipPrivilegeDetail", new PrivilegeCallback());
		vipListRequest.doNet();
		privilegeRequest.doNet();
		String name = prefs.getData("name");
		String phone = prefs.getData("phone");
		// Falls back to the stored phone when the name is null or empty.
		if (!"".equals(name) && name != null) {
			nameText.setText(name);
		} else {
			nameText.setText(phone);
		}
		String img = prefs.getData("img");
		// One fixed value of img gets the bundled default head picture. Any other value is fetched
		// as a 70x70 bitmap with memory and disk caching off, cropped by GlideCircleTransform and
		// handed to a HuiyuanImageTarget built with this activity.
		if ("http://static.service.example".equals(img)) {
			Glide.with(activity).load(R.drawable.head).into(headImage);
		} else {
			Glide.with(activity).load(img).asBitmap()
					.placeholder(R.drawable.head_zhan).override(70, 70).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(activity))
					.into(new HuiyuanImageTarget(this));
		}
	}
	/**
	 * Sets the status line and badges from stored preferences, so it needs prefs and the views
	 * from initViews. Only vip values "2" or "3" show the expiry and the VIP badge; anything else,
	 * null included, shows the non-member state.
	 */
	private void exitOnDoubleBack() {
		String vip = prefs.getData("vip");
		String date = prefs.getData("vipdate");
		// Keeps only the text before the first space of vipdate, so a value like "D T" shows as
		// "D"; a value with no spaces is kept whole.
		String[]dates = date == null ? null : date.split(" ");
		if (dates != null && dates.length>0) {
			date=dates[0];
		}
		if ("2".equals(vip) || "3".equals(vip)) {
			vipStatusText.setText("有效期至: " + date);
			vipBadge.setVisibility(View.VISIBLE);
			memberBadge.setImageResource(R.drawable.huiyuan);
		}else{
			vipStatusText.setText("您还不是会员");
			vipBadge.setVisibility(View.GONE);
			memberBadge.setImageResource(R.drawable.feihuiyuan);
		}
	  }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_jihuocard_huiyuan_acti:
			startActivity(new Intent(activity, JihuoCardActivity.class));
			break;
		case R.id.fl_onlinebuy_huiyuan_acti:
			startActivity(new Intent(activity, OnlinebuyActivity.class));
			break;
		case R.id.imgv_back_title_layout:
			killSelf();
			break;

		default:
			break;
		}
	}

	class PrivilegeCallback extends JsonCallback<PrivilegeResponse> {

		@Override
		public void onSuccess(PrivilegeResponse response) {
			if ("true".equals(response.getResult())) {
				// Expects at least one entry in the page list and uses only the first one's
				// privilege name.
				Privilege privilege = response.getData().getPage().get(0);
				String[] items = privilege.getPrivilegeName().split("☆");
				StringBuilder privileges = new StringBuilder();
				// Starts at 1 to drop the text before the first ☆. Example: "A☆ x ☆y" splits into
				// "A", " x ", "y" and becomes "☆x\r\n\n☆y\n", with blank lines between items and a
				// single newline after the last.
				for (int i = 1; i < items.length; i++) {
					if (i == items.length - 1) {
						privileges.append("☆" + items[i].trim() + "\n");
					} else {
						privileges.append("☆" + items[i].trim() + "\r\n\n");
					}
				}
				privilegeDescText.setText(privileges.toString());
			}
		}

		@Override
		public void onError() {
		}

		@Override
		public void onFinish() {
		}
	}

}
