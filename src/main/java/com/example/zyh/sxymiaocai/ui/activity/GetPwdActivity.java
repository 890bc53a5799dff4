/*
 * Handles password recovery or reset by phone: the user enters a phone number, an SMS code and a
 * new password twice. The title depends on the "from" extra passed in. "Get code" validates the
 * phone number, starts a 60-second countdown on the button and asks for an SMS code. Confirm runs
 * the checks in a fixed order: empty fields, phone format, length, then match. It then sends the
 * mobile number, the DES-encrypted and Base64-encoded password and the code in a single request.
 * The two eye buttons toggle password visibility, using each button's content description as the
 * on/off state.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.util.Base64Util;
import com.example.zyh.sxymiaocai.util.CaptchaTimer;
import com.example.zyh.sxymiaocai.util.DesUtil;
import com.example.zyh.sxymiaocai.util.EmailChecker;
import com.example.zyh.sxymiaocai.util.SmsCodeRequester;

public class GetPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;

    private TextView titleText;

    private EditText phoneInput;

    private EditText codeInput;

    private TextView getCodeButton;

    private EditText newPwdInput;

    private ImageView seeNewPwdButton;

    private EditText confirmPwdInput;

    private ImageView seeConfirmPwdButton;

    private TextView confirmButton;

    @Override
    public int setRootView() {
        return R.layout.activity_get_pwd;
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        phoneInput = (EditText) findViewById(R.id.edt_phone_getpwd_acti);
        codeInput = (EditText) findViewById(R.id.edt_yzm_getpwd_acti);
        getCodeButton = (TextView) findViewById(R.id.huoqu_yzm_getpwd_acti);
        newPwdInput = (EditText) findViewById(R.id.edt_newpwd_getpwd_acti);
        seeNewPwdButton = (ImageView) findViewById(R.id.see_newpwd_getpwd_acti);
        confirmPwdInput = (EditText) findViewById(R.id.edt_confirm_newpwd_getpwd_acti);
        seeConfirmPwdButton = (ImageView) findViewById(R.id.see_confirm_newpwd_getpwd_acti);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_getpwd_acti);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        seeNewPwdButton.setOnClickListener(this);
        seeConfirmPwdButton.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        Bundle extras = getData();
        // The extras may be null. The "找回密码" (find password) title is used only when "from" names
        // the account login fragment; every other caller gets "重置密码" (reset password).
        if (extras != null && "ZhanghaologinFragment".equals(extras.get("from"))) {
            titleText.setText("找回密码");
        } else {
            titleText.setText("重置密码");
        }
    }

    /**
     * Checks phone, code, new password and confirmation in that order. It shakes only the first
     * empty field and returns false. It returns true only when all four have content.
     */
    public boolean CheckNull() {
        boolean isAllRight = false;
        if (EditTextUtils.isNull(phoneInput)) {
            shake(phoneInput);
        } else if (EditTextUtils.isNull(codeInput)) {
            shake(codeInput);
        } else if (EditTextUtils.isNull(newPwdInput)) {
            shake(newPwdInput);
        } else if (EditTextUtils.isNull(confirmPwdInput)) {
            shake(confirmPwdInput);
        } else {
            isAllRight = true;
        }
        return isAllRight;
    }

    private void shake(EditText edtShake) {
        Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        edtShake.startAnimation(shake);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huoqu_yzm_getpwd_acti:
                // 验证手机号是否合法
                if (!EmailChecker.isPhoneNum(phoneInput.getText().toString().trim())) {
                    Toast.makeText(activity, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    String account = phoneInput.getText().toString().trim();
                    // Counts down 60 s in 1 s ticks on the get-code button.
                    CaptchaTimer.getInstance(60 * 1000L, 1000L, getCodeButton).start();
                    SmsCodeRequester.getInstance(activity, "https://api.service.example/app/getYZCode", account);
                }
                break;
            case R.id.see_newpwd_getpwd_acti:
                // The content description holds the state. "不可见" (hidden) switches to plain text
                // and "可见" (visible). Any other value, including the first tap if the description
                // is unset, switches to password masking.
                if ("不可见".equals(seeNewPwdButton.getContentDescription())) {
                    seeNewPwdButton.setImageResource(R.drawable.see);
                    seeNewPwdButton.setContentDescription("可见");
                    // Plain TYPE_CLASS_TEXT shows the characters. Adding
                    // TYPE_TEXT_VARIATION_PASSWORD masks them again.
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    seeNewPwdButton.setImageResource(R.drawable.unsee);
                    seeNewPwdButton.setContentDescription("不可见");
                    newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.see_confirm_newpwd_getpwd_acti:
                if ("不可见".equals(seeConfirmPwdButton.getContentDescription())) {
                    seeConfirmPwdButton.setImageResource(R.drawable.see);
                    seeConfirmPwdButton.setContentDescription("可见");
                    confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    seeConfirmPwdButton.setImageResource(R.drawable.unsee);
                    seeConfirmPwdButton.setContentDescription("不可见");
                    confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.tv_confirm_getpwd_acti:
                if (CheckNull()) {
                    // The phone number is checked again here because it may have changed after the
                    // code was requested.
                    if (EmailChecker.isPhoneNum(phoneInput.getText().toString().trim())) {
                        String newPwd = newPwdInput.getText().toString().trim();
                        // Length is measured after trimming and must be between 6 and 16
                        // inclusive. Example: "  abc12  " trims to 5 characters and is rejected.
                        if (newPwd.length() >= 6 && newPwd.length() <= 16) {
                            if (newPwd.equals(confirmPwdInput.getText().toString().trim())) {
                                RequestParams params = new RequestParams();
                                params.addParam("mobile", phoneInput.getText().toString().trim());
                                // The password is sent as Base64 text of the DES-encrypted bytes,
                                // never as plain text. The bytes come from the platform default
                                // charset.
                                String password = Base64Util.encode(DesUtil.encrypt(newPwd.getBytes()));
                                String captcha = codeInput.getText().toString().trim();
                                params.addParam("password", password);
                                params.addParam("randnum", captcha);
                                // This starts a new request on each tap, handing GetPwdCallback
                                // this activity.
                                new HttpRequest(true, "https://api.service.example/app/getPassword", params, new GetPwdCallback(this)).doNet();
                            } else {
                                Toast.makeText(activity, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "密码格式错误，请输入6-16位密码", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
