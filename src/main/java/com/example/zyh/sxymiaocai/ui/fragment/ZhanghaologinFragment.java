/*
 * Handles account-and-password sign-in. It reads the phone and password fields, checks that
 * neither is empty, encodes the password and sends a login request, then saves the user data and
 * leaves the screen. initDatas builds one HttpRequest carrying only flag=zh, and each login click
 * fills in phone and pwd before resending it. The visibility icon switches the password field
 * between masked and plain text, and the find-password link opens GetPwdActivity. On a true
 * result, LoginCallback stores the response through UserInfoSaver and picks the next screen from
 * two static flags on LoginActivity.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.GetPwdActivity;
import com.example.zyh.sxymiaocai.ui.activity.LoginActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;
import com.example.zyh.sxymiaocai.ui.entity.LoginResponse;
import com.example.zyh.sxymiaocai.util.Base64Util;
import com.example.zyh.sxymiaocai.util.DesUtil;
import com.example.zyh.sxymiaocai.util.UserInfoSaver;

/**
 * @Description:账号密码登录
 */
public class ZhanghaologinFragment extends BaseFragment implements
        View.OnClickListener {

    private TextView loginButton, findPwdView;
    private EditText phoneEdit;
    EditText pwdEdit;
    private ImageView seePwdView;

    private HttpRequest request;// 登录请求
    private PreferenceHelper preferences;

    @Override
    public int setRootView() {
        return R.layout.fragment_zhanghaologin;
    }

    @Override
    public void initViews() {
        phoneEdit = (EditText) rootView
                .findViewById(R.id.edt_loginname_zh_frag);
        pwdEdit = (EditText) rootView.findViewById(R.id.edt_loginpwd_zh_frag);

        findPwdView = (TextView) rootView.findViewById(R.id.tv_findpwd_zh_frag);
        loginButton = (TextView) rootView.findViewById(R.id.tv_login_zh_frag);
        seePwdView = (ImageView) rootView.findViewById(R.id.see_pwd_zh_frag);

        preferences = new PreferenceHelper(activity);

        seePwdView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findPwdView.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new AccountTextWatcher(this));
    }

    @Override
    public void initDatas() {
        // Phone and pwd are left out here and supplied on each login click.
        RequestParams params = new RequestParams();
        params.addParam("flag", "zh");
        iniRequest(params);
    }

    /**
     * 初始化登录请求
     *
     * @param params
     */
    private void iniRequest(RequestParams params) {
        request = new HttpRequest(true, "https://app.courses.example/App/Login",
                params, new LoginCallback());
    }

    /**
     * 设置用户名和密码
     *
     * @param phone
     * @param password
     */
    public void setUserNameAndPwd(String phone, String password) {
        // Nothing changes if either value is null. The fields are set in initViews, so this only
        // works after that has run.
        if (phone != null && password != null) {
            phoneEdit.setText(phone);
            pwdEdit.setText(password);
        }
    }

    /**
     * 输入框震动
     *
     * @param view
     */
    private void shakeView(EditText view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }

    /**
     * 验证输入框是否符合输入条件
     *
     * @return
     */
    private boolean validateInput() {
        // The phone is checked first, so when both fields are empty only the phone field shakes
        // and the method returns false.
        boolean flag = false;
        if (EditTextUtils.isNull(phoneEdit)) {
            shakeView(phoneEdit);
        } else if (EditTextUtils.isNull(pwdEdit)) {
            shakeView(pwdEdit);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_findpwd_zh_frag:// 找回密码
                Bundle bundle = new Bundle();
                bundle.putString("from", "ZhanghaologinFragment");
                startActvity(GetPwdActivity.class, bundle);
                break;
            case R.id.tv_login_zh_frag:// 登录
                if (validateInput()) {
                    // String.getBytes without a charset uses the platform default. The trimmed
                    // password goes through DesUtil.encrypt and then Base64Util.encode, and only
                    // that text is sent as pwd.
                    byte[] pwdBytes = pwdEdit.getText().toString().trim()
                            .getBytes();
                    String encode = Base64Util.encode(DesUtil.encrypt(pwdBytes));
                    // Replacing params on the one request means repeated clicks reuse it with the
                    // latest input.
                    request.replaceParam("phone", phoneEdit.getText()
                            .toString().trim());
                    request.replaceParam("pwd", encode);
                    request.doNet();
                }
                break;
            case R.id.see_pwd_zh_frag:// 是否显示密码
                // The content description doubles as the toggle state. When it reads 不可见 (not
                // visible), the password is shown as plain text; any other value, including none,
                // masks it again.
                if ("不可见".equals(seePwdView.getContentDescription())) {
                    seePwdView.setImageResource(R.drawable.see);
                    seePwdView.setContentDescription("可见");
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    seePwdView.setImageResource(R.drawable.unsee);
                    seePwdView.setContentDescription("不可见");
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            default:
                break;
        }
    }

    private class LoginCallback extends JsonCallback<LoginResponse> {

        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // The server message is shown whether or not the login succeeded.
            Toast.makeText(activity, loginResponse.getMessage(),
                    Toast.LENGTH_SHORT).show();
            if ("true".equals(loginResponse.getResult())) {
                UserInfoSaver userInfoSaver = new UserInfoSaver(preferences,
                        loginResponse);
                userInfoSaver.saveDate();
                // fromDialog is checked before isTehui, and in both of those cases the activity
                // closes; otherwise MainActivity is started without finishing this one.
                if (LoginActivity.fromDialog) {
                    activity.finish();
                } else {
                    if (LoginActivity.isTehui) {
                        // The login_success_tehui preference is written before the activity
                        // closes.
                        preferences.saveData("login_success_tehui", "yes");
                        activity.finish();
                    } else {
                        startActivity(new Intent(activity,
                                MainActivity.class));
                    }
                }
            }
        }
        @Override
        public void onError() {
            // Only a network prompt is shown, and the input fields keep their text.
            Toast.makeText(activity, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onFinish() {
        }
    }
}
