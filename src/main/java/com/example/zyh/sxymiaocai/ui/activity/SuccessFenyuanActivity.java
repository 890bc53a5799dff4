/*
 * Registers the user for a course at a chosen court after collecting a name and a phone number.
 * initDatas fetches the court list and prepares a registration request. CourtsCallback fills the
 * court card from the first entry, and onEvent replaces it when an action-12 EventMessage arrives.
 * On the button tap the inputs are checked, and the current courtId, phone and name go into the
 * prepared request before it is sent. RegisterCallback then posts action 15, shows a dialog and
 * schedules a delayed handler message.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.CourtDetailResponse;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.util.EmailChecker;
import com.example.zyh.sxymiaocai.util.IpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuccessFenyuanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleText;
    private TextView selectText;
    private Button getCodeButton;
    private TextView recommendText;
    private TextView fenyuanNameText;
    private TextView userText;
    private TextView addressText;
    /**
     * Stays 0 until CourtsCallback or onEvent sets it; whichever of the two runs last decides the
     * value sent at registration.
     */
    private int courtId = 0;
    private EditText phoneEdit;
    EditText nameEdit;
    private HttpRequest courtsRequest;
    private HttpRequest regRequest;
    private PreferenceHelper storage;
    Dialog dialog;

    /**
     * Receives message 1, queued 3000 ms after a successful registration has shown its dialog.
     */
    private Handler handler = new SuccessFenyuanHandler(this);

    @Override
    public int setRootView() {
        return R.layout.activity_successfenyuan;
    }

    @Override
    public void initViews() {
        storage = new PreferenceHelper(activity);
        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(R.id.tv_name_title_layout);
        selectText = (TextView) findViewById(R.id.tv_select_fenyuan_acti);
        getCodeButton = (Button) findViewById(R.id.bt_huoqu_tingkema_fenyuan);
        recommendText = (TextView) findViewById(R.id.tv_tuijian_visible_fenyuan);
        fenyuanNameText = (TextView) findViewById(R.id.tv_fenyuan_name_select);
        userText = (TextView) findViewById(R.id.tv_fenyuan_user_acti);
        addressText = (TextView) findViewById(R.id.tv_fenyuan_adress_acti);
        nameEdit = (EditText) findViewById(R.id.edt_name_fenyuan_acti);
        phoneEdit = (EditText) findViewById(R.id.edt_phone_fenyuan_acti);


        titleText.setText("报名去分院上课");
        backImage.setOnClickListener(this);
        selectText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // Registers for EventBus so the branch picked in FenyuanSelectActivity reaches onEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(activity);
        nameEdit.addTextChangedListener(new NameLengthWatcher(this));
    }

    @Override
    public void initDatas() {
        RequestParams params = new RequestParams();
        params.addParam("ipaddress", IpUtil.getLocalIp(activity));
        // Both requests are created here: the court list is fetched at once, while the
        // registration request is only prepared and is sent later from onClick.
        courtsRequest = new HttpRequest(true, "https://app.school.example/api/getCourtsDetail", params, new CourtsCallback());
        courtsRequest.doNet();
        buildRegisterRequest();

    }

    /**
     * Built while the name and phone fields are still empty and courtId may still be 0. course_id
     * and user_id are read from preferences now and stay fixed, while onClick replaces courts_id,
     * mobile and username before each send.
     */
    private void buildRegisterRequest() {
        RequestParams params = new RequestParams();

        params.addParam("course_id", storage.getData("live_courseId"));

        params.addParam("user_id", storage.getData("uid"));

        params.addParam("type", 1);

        params.addParam("courts_id", courtId);

        params.addParam("username", nameEdit.getText().toString().trim());

        params.addParam("mobile", phoneEdit.getText().toString().trim());
        regRequest = new HttpRequest(true, "https://app.school.example/api/insertCourseReg", params, new RegisterCallback());

    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Only action 12 carries a court choice; other actions on the bus are ignored here. The
        // MAIN thread mode is what lets this method touch views, and it also hides recommendText
        // once a choice arrives.
        if (eventMessage.getAction() == 12) {
            fenyuanNameText.setText(eventMessage.getData());
            userText.setText(eventMessage.getTwo_data());
            addressText.setText(eventMessage.getThree_data());
            recommendText.setVisibility(View.GONE);
            courtId = eventMessage.getCourId();

        }
    }

    private void shake(EditText editText) {
        editText.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.shake));
    }

    /**
     * Checks the name before the phone, so only the first empty field shakes. Returns true only
     * when EditTextUtils.isNull reports neither field as empty.
     */
    private boolean checkInput() {
        boolean filled = false;

        if (EditTextUtils.isNull(nameEdit)) {
            shake(nameEdit);
        } else if (EditTextUtils.isNull(phoneEdit)) {
            shake(phoneEdit);
        } else {
            filled = true;
        }
        return filled;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_fenyuan_acti:
                startActivity(new Intent(activity, FenyuanSelectActivity.class));
                break;
            case R.id.bt_huoqu_tingkema_fenyuan:
                if (checkInput()) {
                    // Runs only after the emptiness check, so a number in a bad format gives a
                    // toast rather than a shake.
                    if (!EmailChecker.isPhoneNum(phoneEdit.getText().toString().trim())) {
                        Toast.makeText(activity, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                    } else {
                        String phone = phoneEdit.getText().toString().trim();
                        String name = nameEdit.getText().toString().trim();
                        // The three values are replaced at click time because the request object
                        // was built in initDatas with the values of that moment; courtId here is
                        // whatever was last set.
                        regRequest.replaceParam("courts_id", courtId);
                        regRequest.replaceParam("mobile", phone);
                        regRequest.replaceParam("username", name);
                        regRequest.doNet();
                    }


                }
                break;
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
        }


    }

    class RegisterCallback extends JsonCallback<SimpleResponse> {
        /**
         * Holds the outer activity, used as the context for the dialogs and toasts below.
         */
        final SuccessFenyuanActivity activity = SuccessFenyuanActivity.this;
        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(SimpleResponse response) {
            // An expired-token message opens DialogUtil's dialog and wipes stored preferences
            // instead of showing a result.
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                storage.clearData();
            } else {
                if ("true".equals(response.getResult())) {
                    // Action 15 is posted before the dialog opens. Message 1 is queued on handler
                    // for 3000 ms later, and the dismiss listener is given this callback.
                    EventBus.getDefault().post(new EventMessage(15, "success fenyuan"));
                    dialog = new Dialog(activity, R.style.dialog);
                    dialog.setContentView(R.layout.dialog_huoqu_tingkema_fenyuan);
                    dialog.show();
                    handler.sendEmptyMessageDelayed(1, 3000L);

                    dialog.setOnDismissListener(new FenyuanDismissListener(this));


                } else {
                    // Any result other than "true" shows the server message as it is.
                    Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError() {
            Toast.makeText(activity, R.string.netErr, Toast.LENGTH_SHORT).show();
        }
    }

    class CourtsCallback extends JsonCallback<CourtDetailResponse> {
        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(CourtDetailResponse response) {
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                storage.clearData();
            } else if ("true".equals(response.getResult()) && response.getData().getPage().size() > 0) {
                // Only the first entry of the returned page is used as the default branch; with
                // none, the user picks one.
                userText.setText(response.getData().getPage().get(0).getMoveName() + ": " + response.getData().getPage().get(0).getMoveMobile());
                fenyuanNameText.setText(response.getData().getPage().get(0).getName());
                addressText.setText(response.getData().getPage().get(0).getAddress());
                courtId = response.getData().getPage().get(0).getId();
            }
        }

        @Override
        public void onError() {
            Toast.makeText(activity, R.string.netErr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initViews, so events stop reaching onEvent once this screen
        // is gone.
        EventBus.getDefault().unregister(activity);
        super.onDestroy();
    }

}
