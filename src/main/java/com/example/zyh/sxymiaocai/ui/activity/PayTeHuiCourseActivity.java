/*
 * Runs the purchase screen for a discounted course sold at one of two fixed prices, paid through
 * the WeChat SDK, with an optional invoice. initDatas maps the passed-in price to a vipId, fetches
 * course details, and loads two invoice option lists. Their callbacks fill the picker lists and
 * preselect the first entry. The invoice switch stores "yes" or "no" under "kai_piao" in
 * preferences. That stored flag, not the switch, decides whether the pay button validates invoice
 * fields and what buildPayParams sends. The screen registers with the default EventBus in
 * initViews, unregisters in onDestroy, and closes on a matching success event.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxylibrary.util.StringUtil;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.ItemResponse;
import com.example.zyh.sxymiaocai.ui.entity.ProductResponse;
import com.example.zyh.sxymiaocai.ui.entity.WechatPayResponse;
import com.example.zyh.sxymiaocai.ui.views.WheelView;
import com.example.zyh.sxymiaocai.util.EmailChecker;
import com.example.zyh.sxymiaocai.util.IpUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click and checked-change listener, so onClick dispatches on view id and
 * onCheckedChanged serves only the invoice switch.
 */
public class PayTeHuiCourseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backButton;
    private TextView titleText;//标题
    private Switch invoiceSwitch;//是否开具发票
    private LinearLayout invoiceLayout;//发票布局
    private Button payButton;//购买
    private PreferenceHelper dataStore;
    private TextView courseNameText,validityText,priceText;
    /**
     * Holds the price string passed in under "price_tehui"; only "19.9" and "99.9" map to a vipId,
     * and any other value leaves vipId empty.
     */
    private String coursePrice = "";
    private HttpRequest courseRequest, invoiceTypeRequest, invoiceContentRequest;
    private ImageView courseImage;//课程封面
    /**
     * Static, so it is shared by every instance of this screen and replaced each time initViews
     * runs; PrepayCallback sends its PayReq through it.
     */
    private static IWXAPI wxApi;
    private float screenWidth;
    //发票控件
    TextView invoiceTypeText;//发票种类
    TextView invoiceTitleText;//发票抬头
    EditText invoiceTitleEdit;//公司名称
    EditText taxNumberEdit;//税号
    TextView invoiceContentText;//发票内容
    TextView addressLabelText;//邮寄地址或电子邮箱
    EditText emailEdit;
    PopupWindow popupWindow;
    /**
     * Starts empty; initDatas adds "个人" and "公司", and the title picker shows them in that order.
     */
    private List<String> titleOptions = new ArrayList<>();//发票抬头选项
    List<String> contentOptions = new ArrayList<>();//发票内容选项
    List<String> typeOptions = new ArrayList<>();//发票类型选项
    /**
     * typeOptions/typeItems and contentOptions/contentItems are filled in one loop each, so index
     * i names the same item in both lists; the callbacks append without clearing, so each
     * successful load adds entries.
     */
    List<ItemResponse.ItemPage.ItemSummary> contentItems = new ArrayList<>();//发票内容模型
    List<ItemResponse.ItemPage.ItemSummary> typeItems = new ArrayList<>();//发票种类模型
    /**
     * Id of the chosen invoice content; stays 0 until the content list loads, which sets it to the
     * first item's id, and is sent as "applytype".
     */
    int applyType = 0;
    /**
     * Id of the chosen invoice kind, sent as "type"; set from the first loaded item, 0 before
     * that.
     */
    int invoiceTypeId = 0;//发票类型id
    /**
     * Filled only by the price mapping in initDatas and sent as "vipId" in both the course query
     * and the pay parameters.
     */
    private String vipId = "";
    @Override
    public int setRootView() {
        return com.example.zyh.sxymiaocai.R.layout.activity_paytehuicourse;
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(com.example.zyh.sxymiaocai.R.id.imgv_back_title_layout);
        titleText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_name_title_layout);
        invoiceSwitch = (Switch) findViewById(com.example.zyh.sxymiaocai.R.id.switch_kaiguan_onlinebuy_acti);
        invoiceLayout = (LinearLayout) findViewById(com.example.zyh.sxymiaocai.R.id.ll_iskai_fapaio_acti);
        invoiceTypeText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_fapiao_leixing_acti);
        invoiceTitleText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_fapiao_taitou_acti);
        invoiceTitleEdit = (EditText) findViewById(com.example.zyh.sxymiaocai.R.id.edt_fapiao_taitou_tehui_acti);
        taxNumberEdit = (EditText) findViewById(com.example.zyh.sxymiaocai.R.id.edt_shuihao_tehui_acti);
        invoiceContentText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_fapiao_content_acti);
        addressLabelText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_adress_onlinebuy_acti);
        emailEdit = (EditText) findViewById(com.example.zyh.sxymiaocai.R.id.edt_adress_fapiao_online_acti);
        payButton = (Button) findViewById(com.example.zyh.sxymiaocai.R.id.bt_zhifu_onlinebuy_acti);
        courseImage = (ImageView) findViewById(com.example.zyh.sxymiaocai.R.id.imgv_course_tehui_payacti);
        courseNameText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_timu_tehui_payacti);
        validityText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_qixian_tehui_payacti);
        priceText = (TextView) findViewById(com.example.zyh.sxymiaocai.R.id.tv_pirce_tehui_payacti);
        //初始化微信
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        titleText.setText("在线购买特惠课程");
        backButton.setOnClickListener(this);
        invoiceSwitch.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        invoiceContentText.setOnClickListener(this);
        invoiceTypeText.setOnClickListener(this);
        invoiceTitleText.setOnClickListener(this);
        // Caps are 30 characters for the company title, 20 for the tax number and 50 for the email
        // or address; LengthLimitWatcher trims anything typed past them.
        invoiceTitleEdit.addTextChangedListener(new LengthLimitWatcher(30, invoiceTitleEdit));
        taxNumberEdit.addTextChangedListener(new LengthLimitWatcher(20, taxNumberEdit));
        emailEdit.addTextChangedListener(new LengthLimitWatcher(50, emailEdit));
        // Makes onEvent live; the matching unregister is in onDestroy.
        EventBus.getDefault().register(activity);
    }

    @Override
    public void initDatas() {
        //获取屏幕宽
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // Sizes the cover to a third of the screen width at a 3:2 ratio, e.g. a 1080 px wide
        // screen gives 360 x 240.
        ViewGroup.LayoutParams lp=courseImage.getLayoutParams();
        lp.width=(int)(screenWidth/3.0f);
        lp.height=(int)(screenWidth/3.0f*2.0f/3.0f);
        courseImage.setLayoutParams(lp);

        dataStore = new PreferenceHelper(activity);
        // Resets the stored flag on every start. setChecked(false) fires no callback when the
        // switch is already off, so without this a leftover "yes" would trigger invoice validation
        // while the switch shows off.
        dataStore.saveData("kai_piao", "no");
        invoiceSwitch.setChecked(false);

        coursePrice = getData().getString("price_tehui");
        RequestParams params = new RequestParams();
        // Exact string match, so "19.90" or "99" fall through and no vipId parameter is added.
        if ("19.9".equals(coursePrice)){
            params.addParam("vipId", "11");
            vipId = "11";
        }else if("99.9".equals(coursePrice)){
            params.addParam("vipId", "12");
            vipId = "12";
        }
        courseRequest = new HttpRequest(true,
                "https://app.courses.example/api/getPreCourseTypeList", params, new CourseInfoCallback());
        courseRequest.doNet();

        // The course, type and content requests start together, and their callbacks may arrive in
        // any order, because each one touches only its own views and lists.
        requestInvoiceTypes();//发票类型

        requestInvoiceContents();//发票内容

        //发票抬头选项
        titleOptions.add("个人");
        titleOptions.add("公司");
        // Preselects the personal title, so validation passes the title check and buildPayParams
        // sends titleType "1" until the user picks otherwise.
        invoiceTitleText.setText(titleOptions.get(0));
    }

    /**
     * 获取发票类型
     */
    private void requestInvoiceTypes(){
        // Shares its endpoint with requestInvoiceContents; "type" 0 selects invoice kinds, and
        // InvoiceTypeCallback fills typeOptions from the reply.
        RequestParams params = new RequestParams();
        params.addParam("type", 0);
        invoiceTypeRequest = new HttpRequest(true,
                "https://app.courses.example/api/getInvoiceApplySetList", params, new InvoiceTypeCallback());
        invoiceTypeRequest.doNet();
    }

    /**
     * 获取发票内容
     */
    private void requestInvoiceContents(){
        // Same endpoint as requestInvoiceTypes, but "type" 1 asks for invoice contents, handled by
        // InvoiceContentCallback.
        RequestParams params = new RequestParams();
        params.addParam("type", 1);
        invoiceContentRequest = new HttpRequest(true,
                "https://app.courses.example/api/getInvoiceApplySetList", params, new InvoiceContentCallback());
        invoiceContentRequest.doNet();
    }

    RequestParams payParams;
    /**
     * Rebuilds payParams from scratch on each pay tap, so earlier choices do not carry over. Only
     * the vipId, invoice fields, userId from the stored "uid" and the local IP are added here.
     */
    private void buildPayParams(){
        payParams = new RequestParams();
        payParams.addParam("vipId", vipId);
        if ("yes".equals(dataStore.getData("kai_piao"))){
            payParams.addParam("isOpen", 1);
            payParams.addParam("type", invoiceTypeId);
            // Decides by the displayed title text; a personal title sends titleType "1" with no
            // title or tax, and anything else sends "0" with the trimmed company name and tax
            // number.
            if ("个人".equals(invoiceTitleText.getText().toString())){
                payParams.addParam("titleType", "1");
            }else{
                payParams.addParam("titleType", "0");
                payParams.addParam("title", invoiceTitleEdit.getText().toString().trim());
                payParams.addParam("tax", taxNumberEdit.getText().toString().trim());
            }
            payParams.addParam("applytype", applyType);
            // The same field holds an email for 电子发票 or a postal address for 纸质发票, and is sent
            // under "email" either way.
            payParams.addParam("email", emailEdit.getText().toString().trim());
        }else{
            payParams.addParam("isOpen", 0);
        }
        payParams.addParam("userId", dataStore.getData("uid"));
        payParams.addParam("Spbill_create_ip", IpUtil.getLocalIp(activity));
    }

    HttpRequest infoRequest;
    @Override
    public void onClick(View v) {
        // The three picker cases build the same dialog layout and wheel, differing only in the
        // option list and the confirm listener.
        switch (v.getId()){
            case com.example.zyh.sxymiaocai.R.id.imgv_back_title_layout:
                killSelf();
                break;
            //发票类型
            case com.example.zyh.sxymiaocai.R.id.tv_fapiao_leixing_acti:
                final Dialog typeDialog = new Dialog(activity, com.example.zyh.sxymiaocai.R.style.dialog);
                typeDialog.setContentView(com.example.zyh.sxymiaocai.R.layout.wheelview_dialog_fapiao_content);
                typeDialog.show();
                WheelView typeWheelView = (WheelView) typeDialog.findViewById(com.example.zyh.sxymiaocai.R.id.wheelview_fapiaocontent);
                TextView typeOkText = (TextView) typeDialog.findViewById(com.example.zyh.sxymiaocai.R.id.tv_confirm_wheelview);
                typeWheelView.setOffset(2);
                // Receives the list filled by the matching load callback; if that load has not
                // succeeded yet, the wheel gets an empty list.
                typeWheelView.setItems(typeOptions);
                typeOkText.setOnClickListener(new InvoiceTypeClickListener(this, typeWheelView, typeDialog));
                break;
            //发票抬头
            case com.example.zyh.sxymiaocai.R.id.tv_fapiao_taitou_acti:
                final Dialog titleDialog = new Dialog(activity, com.example.zyh.sxymiaocai.R.style.dialog);
                titleDialog.setContentView(R.layout.wheelview_dialog_fapiao_content);
                titleDialog.show();
                WheelView titleWheelView = (WheelView) titleDialog.findViewById(com.example.zyh.sxymiaocai.R.id.wheelview_fapiaocontent);
                TextView titleOkText = (TextView) titleDialog.findViewById(com.example.zyh.sxymiaocai.R.id.tv_confirm_wheelview);
                titleWheelView.setOffset(2);
                titleWheelView.setItems(titleOptions);
                titleOkText.setOnClickListener(new InvoiceTitleClickListener(this, titleWheelView, titleDialog));
                break;
            //发票内容
            case com.example.zyh.sxymiaocai.R.id.tv_fapiao_content_acti:
                final Dialog dialog = new Dialog(activity, com.example.zyh.sxymiaocai.R.style.dialog);
                dialog.setContentView(com.example.zyh.sxymiaocai.R.layout.wheelview_dialog_fapiao_content);
                dialog.show();
                WheelView contentWheelView = (WheelView) dialog.findViewById(com.example.zyh.sxymiaocai.R.id.wheelview_fapiaocontent);
                TextView contentOkText = (TextView) dialog.findViewById(com.example.zyh.sxymiaocai.R.id.tv_confirm_wheelview);
                contentWheelView.setOffset(2);
                contentWheelView.setItems(contentOptions);
                contentOkText.setOnClickListener(new InvoiceContentClickListener(this, contentWheelView, dialog));
                break;
            //支付
            case com.example.zyh.sxymiaocai.R.id.bt_zhifu_onlinebuy_acti:
                // Validation runs only when the stored flag is "yes"; a failed check returns
                // before params are built or the popup opens.
                if ("yes".equals(dataStore.getData("kai_piao"))) {
                    if(!validateInvoice())return;
                }
                buildPayParams();
                popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                // Gives the focusable popup a non-null but empty background, which older Android
                // versions need before a touch outside or back press dismisses it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                final View view = getLayoutInflater().inflate(com.example.zyh.sxymiaocai.R.layout.zhifu_popwindow_buyvip, null);
                popupWindow.setContentView(view);
                //微信支付
                TextView wechatPayText = (TextView) view.findViewById(com.example.zyh.sxymiaocai.R.id.tv_pay_weixin);
                //支付金额
                TextView priceText = (TextView) view.findViewById(com.example.zyh.sxymiaocai.R.id.tv_zhifu_price);
                // The local priceText shadows the field, so this.priceText reads the page price,
                // which already carries "￥", giving e.g. "￥19.9元".
                priceText.setText(this.priceText.getText()+"元");
                wechatPayText.setOnClickListener(new WechatPayClickListener(this));
                //设置背景透明度
                backgroundAlpha(0.4f);
                //弹窗消失的监听
                popupWindow.setOnDismissListener(new BackgroundDismissListener(this));
                // Anchoring to payButton only supplies a window token; Gravity.BOTTOM places the
                // popup at the bottom of the screen.
                popupWindow.showAtLocation(payButton, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            dataStore.saveData("kai_piao", "yes");
            invoiceLayout.setVisibility(View.VISIBLE);
        }else{
            dataStore.saveData("kai_piao", "no");
            invoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the course card only when result is "true"; other results change nothing and show no
     * message.
     */
    class CourseInfoCallback extends JsonCallback<ProductResponse> {
        @Override
        public void onSuccess(ProductResponse response) {
            if ("true".equals(response.getResult())) {
                courseNameText.setText(response.getData().getName().toString().trim());
                String endTime = response.getData().getEndTime().toString().trim();
                // Expects endTime as three dash-separated parts, which become year, month and day
                // in the validity text.
                String[] strs = endTime.split("-");
                validityText.setText("有效期至："+strs[0]+"年"+strs[1]+"月"+strs[2]+"日");
                priceText.setText("￥"+response.getData().getPrice());

                // A signature from the current time gives each load a new cache key, so the cover
                // is fetched fresh rather than taken from Glide's cache.
                Glide.with(activity).load(response.getData().getPicture())
                        .placeholder(R.drawable.img_logo)
                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                        .error(R.drawable.load_failed).into(courseImage);
            }
        }

        @Override
        public void onFinish() {}

        @Override
        public void onError() {
            Toast.makeText(activity, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the server's prepay reply into a payment request for the WeChat app, unless the reply
     * reports an expired token.
     */
    class PrepayCallback extends JsonCallback<WechatPayResponse> {

        @Override
        public void onFinish() {}
        @Override
        public void onError() {
            Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onSuccess(WechatPayResponse response) {
            // An expired token shows the dialog from DialogUtil and clears the preference store
            // instead of paying.
            if ("token无效或已过期".equals(response.getMessage())){
                DialogUtil.popDialog(activity);
                dataStore.clearData();
            }else {
                String prepayId = response.getData().getPrepayid();
                // The prepay id is saved before the empty check, so an empty id also overwrites
                // any stored value; an empty id means the order was not made.
                dataStore.saveData("wx_prepayid", prepayId);
                // Only a non-empty prepay id leads to a payment request; otherwise the user sees
                // the order failure toast.
                if (response != null && !StringUtil.isEmpty(prepayId)) {
                    try {
                        PayReq req = new PayReq();
                        req.appId = response.getData().getAppid();
                        req.partnerId = response.getData().getPartnerid();
                        req.prepayId = prepayId;
                        // Fixed package value the WeChat SDK expects for app payments; the other
                        // fields are copied from the server reply unchanged.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = response.getData().getNoncestr();
                        req.timeStamp = response.getData().getTimestamp();
                        req.sign = response.getData().getSign();
                        // No result is read from sendReq here; the screen closes only through the
                        // success event handled in onEvent.
                        wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, "生成订单失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Errors are silent, so a failed load leaves the type picker empty and the type text
     * unchanged.
     */
    class InvoiceTypeCallback extends JsonCallback<ItemResponse> {

        @Override
        public void onFinish() {}

        @Override
        public void onError() {}

        @Override
        public void onSuccess(ItemResponse response) {
            if ("token无效或已过期".equals(response.getMessage())){
                DialogUtil.popDialog(activity);
                dataStore.clearData();
            }else if ("true".equals(response.getResult())) {
                for (int i = 0; i < response.getData().getPage().size(); i++) {
                    typeOptions.add(response.getData().getPage().get(i).getName());
                    typeItems.add(response.getData().getPage().get(i));
                }
                // Preselects the first kind and its id so a user who never opens the picker still
                // sends a valid type.
                invoiceTypeText.setText(response.getData().getPage().get(0).getName());
                invoiceTypeId = response.getData().getPage().get(0).getId();
                // Label and hint follow the preselected kind; any name other than these two leaves
                // them as laid out.
                if ("电子发票".equals(invoiceTypeText.getText().toString().trim())){
                    emailEdit.setText("");
                    emailEdit.setHint("请准确填写收取发票的电子邮箱");
                    addressLabelText.setText("电子邮箱");
                }else if ("纸质发票".equals(invoiceTypeText.getText().toString().trim())){
                    emailEdit.setText("");
                    emailEdit.setHint("请准确填写收取发票的地址");
                    addressLabelText.setText("邮寄地址");
                }
            }
        }
    }

    /**
     * Unlike InvoiceTypeCallback, this checks only for result "true" and has no expired-token
     * branch.
     */
    class InvoiceContentCallback extends JsonCallback<ItemResponse> {
        @Override
        public void onFinish() {}
        @Override
        public void onError() {}
        @Override
        public void onSuccess(ItemResponse response) {
            if ("true".equals(response.getResult())) {
                for (int i = 0; i < response.getData().getPage().size(); i++){
                    contentOptions.add(response.getData().getPage().get(i).getName());
                    contentItems.add(response.getData().getPage().get(i));
                }
                invoiceContentText.setText(response.getData().getPage().get(0).getName());
                // Preselects the first content's id, matching the text shown, so applyType is set
                // without opening the picker.
                applyType = response.getData().getPage().get(0).getId();
            }
        }
    }

    /**
     * 晃动提醒
     */
    private void shakeView(EditText editText){
        // Used by validateInvoice for empty text fields, where the picker checks show a toast
        // instead.
        editText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }
    /**
     * 发票验证
     */
    private boolean validateInvoice(){
        // Checks run in a fixed order, and the first failure gives its feedback and leaves the
        // result false. The checks are kind, title, company name and tax for 公司, content, then
        // email or address.
        boolean flag = false;
        if(StringUtil.isEmpty(invoiceTypeText.getText().toString())){
            Toast.makeText(activity, "请选择开具发票类型", Toast.LENGTH_SHORT).show();
        }else if(StringUtil.isEmpty(invoiceTitleText.getText().toString())){
            Toast.makeText(activity, "请选择发票抬头", Toast.LENGTH_SHORT).show();
        }else{
            // Company name and tax number are required only for the 公司 title; a personal title
            // skips both.
            if ("公司".equals(invoiceTitleText.getText().toString().trim())){
                if (EditTextUtils.isNull(invoiceTitleEdit)){
                    shakeView(invoiceTitleEdit);
                    return flag;
                }else if (EditTextUtils.isNull(taxNumberEdit)){
                    shakeView(taxNumberEdit);
                    return flag;
                }
            }
            if(StringUtil.isEmpty(invoiceContentText.getText().toString())){
                Toast.makeText(activity, "请选择开具发票内容", Toast.LENGTH_SHORT).show();
            }else if (EditTextUtils.isNull(emailEdit)){
                shakeView(emailEdit);
            }else if("电子发票".equals(invoiceTypeText.getText().toString().trim())){//类型为电子发票要验证邮箱格式
                if(!EmailChecker.checkEmail(emailEdit.getText().toString().trim())){
                    Toast.makeText(activity, "请输入正确的电子邮箱地址", Toast.LENGTH_SHORT).show();
                }else{
                    flag = true;
                }
            }else{
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(float alpha){
        // Alpha 1 is fully opaque; onClick passes 0.4 to dim the window behind the payment popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 监听输入
     * 限定长度
     */
    class LengthLimitWatcher implements TextWatcher {
        private int maxLength = 0;
        private EditText editText = null;

        public LengthLimitWatcher(int maxLength, EditText editText) {
            this.maxLength = maxLength;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();
            if (len > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                String newStr = str.substring(0, maxLength);
                // setText re-enters onTextChanged, but the new length equals maxLength, so the
                // second pass stops without trimming again.
                editText.setText(newStr);
                // Read again because setText replaces the Editable, and the cursor must be set on
                // the new one.
                editable = editText.getText();
                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    // E.g. a cursor at 23 after the paste is pulled back to 20, the new end.
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * 接收事件，结果为成功时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Runs on the main thread; any event whose action is not 27 or whose data is not "success"
        // is ignored.
        if ((event.getAction() == 27)&&"success".equals(event.getData())) {
            activity.finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; without it EventBus would keep a reference to
        // the destroyed activity and keep delivering to it.
        EventBus.getDefault().unregister(activity);
    }
}
