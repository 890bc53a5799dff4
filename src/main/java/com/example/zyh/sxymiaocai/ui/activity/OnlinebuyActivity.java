/*
 * Lets the user buy a prepaid member card, optionally with an invoice, and pay for it through
 * WeChat or UnionPay. On start it fetches the card list and two invoice option lists from the
 * server. The callbacks fill shared lists and preselect the first entry, and the wheel dialogs
 * later pick from those same lists by index. The invoice switch state is kept in preferences under
 * "dakaipiao" as "yes" or "no", and both the pay button and buildPayParams read it from there.
 * Paying builds payParams once, then either payment path asks the server for a prepay id; UnionPay
 * results come back through onActivityResult and are confirmed with the server, and an EventBus
 * message then closes this screen.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxylibrary.util.EditTextUtils;
import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxylibrary.util.StringUtil;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.event.EventMessage;
import com.example.zyh.sxymiaocai.ui.adapter.VipCardAdapter;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.dialog.MessageDialog;
import com.example.zyh.sxymiaocai.ui.entity.ItemResponse;
import com.example.zyh.sxymiaocai.ui.entity.PackageResponse;
import com.example.zyh.sxymiaocai.ui.entity.WechatPayResponse;
import com.example.zyh.sxymiaocai.ui.views.MeasureListView;
import com.example.zyh.sxymiaocai.ui.views.WheelView;
import com.example.zyh.sxymiaocai.util.EmailChecker;
import com.example.zyh.sxymiaocai.util.IpUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the click and switch listeners itself, so onClick dispatches on view id and
 * onCheckedChanged serves only the invoice switch.
 */
public class OnlinebuyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView backImage;
    private TextView titleView;
    private Switch invoiceSwitch;//是否要开发票
    private Button payButton;//支付按钮
    private LinearLayout invoiceLayout;//是否开发票布局
    TextView invoiceContent;//发票内容
    PopupWindow payPopup;//支付窗口
    WheelView contentWheel;//发票内容的wheelView
    WheelView typeWheel;
    private TextView contentConfirm;//发票内容确定
    private TextView typeConfirm;//发票类型确定
    PreferenceHelper prefs;
    private TextView priceText;
    EditText titleEdit;//发票抬头
    EditText taxEdit;//税号
    EditText emailEdit;//电子邮箱
    /**
     * contentItems holds the names shown in the content wheel and contentEntries the matching
     * server entries in the same order, so one wheel index picks both a name and an id.
     */
    List<String> contentItems = new ArrayList<>();
    List<ItemResponse.ItemPage.ItemSummary> contentEntries = new ArrayList<>();
    /**
     * typeEntries and typeItems are paired the same way for invoice types, filled in the same
     * loop.
     */
    List<ItemResponse.ItemPage.ItemSummary> typeEntries = new ArrayList<>();
    List<String> typeItems = new ArrayList<>();
    HttpRequest pendingRequest;
    private HttpRequest invoiceTitleRequest;//发票内容请求
    private MeasureListView cardList;
    private HttpRequest memberCardRequest;
    /**
     * Replaced by the list from the latest card response; the selection flag on each item drives
     * how the adapter draws its row.
     */
    List<PackageResponse.PackagePage.PackageItem> memberCards = new ArrayList<>();
    VipCardAdapter cardAdapter;
    /**
     * Price of the selected card, shown in the pay popup; it stays zero until the card list
     * arrives.
     */
    double payPrice = 0.00;
    /**
     * Sent as vipId in payParams; it keeps 1 until the card response sets it.
     */
    int vipId = 1;//充值卡的id
    int applyType = 0;//发票内容的的类型
    int invoiceType = 0;//发票类型
    TextView invoiceTypeText;//发票类型
    TextView addressLabel;//邮箱或快递地址
    TextView invoiceTitleText;//发票抬头
    private List<String> titleItems = new ArrayList<>();
    private HttpRequest invoiceTypeRequest;
    /**
     * Built by buildPayParams when pay is tapped and reused unchanged by both the WeChat and
     * UnionPay order requests.
     */
    RequestParams payParams;
    /**
     * Set by the UnionPay order request and read again in onActivityResult to ask the server for
     * the result, so it must hold its value across the plugin round trip.
     */
    String prepayId;
    HttpRequest notifyRequest;
    private MessageDialog resultDialog;
    /**
     * Shared by the UnionPay order request and the result query; each callback's onFinish
     * dismisses whichever dialog is current.
     */
    ProgressDialog progressDialog;
    /**
     * Created and registered in initViews, then used by PrepayCallback to hand the order to
     * WeChat.
     */
    private static IWXAPI wxApi;


    /**
     * Hands the server-issued id to the UnionPay plugin, which opens its own payment screen and
     * later reports back with a "pay_result" extra in onActivityResult.
     */
    public void jarPay(String prepay_id){
        UPPayAssistEx.startPay(this, null, null, prepay_id, "0");
    }


    @Override
    public int setRootView() {
        return R.layout.activity_onlinebuy;
    }

    /**
     * Looks up views and wires listeners; it must run before initDatas, which uses invoiceSwitch
     * and invoiceTitleText. The EventBus registration here pairs with the unregister in onDestroy.
     */
    @Override
    public void initViews() {
        //微信支付
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
        titleView = (TextView) findViewById(R.id.tv_name_title_layout);
        invoiceSwitch = (Switch) findViewById(R.id.switch_kaiguan_onlinebuy_acti);
        payButton = (Button) findViewById(R.id.bt_zhifu_onlinebuy_acti);
        invoiceLayout = (LinearLayout) findViewById(R.id.ll_iskai_fapaio_acti);
        invoiceContent = (TextView) findViewById(R.id.tv_fapiao_content_acti);
        titleEdit = (EditText) findViewById(R.id.edt_fapiao_taitou_tehui_acti);
        taxEdit = (EditText) findViewById(R.id.edt_shuihao_tehui_acti);
        emailEdit = (EditText) findViewById(R.id.edt_adress_fapiao_online_acti);
        cardList = (MeasureListView) findViewById(R.id.lv_card_onlinebuy_acti);
        invoiceTypeText = (TextView) findViewById(R.id.tv_fapiao_leixing_acti);
        addressLabel = (TextView) findViewById(R.id.tv_adress_onlinebuy_acti);
        invoiceTitleText = (TextView) findViewById(R.id.tv_fapiao_taitou_acti);

        titleView.setText("在线购买充值卡");
        backImage.setOnClickListener(this);
        invoiceSwitch.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        invoiceContent.setOnClickListener(this);
        invoiceTypeText.setOnClickListener(this);
        invoiceTitleText.setOnClickListener(this);
        //对发票内容的长度的限制
        titleEdit.addTextChangedListener(new LengthWatcher(30, titleEdit));
        taxEdit.addTextChangedListener(new LengthWatcher(20, taxEdit));
        emailEdit.addTextChangedListener(new LengthWatcher(50, emailEdit));

        EventBus.getDefault().register(activity);
    }

    /**
     * Starts the three server requests; their callbacks arrive later, so invoiceType, applyType,
     * payPrice and vipId keep their defaults until then.
     */
    @Override
    public void initDatas() {
        prefs = new PreferenceHelper(activity);
        // The saved state is reset before unchecking, because setChecked(false) on a switch that
        // is already off does not fire onCheckedChanged, and a "yes" left from an earlier visit
        // would make the pay button demand invoice fields.
        prefs.saveData("dakaipiao", "no");
        invoiceSwitch.setChecked(false);
        loadMemberCards();
        loadInvoiceTypes();
        loadInvoiceTitles();
        // The title choices are fixed locally with 个人 first; validateInvoice, buildPayParams and
        // the title dialog compare against these exact strings.
        titleItems.add("个人");
        titleItems.add("公司");
        invoiceTitleText.setText(titleItems.get(0));
    }

    //请求发票类型
    private void loadInvoiceTypes() {
        // Same endpoint as loadInvoiceTitles; the type parameter selects the list, 0 for invoice
        // types and 1 for invoice contents, judging by which callback handles each.
        RequestParams params = new RequestParams();
        params.addParam("type", 0);
        invoiceTypeRequest = new HttpRequest(true, "https://app.shop.example/api/getInvoiceApplySetList", params, new InvoiceTypeCallback());
        invoiceTypeRequest.doNet();
    }

    //获取发票内容
    private void loadInvoiceTitles() {
        RequestParams params = new RequestParams();
        params.addParam("type", 1);
        invoiceTitleRequest = new HttpRequest(true, "https://app.shop.example/api/getInvoiceApplySetList", params, new InvoiceTitleCallback());
        invoiceTitleRequest.doNet();
    }

    //获取充值卡种类
    private void loadMemberCards() {
        memberCardRequest = new HttpRequest(true, "https://app.shop.example/api/getMemberSaleList", new MemberCardCallback());
        memberCardRequest.doNet();
    }

    //发票类型
    class InvoiceTypeCallback extends JsonCallback<ItemResponse> {
        @Override
        public void onSuccess(ItemResponse response) {
            if ("token无效或已过期".equals(response.getMessage())) {
                DialogUtil.popDialog(activity);
                prefs.clearData();
            }else if ("true".equals(response.getResult())){
                for (int i = 0;i<response.getData().getPage().size();i++){
                    typeItems.add(response.getData().getPage().get(i).getName());
                    typeEntries.add(response.getData().getPage().get(i));
                }
                // Preselecting the first type assumes the page has at least one entry; invoiceType
                // gets its id so payParams carries a type even if the wheel is never opened.
                invoiceTypeText.setText(response.getData().getPage().get(0).getName());
                invoiceType = response.getData().getPage().get(0).getId();
                // The same field holds an email address for 电子发票 and a postal address for 纸质发票, so
                // switching clears it and relabels it; any other type name leaves the field as it
                // is.
                if ("电子发票".equals(invoiceTypeText.getText().toString().trim())){
                    emailEdit.setText("");
                    emailEdit.setHint("请准确填写收取发票的电子邮箱");
                    addressLabel.setText("电子邮箱");
                }else if ("纸质发票".equals(invoiceTypeText.getText().toString().trim())){
                    emailEdit.setText("");
                    emailEdit.setHint("请准确填写收取发票的地址");
                    addressLabel.setText("邮寄地址");
                }
            }
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    }


    //获取发票内容的回调
    class InvoiceTitleCallback extends JsonCallback<ItemResponse> {
        @Override
        public void onSuccess(ItemResponse response) {
            if ("true".equals(response.getResult())) {
                for (int i = 0; i < response.getData().getPage().size(); i++) {
                    contentItems.add(response.getData().getPage().get(i).getName());
                    contentEntries.add(response.getData().getPage().get(i));
                }
                invoiceContent.setText(response.getData().getPage().get(0).getName());
                applyType = response.getData().getPage().get(0).getId();
            }
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    }

    //获取充值卡类型的回调
    class MemberCardCallback extends JsonCallback<PackageResponse> {

        @Override
        public void onSuccess(PackageResponse response) {
            if ("true".equals(response.getResult())) {
                // The response list replaces memberCards; the adapter is created once and later
                // only handed the new list.
                memberCards = response.getData().getPage();
                if (cardAdapter == null) {
                    cardAdapter = new VipCardAdapter(activity, memberCards);
                    cardList.setAdapter(cardAdapter);
                } else {
                    cardAdapter.setData(memberCards);
                }
                // The first card starts selected and payPrice and vipId follow it; for example, if
                // that card costs 98.0 the popup shows ￥98.0元 until another row is tapped.
                memberCards.get(0).setSelect_card(true);
                payPrice = memberCards.get(0).getPrice();
                vipId = memberCards.get(0).getId();
                // Item clicks keep exactly one card flagged: every flag is cleared, the tapped one
                // is set, its price and id are copied, and notifyDataSetChanged redraws the rows.
                cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (int i = 0; i < memberCards.size(); i++) {
                            memberCards.get(i).setSelect_card(false);
                        }
                        memberCards.get(position).setSelect_card(true);
                        payPrice = memberCards.get(position).getPrice();
                        vipId = memberCards.get(position).getId();
                        cardAdapter.notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }
    }

    //组装支付参数的方法
    private void buildPayParams() {
        payParams = new RequestParams();
        payParams.addParam("vipId", vipId);
        if ("yes".equals(prefs.getData("dakaipiao"))) {
            payParams.addParam("isOpen", 1);
            payParams.addParam("type", invoiceType);//发票类型
            // Personal titles send titleType "1" and no title or tax number; company titles send
            // "0" plus both trimmed fields.
            if ("个人".equals(invoiceTitleText.getText().toString())) {
                payParams.addParam("titleType", "1");

            } else {
                payParams.addParam("titleType", "0");
                payParams.addParam("title", titleEdit.getText().toString().trim());
                payParams.addParam("tax", taxEdit.getText().toString().trim());
            }
            payParams.addParam("applytype", applyType);
            // emailEdit is sent as email for both invoice types, so for a paper invoice it carries
            // the postal address.
            payParams.addParam("email", emailEdit.getText().toString().trim());
        } else {
            payParams.addParam("isOpen", 0);
        }
        payParams.addParam("userId", prefs.getData("uid"));
        // userId comes from saved preferences and Spbill_create_ip is the device's local IP from
        // IpUtil.
        payParams.addParam("Spbill_create_ip", IpUtil.getLocalIp(activity));
    }

    /**
     * Plays the shake animation on the field that failed, in place of a toast.
     */
    private void shakeView(EditText view) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
    }

    //发票内容的非空验证
    private boolean validateInvoice() {

        if (StringUtil.isEmpty(invoiceTypeText.getText().toString())) {
            Toast.makeText(activity, "请选择开具发票类型", Toast.LENGTH_SHORT).show();
            return false;
        } else if (StringUtil.isEmpty(invoiceTitleText.getText().toString())) {
            Toast.makeText(activity, "请选择发票抬头", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if ("公司".equals(invoiceTitleText.getText().toString())) {
                if (EditTextUtils.isNull(titleEdit)) {
                    shakeView(titleEdit);
                    return false;
                }
                if (EditTextUtils.isNull(taxEdit)) {
                    shakeView(taxEdit);
                    return false;
                }
            }
            if (StringUtil.isEmpty(invoiceContent.getText().toString())) {
                Toast.makeText(activity, "请选择开具发票内容", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (EditTextUtils.isNull(emailEdit)) {
                    shakeView(emailEdit);
                    return false;
                }else if ("电子发票".equals(invoiceTypeText.getText().toString().trim())&&!EmailChecker.checkEmail(emailEdit.getText().toString().trim())){
                    Toast.makeText(activity, "请输入正确的电子邮箱地址", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back_title_layout:
                killSelf();
                break;
            case R.id.tv_fapiao_leixing_acti:
                // The three wheel dialogs share one layout; each tap builds a new Dialog, and its
                // confirm button reads the wheel's selected index into the matching list.
                final Dialog dialogs = new Dialog(activity, R.style.dialog);
                dialogs.setContentView(R.layout.wheelview_dialog_fapiao_content);
                dialogs.show();
                typeWheel = (WheelView) dialogs.findViewById(R.id.wheelview_fapiaocontent);
                typeConfirm = (TextView) dialogs.findViewById(R.id.tv_confirm_wheelview);
                typeWheel.setOffset(2);
                typeWheel.setItems(typeItems);
                typeConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The typeWheel index addresses typeEntries, which lines up with typeItems
                        // because both were filled in the same loop.
                        invoiceTypeText.setText(typeEntries.get(typeWheel.getSeletedIndex()).getName());
                        invoiceType = typeEntries.get(typeWheel.getSeletedIndex()).getId();
                        if ("电子发票".equals(invoiceTypeText.getText().toString().trim())){
                            emailEdit.setText("");
                            emailEdit.setHint("请准确填写收取发票的电子邮箱");
                            addressLabel.setText("电子邮箱");
                        }else if ("纸质发票".equals(invoiceTypeText.getText().toString().trim())){
                            emailEdit.setText("");
                            emailEdit.setHint("请准确填写收取发票的地址");
                            addressLabel.setText("邮寄地址");
                        }
                        dialogs.dismiss();
                    }
                });

                break;
            case R.id.tv_fapiao_taitou_acti:
                final Dialog dialog1 = new Dialog(activity, R.style.dialog);
                dialog1.setContentView(R.layout.wheelview_dialog_fapiao_content);
                dialog1.show();
                final WheelView wheelView2 = (WheelView) dialog1.findViewById(R.id.wheelview_fapiaocontent);
                final TextView titleCon = (TextView) dialog1.findViewById(R.id.tv_confirm_wheelview);
                wheelView2.setOffset(2);
                wheelView2.setItems(titleItems);
                titleCon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For 公司 the title and tax fields become visible and for 个人 they are
                        // hidden, which matches validateInvoice checking them only for companies.
                        invoiceTitleText.setText(titleItems.get(wheelView2.getSeletedIndex()));
                        if ("个人".equals(invoiceTitleText.getText().toString())) {
                            invoiceTitleText.setText("个人");
                            titleEdit.setVisibility(View.GONE);
                            taxEdit.setVisibility(View.GONE);
                        } else {
                            invoiceTitleText.setText("公司");
                            titleEdit.setVisibility(View.VISIBLE);
                            taxEdit.setVisibility(View.VISIBLE);
                        }
                        dialog1.dismiss();
                    }
                });
                break;
            case R.id.tv_fapiao_content_acti:
                //发票内容
                final Dialog dialog = new Dialog(activity, R.style.dialog);
                dialog.setContentView(R.layout.wheelview_dialog_fapiao_content);
                dialog.show();
                contentWheel = (WheelView) dialog.findViewById(R.id.wheelview_fapiaocontent);
                contentConfirm = (TextView) dialog.findViewById(R.id.tv_confirm_wheelview);
                contentWheel.setOffset(2);
                contentWheel.setItems(contentItems);
                contentConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen entry's id becomes applyType and is sent as applytype when an
                        // invoice is requested.
                        invoiceContent.setText(contentEntries.get(contentWheel.getSeletedIndex()).getName());
                        applyType = contentEntries.get(contentWheel.getSeletedIndex()).getId();
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.bt_zhifu_onlinebuy_acti:
                // Validation runs only when the switch was saved as "yes"; on failure the break
                // leaves before payParams is built or the popup opens.
                if ("yes".equals(prefs.getData("dakaipiao"))) {
                    if (!validateInvoice()) break;
                }
                buildPayParams();
                // A new popup is built on each tap, and payParams is fixed before it opens, so
                // edits made while the popup is showing do not reach the order.
                payPopup = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                payPopup.setFocusable(true);
                payPopup.setTouchable(true);
                // A background drawable is set so that the focusable popup can be closed by
                // touching outside it or pressing back.
                payPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                View view = getLayoutInflater().inflate(R.layout.zhifu_popwindow_buyvip, null);
                payPopup.setContentView(view);
                TextView weixinPay = (TextView) view.findViewById(R.id.tv_pay_weixin);
                TextView yinPay = (TextView) view.findViewById(R.id.tv_pay_yinlian);
                priceText = (TextView) view.findViewById(R.id.tv_zhifu_price);
                // Concatenating the double uses Java's default text form, so 98.0 shows as ￥98.0元.
                priceText.setText("￥" + payPrice + "元");
                yinPay.setTag(0);
                yinPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPay(v);
                    }
                });
                weixinPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On the WeChat path, the prepay request is sent and the popup closes at
                        // once; PrepayCallback handles the response.
                        pendingRequest = new HttpRequest(true, "https://app.shop.example/api/getAppWechatPay", payParams, new PrepayCallback());
                        pendingRequest.doNet();
                        payPopup.dismiss();
                    }
                });
                //popupWindow背景处理 ，灰色
                backgroundAlpha(.4f);
                // The dismiss listener restores full opacity however the popup is closed, by
                // either pay button or an outside touch.
                payPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                payPopup.showAtLocation(payButton, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Saves "yes" or "no" and shows or hides the invoice block; onClick and buildPayParams read
     * the saved value, not the switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            prefs.saveData("dakaipiao", "yes");
            invoiceLayout.setVisibility(View.VISIBLE);

        } else {
            prefs.saveData("dakaipiao", "no");
            invoiceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the alpha of the whole window: 0.4 while the pay popup is up and 1 after it closes.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //点击银联支付，向服务器请求支付订单
    private void startPay(View v) {
        progressDialog = ProgressDialog.show(activity, "", "支付订单获取中,请稍候...", true);
        new HttpRequest(true, "https://app.shop.example/api/getAppUnionPay", payParams, new JsonCallback<WechatPayResponse>() {
            @Override
            public void onSuccess(WechatPayResponse response) {
                prepayId = response.getData().getPrepayid();
                jarPay(prepayId);
            }

            @Override
            public void onFinish() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError() {
                Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
            }
        }).doNet();
        payPopup.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null){
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if ("success".equals(str)) {
                RequestParams params = new RequestParams();
                params.addParam("prepay_id",prepayId);
                params.addParam("user_id",prefs.getData("uid"));
                notifyRequest = new HttpRequest(true, "https://app.shop.example/api/getUnionPayNotifyToApp", params,new NoticeCallback());
                notifyRequest.doNet();
                // This progress dialog stays up until NoticeCallback.onFinish dismisses it.
                progressDialog = ProgressDialog.show(activity, "", "获取支付结果中,请稍候...", true);
            } else if ("fail".equals(str)) {
                msg = "支付失败了！";
                showResultDialog(msg);
            } else if ("cancel".equals(str)) {
                msg = "您取消了支付！";
                showResultDialog(msg);
            }
        }
    }

    /*微信支付的回调  */
    class PrepayCallback extends JsonCallback<WechatPayResponse>{

        @Override
        public void onSuccess( final WechatPayResponse response) {
            if ("token无效或已过期".equals(response.getMessage())){
                DialogUtil.popDialog(activity);
                prefs.clearData();
            }else {
                String prepay_id = response.getData().getPrepayid();
                prefs.saveData("wx_prepayid",prepay_id);
                // an empty prepay id means the order was not made
                if (response != null && !StringUtil.isEmpty(prepay_id)){
                    try {
                        PayReq req = new PayReq();
                        req.appId = response.getData().getAppid();
                        req.partnerId = response.getData().getPartnerid();
                        req.prepayId = prepay_id;
                        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app
                        // payments; the other fields, the signature included, come unchanged from
                        // the server response.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = response.getData().getNoncestr();
                        req.timeStamp = response.getData().getTimestamp();
                        req.sign = response.getData().getSign();

                        // sendReq passes the order to the WeChat app, which handles the payment
                        // from there.
                        wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(activity,"生成订单失败!",Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError() {
            // A network failure only shows a toast; the popup is already closed, so the user can
            // tap pay again.
            Toast.makeText(activity,"网络连接失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取支付结果
     */
    class NoticeCallback  extends JsonCallback<WechatPayResponse> {
        public NoticeCallback() {
        }

        @Override
        public void onSuccess(WechatPayResponse response) {
            String msg = null;
            if (response.getResult().equals("true")) {
                Intent ie = new Intent(activity, PayResultWxActivity.class);
                ie.putExtra("total_price",response.getData().getTotal_price());
                startActivity(ie);
                msg = "您的充值卡已成功购买！";
                // Event 25 with data "true" reaches getPayResult on the main thread, which
                // finishes this activity.
                EventBus.getDefault().post(new EventMessage(25, "true"));
            } else if (response.getResult().equals("false")) {
                msg = "您的支付有误，请联系客服！";
            } else if (response.getResult().equals("nopay")) {
                msg = "您还没有支付哦！";
            } else {
                msg = "您的充值卡购买失败，请稍后重试！";
            }
            showResultDialog(msg);
        }

        @Override
        public void onFinish() {
            // Dismisses the progress dialog shown in onActivityResult when the query started, on
            // success and on failure alike.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onError() {
            // A failed query reports failure, although the plugin had reported success, since the
            // server never confirmed it.
            showResultDialog("请检查网络，购买失败");
        }

    }

    /**
     * Keeps a single MessageDialog and only swaps its message on later calls, so each new result
     * reuses it instead of creating another.
     */
    public void showResultDialog(String msg) {
        if (resultDialog == null) {
            resultDialog = new MessageDialog(activity, msg);
        } else {
            resultDialog.setMsg(msg);
        }
        resultDialog.show();
    }

    /**
     * Runs on the main thread for each EventMessage posted while this activity is registered; only
     * action 25 with data "true" closes the screen, and other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPayResult(EventMessage message) {
        switch (message.getAction()) {
            //支付结果事件
            case 25:
                if ("true".equals(message.getData())) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Caps an EditText at maxLength characters by truncating in onTextChanged. For example, with a
     * limit of 20, pasting 25 characters with the cursor at 25 keeps the first 20 and moves the
     * cursor to 20. setText fires onTextChanged again, but the length then equals the limit, so no
     * further truncation happens.
     */
    class LengthWatcher implements TextWatcher {
        private int maxLength = 0;
        private EditText editText = null;

        public LengthWatcher(int max, EditText editText) {
            maxLength = max;
            this.editText = editText;
        }

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int len = editable.length();
            if (len > maxLength) {
                // The cursor position is read before setText, which resets the selection, so that
                // it can be restored afterwards, clamped to the new length.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串

                String newStr = str.substring(0, maxLength);
                editText.setText(newStr);
                editable = editText.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置

                Selection.setSelection(editable, selEndIndex);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(activity);
    }

}
