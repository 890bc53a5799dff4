/*
 * Collects user feedback through a description field and optional name and phone fields. Each
 * field gets its own LengthLimitWatcher that cuts input at 200, 20 and 20 characters. On submit,
 * an empty description makes the field shake and shows a toast. Otherwise the stored uid and the
 * three field values are posted to the feedback endpoint. userSession is only created in
 * initDatas, and the submit branch depends on it.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;

/**
 * 建议反馈
 */
public class AdviceFankuiActivity extends BaseActivity implements View.OnClickListener {

	private EditText adviceContent, nameEdit, phoneEdit;
	private TextView titleText;
	private ImageView backImage;
	private Button commitButton;
	/**
	 * Source of the "uid" sent with every feedback post.
	 */
	PreferenceHelper userSession;

	@Override
	public int setRootView() {
		return R.layout.activity_advicefankui;
	}

	@Override
	public void initViews() {
		backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
		titleText = (TextView) findViewById(R.id.tv_name_title_layout);
		adviceContent = (EditText) findViewById(R.id.edt_advice_content_acti);
		commitButton = (Button) findViewById(R.id.bt_commit_advice_acti);

		nameEdit = (EditText) findViewById(R.id.edt_name_fankui);
		phoneEdit = (EditText) findViewById(R.id.edt_phone_fankui);

		titleText.setText("建议反馈");
		backImage.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		adviceContent.addTextChangedListener(new LengthLimitWatcher(200, adviceContent));
		nameEdit.addTextChangedListener(new LengthLimitWatcher(20,nameEdit));
		phoneEdit.addTextChangedListener(new LengthLimitWatcher(20,phoneEdit));
	}

	@Override
	public void initDatas() {
		userSession = new PreferenceHelper(activity);

	}

	/**
	 * Plays the R.anim.shake animation on the given field to point at the invalid input.
	 */
	private void shakeView(EditText view) {
		Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
		view.startAnimation(shake);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit_advice_acti:   //反馈意见 提交

			// Only the description is required; name and mobile are sent as typed, even when
			// empty.
			if (EditTextUtils.isNull(adviceContent)) {
				shakeView(adviceContent);
				Toast.makeText(activity,"描述不能为空",Toast.LENGTH_SHORT).show();
				return;
			}
			String uid = userSession.getData("uid");
			String content = adviceContent.getText().toString();

			String name = nameEdit.getText().toString();
			String mobile = phoneEdit.getText().toString();
			RequestParams params=new RequestParams();
			params.addParam("user_id",uid);
			params.addParam("content",content);
			params.addParam("name",name);
			params.addParam("mobile",mobile);

			// The response is handled by AdviceFankuiCallback, which is given this activity.
			new HttpRequest(true, "https://app.courses.example/Api/insertAppUserFeedBack", params,new AdviceFankuiCallback(this)).doNet();
			break;
		case R.id.imgv_back_title_layout:
			killSelf();
			break;
		}
	}

	/**
	 * EditText监听器
	 */
	class LengthLimitWatcher implements TextWatcher {
		/**
		 * Limit in characters and the field whose text is trimmed; each field needs its own
		 * watcher instance.
		 */
		private int maxLength = 0;
		private EditText editText = null;

		public LengthLimitWatcher(int maxLength, EditText editText) {
			this.maxLength = maxLength;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the field itself rather than s, because setText below replaces the field's
			// Editable. The nested onTextChanged that setText triggers sees exactly maxLength
			// characters and stops there.
			Editable editable = editText.getText();
			// 如果输入超过最大长度
			if (editable.length() > maxLength) {
				// 删除多余输入的字（不会显示出来）
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 新字符串
				String newStr = str.substring(0, maxLength);
				editText.setText(newStr);
				// Fetched again because setText put a new Editable in place, and the cursor must
				// be set on that one.
				editable = editText.getText();
				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}
}
