/*
 * Lets the user activate a membership card by entering its code and password. Text watchers built
 * with this activity are attached to both fields, and changeColor switches the submit button
 * between its selected and unselected backgrounds. Pressing submit first checks that neither field
 * is empty, shaking the first empty one. Only then does it send the activation request.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;

public class JihuoCardActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;
	private TextView titleText;
	EditText cardCodeInput;
	EditText passwordInput;
	private TextView submitButton;
	PreferenceHelper prefs;
	boolean cardCodeFilled = false;
	boolean passwordFilled = false;

	@Override
	public int setRootView() {
		return R.layout.activity_jihuocard;
	}

	@Override
	public void initViews() {
		backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
		titleText = (TextView) findViewById(R.id.tv_name_title_layout);
		cardCodeInput = (EditText) findViewById(R.id.edt_zhongzhikahao_acti);
		passwordInput = (EditText) findViewById(R.id.edt_chongzhimima_acti);
		submitButton = (TextView) findViewById(R.id.tv_jihuocard_acti);
		titleText.setText("激活会员卡");
		backImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cardCodeInput.addTextChangedListener(new CardCodeWatcher(this));
		passwordInput.addTextChangedListener(new PasswordWatcher(this));
	}

	@Override
	public void initDatas() {
		prefs = new PreferenceHelper(activity);
	}

	/**
	 * True picks the selected background; false picks the unselected one.
	 */
	public void changeColor(boolean f) {
		if (f) {
			submitButton.setBackgroundResource(R.drawable.jihuo_btbg_select);
		} else {
			submitButton.setBackgroundResource(R.drawable.jihuo_btbg_unselect);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jihuocard_acti:
			boolean flag = exitOnDoubleBack();
			if (flag) {
				// Sends the stored uid with the trimmed code and password. prefs is created in
				// initDatas, so that method must have run before a click.
				RequestParams params = new RequestParams();
				params.addParam("user_id", prefs.getData("uid"));
				params.addParam("card_code", cardCodeInput.getText().toString().trim());
				params.addParam("card_code_password", passwordInput.getText().toString().trim());
				HttpRequest request = new HttpRequest(true,
						"https://api.service.example/app/getActEduCard", params, new JihuoCardCallback(this));
				request.doNet();
			}
			break;
		case R.id.imgv_back_title_layout:
			killSelf();
			break;
		default:
			break;
		}
	}

	private void shakeView(EditText v) {
		Animation shakeAnim = AnimationUtils.loadAnimation(activity, R.anim.shake);// 加载动画资源文件
		v.startAnimation(shakeAnim); // 给组件播放动画效果
	}

	/**
	 * Returns true only when EditTextUtils.isNull reports both fields filled. The card code is
	 * checked first, so when both are empty only that field shakes.
	 */
	private boolean exitOnDoubleBack() {
		if (EditTextUtils.isNull(cardCodeInput)) {
			shakeView(cardCodeInput);
		} else if (EditTextUtils.isNull(passwordInput)) {
			shakeView(passwordInput);
		} else {
			return true;
		}
		return false;
	}

}
