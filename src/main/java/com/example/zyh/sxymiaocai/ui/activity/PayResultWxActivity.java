/*
 * Shows the result of a WeChat payment and the paid order's details. initDatas reads the result
 * code from the launching intent; on code 0 it builds a status request from the stored user id and
 * prepay id, shows a progress dialog and posts a delayed message to the handler. PayResultCallback
 * sends the same request again while the server answers "wait". On "true" it fills the detail
 * views, posts EventBus messages and saves preferences; for VIP cards it then calls
 * exitOnDoubleBack to store the VIP data and replace the expiry countdown. initDatas relies on
 * prefs and the views that initViews assigns.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.SXYApplication;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.entity.OrderListResponse;
import com.example.zyh.sxymiaocai.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果界面
 */
public class PayResultWxActivity extends BaseActivity {

    private TextView titleView;
    private ImageView backButton;
    private LinearLayout infoLayout;//交易详情布局
    private TextView cardTypeView;//交易详情卡片类型
    private TextView priceView;//交易详情价格
    private TextView timeView;//交易详情支付时间
    private TextView orderNoView;//交易详情订单号
    private TextView resultView;//交易结果
    private TextView descriptView;//交易描述
    private PreferenceHelper prefs;
    /**
     * Filled from the order's member record before exitOnDoubleBack reads it, so the empty default
     * is only seen before a VIP payment succeeds.
     */
    private String vipEndDate = "";//vip到期时间
    private String vipType = "";//vip类型

    ProgressDialog progressDialog;

    /**
     * Handler处理延时查询支付结果
     */
    private Handler handler = new ResultHandler(this);

    @Override
    public int setRootView() {
        return R.layout.activity_payresult_wx;
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        infoLayout = (LinearLayout) findViewById(R.id.ll_xinxi_payresult_acti);
        cardTypeView = (TextView) findViewById(R.id.tv_card_type_payresult_acti);
        priceView = (TextView) findViewById(R.id.tv_price_payresult_acti);
        timeView = (TextView) findViewById(R.id.tv_time_payresult_acti);
        orderNoView = (TextView) findViewById(R.id.tv_dingdan_payresult_acti);
        resultView = (TextView) findViewById(R.id.tv_payresult_acti);
        descriptView = (TextView) findViewById(R.id.tv_descript_pay_result);
        prefs = new PreferenceHelper(this);

        titleView.setText("交易详情");
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void initDatas() {
        Intent payIntent = getIntent();
        // A missing extra defaults to 0, so it takes the same path as a reported success.
        int errorCode = payIntent.getIntExtra("err_code",0);
        if(errorCode==0){
            RequestParams params = new RequestParams();
            params.addParam("user_id",prefs.getData("uid"));
            params.addParam("prepay_id",prefs.getData("wx_prepayid"));

            // The request is only built here; this method never sends it, it only posts message 1
            // to the handler 3000 ms later.
            payRequest = new HttpRequest(true, "https://app.payment.example/Shop/getWechatPayNotifyToApp", params, new PayResultCallback());
            progressDialog = ProgressDialog.show(activity, "", "获取支付结果中，请稍候...",
                    true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            handler.sendEmptyMessageDelayed(1,3000);
        } else if(errorCode==-1){
            resultView.setText("支付失败");
            resultView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        } else {
            resultView.setText("支付已取消");
            resultView.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned only on the code-0 path and reused by the callback, so each poll repeats the same
     * user and prepay parameters.
     */
    HttpRequest payRequest;

    class PayResultCallback extends JsonCallback<OrderListResponse> {

        @Override
        public void onSuccess(OrderListResponse orderListResponse) {
            // Each "wait" reply sends the request again right away, so polling goes on until the
            // server returns a different result.
            if("wait".equals(orderListResponse.getResult())){
                payRequest.doNet();
            } else if("true".equals(orderListResponse.getResult())){
                resultView.setText("支付成功");
                resultView.setVisibility(View.VISIBLE);

                // On "true" the page list must hold at least one order; every read below uses
                // entry 0.
                String cardType = orderListResponse.getData().getPage().get(0).getCardType();
                // Both VIP card types post event 25 and store the member type and end date; the
                // two special-offer types post event 27 and set "pay_tehui_success". Any other
                // card type leaves the type and description views unchanged but still fills price,
                // time and order number.
                if("YEARCARD".equals(cardType)){
                    //vip年卡
                    EventBus.getDefault().post(new EventMessage(25, "true"));
                    cardTypeView.setText("VIP年卡");
                    descriptView.setText("商学院会员在线开通");
                    vipEndDate = orderListResponse.getData().getPage().get(0).getMemberRecord().getEndDate();
                    vipType = orderListResponse.getData().getPage().get(0).getMemberRecord().getMemberType()+"";
                    exitOnDoubleBack();

                } else if("MONTHCARD".equals(cardType)){
                    //vip月卡
                    EventBus.getDefault().post(new EventMessage(25, "true"));
                    cardTypeView.setText("VIP月卡");
                    descriptView.setText("商学院会员在线开通");
                    vipEndDate = orderListResponse.getData().getPage().get(0).getMemberRecord().getEndDate();
                    vipType = orderListResponse.getData().getPage().get(0).getMemberRecord().getMemberType()+"";
                    exitOnDoubleBack();

                } else if("TH199".equals(cardType)){
                    //特惠课程
                    EventBus.getDefault().post(new EventMessage(27, "success"));
                    cardTypeView.setText(orderListResponse.getData().getPage().get(0).getRealPrice()+"特惠课程套餐");
                    descriptView.setText("特惠课程在线购买");
                    prefs.saveData("pay_tehui_success","yes");
                } else if("TH999".equals(cardType)){
                    //特惠课程
                    EventBus.getDefault().post(new EventMessage(27, "success"));
                    cardTypeView.setText(orderListResponse.getData().getPage().get(0).getRealPrice()+"特惠课程套餐");
                    descriptView.setText("特惠课程在线购买");
                    prefs.saveData("pay_tehui_success","yes");
                }

                // The yuan sign is prepended to the raw real price, so a price of 199 shows as
                // "￥199".
                priceView.setText("￥"+orderListResponse.getData().getPage().get(0).getRealPrice());
                timeView.setText(orderListResponse.getData().getPage().get(0).getPayTime());
                orderNoView.setText(orderListResponse.getData().getPage().get(0).getExternalOrderNo());
                infoLayout.setVisibility(View.VISIBLE);

                // Read separately from the card type: "yes", "no" and "tehui" post events 23, 24
                // and 26, and any other value or none posts nothing.
                String isKTDB = prefs.getData("kt_dianbo");
                if("yes".equals(isKTDB)){
                    //开通点播成功
                    EventBus.getDefault().post(new EventMessage(23, "pay_success"));
                } else if("no".equals(isKTDB)){
                    EventBus.getDefault().post(new EventMessage(24, "pay_success"));
                } else if("tehui".equals(isKTDB)){
                    EventBus.getDefault().post(new EventMessage(26, "pay_success"));
                }
            } else if("false".equals(orderListResponse.getResult())){
                // The server's message is shown as is; the detail layout stays in whatever state
                // initDatas left it.
                Toast.makeText(activity, orderListResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError() {
            // as on "false", a toast tells of it; the result stays unknown
            Toast.makeText(activity, R.string.netErr, Toast.LENGTH_SHORT).show();
        }

        /**
         * Left empty, so finishing a request triggers no extra step here.
         */
        @Override
        public void onFinish() {

        }
    }

    /**
     * Saves the VIP type and end date to preferences, then stops any running countdown thread
     * before possibly starting a new one, so two countdowns never run at once from this path.
     */
    private void exitOnDoubleBack(){
        prefs.saveData("vip",vipType);
        prefs.saveData("vipdate",vipEndDate);
        long now = System.currentTimeMillis();
        long vipEndMillis = DateUtil.parseTime(vipEndDate);
        if(SXYApplication.countdownThread!=null){
            if(SXYApplication.countdownThread.isAlive())
                SXYApplication.countdownThread.stop();
        }
        // An end date already past starts nothing, and the old thread has already been stopped.
        if(now<vipEndMillis){
            //一天内到期则启动倒计时
            if((vipEndMillis-now)<=1000*60*60*24){
                new SXYApplication.VipCountdownThread(vipEndMillis-now).start();
            }
        }
    }
}
