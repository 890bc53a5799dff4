/*
 * Logs a user in with a phone number and an SMS code. The code button checks the phone format,
 * starts a 60-second countdown on itself and passes the number to SmsCodeRequester. The login
 * button needs both fields filled, rechecks the phone format and posts them with flag dt.
 * LoginCallback stores the user data when the result is true, then either closes the host activity
 * or opens MainActivity, depending on static flags of LoginActivity, and onDestroy cancels any
 * running countdown.
 */
package com.example.zyh.sxymiaocai.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseFragment;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.activity.LoginActivity;
import com.example.zyh.sxymiaocai.ui.activity.MainActivity;
import com.example.zyh.sxymiaocai.ui.entity.LoginResponse;
import com.example.zyh.sxymiaocai.util.ButtonTimer;
import com.example.zyh.sxymiaocai.util.EmailChecker;
import com.example.zyh.sxymiaocai.util.SmsCodeRequester;
import com.example.zyh.sxymiaocai.util.UserInfoSaver;

/**
 * 动态登录界面
 */

public class DongtailoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText edt_phone;
    private EditText edt_yzm;
    private TextView huoqu_yzm;
    private TextView tv_login;
    private HttpRequest httpRequest;
    private PreferenceHelper preferenceHelper;

    private ButtonTimer buttonTimer;

    @Override
    public int setRootView() {
        return R.layout.fragment_dongtailogin;
    }

    @Override
    public void initViews() {
        edt_phone = (EditText) rootView.findViewById(R.id.edt_sjh_dt_frag);
        edt_yzm = (EditText) rootView.findViewById(R.id.edt_yzm_dt_frag);
        huoqu_yzm = (TextView) rootView.findViewById(R.id.huoqu_yzm_dt_frag);
        tv_login = (TextView) rootView.findViewById(R.id.tv_login_dt_frag);
        preferenceHelper = new PreferenceHelper(activity);
        // 添加点击事件监听
        tv_login.setOnClickListener(this);
        huoqu_yzm.setOnClickListener(this);
    }

    @Override
    public void initDatas() {

    }

    /**
     * edt晃动效果显示
     *
     * @param edt 需要晃动的输入框
     */
    private void shakeView(EditText edt) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.shake);
        edt.startAnimation(animation);
    }

    /**
     * 检查登录信息
     *
     * @return 是否通过
     */
    private boolean checkInputs() {
        boolean result = false;
        // Fields are checked in order and only the first empty one shakes; with both empty, only
        // the phone field shakes.
        if (EditTextUtils.isNull(edt_phone)) {
            //抖动edit
            shakeView(edt_phone);
        } else if (EditTextUtils.isNull(edt_yzm)) {
            //抖动
            shakeView(edt_yzm);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huoqu_yzm_dt_frag:
                // The format check comes before the timer and the code request, so an invalid
                // number only produces a toast.
                if (!EmailChecker.isPhoneNum(edt_phone.getText().toString().trim())) {
                 Toast.makeText(activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                }
                else {
                    String mobilePhone=edt_phone.getText().toString().trim();
                    // 添加定时器
                    buttonTimer = ButtonTimer.getInstance(60000,1000,huoqu_yzm);
                    buttonTimer.start();
                    // 发送验证码请求，到用户手机
                    SmsCodeRequester.getInstance(activity, "https://app.courses.example/api/getYZCode", mobilePhone);

                }

                break;
            case R.id.tv_login_dt_frag:
                // Emptiness is checked first, so an empty phone field shakes instead of showing
                // the format toast.
                if (checkInputs()){
                    // 先检查手机号
                    if (EmailChecker.isPhoneNum(edt_phone.getText().toString().trim())){
                        // 封装参数并发送
                       RequestParams params=new RequestParams();
                        // 确定登录方式
                        params.addParam("flag","dt");
                        // 封装验证码
                        params.addParam("randnum",edt_yzm.getText().toString().trim());
                        // 封装手机号
                        params.addParam("phone",edt_phone.getText().toString().trim());
                        // 配置请求信息
                       httpRequest=new HttpRequest(true, "https://app.courses.example/api/Login",params,new LoginCallback());
                        // 进行发送请求
                        httpRequest.doNet();
                    }else {
                        Toast.makeText(activity,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // buttonTimer is only set after a valid code request, so it can still be null here;
        // cancelling ends the countdown this fragment started.
        if (buttonTimer != null) {
            buttonTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 登录请求回调
     */
    private class LoginCallback extends JsonCallback<LoginResponse> {

        @Override
        public void onSuccess(LoginResponse response) {
            // The server message is shown whatever the result, so a failed login is reported only
            // through it.
            Toast.makeText(activity,response.getMessage(),Toast.LENGTH_SHORT).show();

            if ("true".equals(response.getResult())){
                //处理登录成功，存储登录数据
                new UserInfoSaver(preferenceHelper,response).saveDate();
                //先判断是否来自zhifudialog
                if (LoginActivity.fromDialog){
                    // The dialog flag is checked first, so when both flags are set the activity
                    // closes without storing login_success_tehui.
                    activity.finish();
                }else {

                    //再判断是否来自特惠页面
                    if (LoginActivity.isTehui){
                        // 设置登录成功状态,
                        preferenceHelper.saveData("login_success_tehui","yes");
                        activity.finish();
                    }else {
                        // MainActivity is started without finishing the current activity.
                        startActivity(new Intent(activity,MainActivity.class));
                    }

                }
            }
        }

        @Override
        public void onError() {
            Toast.makeText(activity,"请检查您的网络",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {

        }
    }
}
