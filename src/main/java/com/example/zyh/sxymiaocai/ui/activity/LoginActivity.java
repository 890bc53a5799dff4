/*
 * Login screen with two tabs that swap an account-login fragment and a dynamic-password fragment
 * in the same container. initDatas copies two boolean intent extras into static flags. onRestart
 * passes a username and password from getData to the account fragment. The back key either opens
 * MainActivity or closes this screen, depending on fromDialog.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.fragment.DongtailoginFragment;
import com.example.zyh.sxymiaocai.ui.fragment.ZhanghaologinFragment;

/**
 * @deseription 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;
	private TextView titleText; // 中间文字
	private TextView accountTab; // 账号登录
	private TextView dynamicTab; // 动态密码登录
	private View tabIndicator;
	private TextView registerLink; // 立即注册

	/**
	 * Static, so the values are shared by every instance and stay set after this screen closes,
	 * until the next initDatas overwrites them.
	 */
	public static boolean isTehui = false;
	public static boolean fromDialog = false; // 是否是从Dialog弹出的

	@Override
	public int setRootView() {
		return R.layout.activity_login;
	}

	@Override
	public void initViews() {
		backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
		titleText = (TextView) findViewById(R.id.tv_name_title_layout);
		accountTab = (TextView) findViewById(R.id.tv_zhanghao_login_acti);
		dynamicTab = (TextView) findViewById(R.id.tv_dongtai_login_acti);
		tabIndicator = findViewById(R.id.login_bg);
		registerLink = (TextView) findViewById(R.id.tv_goreg);
		titleText.setText("示例共享登录");
		addFragment(R.id.fl_login_acti, accountFragment);

		accountTab.setOnClickListener(this);
		dynamicTab.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		backImage.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		Intent intent = getIntent();
		if (intent != null) {
			// An absent extra resets its flag to false.
			fromDialog = intent.getBooleanExtra("fromDialog", false);
			isTehui = intent.getBooleanExtra("isTehui", false);
		}
	}

	@Override
	protected void onRestart() {
		Bundle data = getData();
		if (data != null) {
			// Missing keys become empty strings before they reach the account fragment.
			String name = data.getString("username", "");
			String pwd = data.getString("password", "");
			if (accountFragment != null) {
				accountFragment.setUserNameAndPwd(name, pwd);
			}
		}
		super.onRestart();
	}

	/**
	 * Both fragments are created along with the activity itself, before initViews adds the account
	 * one. The same instances are reused on every tab switch.
	 */
	private ZhanghaologinFragment accountFragment = new ZhanghaologinFragment();
	private DongtailoginFragment dynamicFragment = new DongtailoginFragment();

	/**
	 * @deseription 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhanghao_login_acti: // 账号登录
			replaceFragment(R.id.fl_login_acti, accountFragment);
			// The indicator's selected state marks the dynamic tab: false here, true for the
			// dynamic tab below. The active tab's text is orange, rgb(255,130,86), and the other
			// is grey.
			tabIndicator.setSelected(false);
			accountTab.setTextColor(Color.rgb(0xff, 0x82, 0x56));
			dynamicTab.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			break;
		case R.id.tv_dongtai_login_acti: // 动态密码登录
			replaceFragment(R.id.fl_login_acti, dynamicFragment);
			tabIndicator.setSelected(true);
			dynamicTab.setTextColor(Color.rgb(0xff, 0x82, 0x56));
			accountTab.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			break;
		case R.id.tv_goreg: // 立即注册
			startActivity(new Intent(activity, RegisterActivity.class));
			break;
		case R.id.imgv_back_title_layout:
			killSelf();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * @deseription 从Dialog进入时返回后打开主界面，否则关闭当前界面
	 */
	@Override
	public void onBackPressed() {
		// The default back handling runs first; then fromDialog decides between starting
		// MainActivity and calling killSelf.
		super.onBackPressed();
		if (fromDialog) {
			startActvity(MainActivity.class, null);
		} else {
			killSelf();
		}
	}

}
