/*
 * Opens a banner's page in a WebView, taking its title and URL from the intent extras
 * "banner_title" and "banner_link". A tap on the share icon builds a Umeng ShareAction for WeChat
 * friends, WeChat moments and Sina Weibo, then opens its board. ShareResultListener shows a toast
 * for success, failure or cancel. On success it also posts a share record holding the link and a
 * platform code. onActivityResult forwards results to UMShareAPI, and onDestroy releases it.
 */
package com.example.zyh.sxymiaocai.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.HttpRequest;
import com.example.zyh.sxylibrary.net.RequestParams;
import com.example.zyh.sxylibrary.base.BaseActivity;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.util.DeviceInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.lang.ref.WeakReference;

public class BannerDetailActivity extends BaseActivity implements View.OnClickListener {

	TextView titleText;
	private WebView webView;
	/**
	 * Set from the "banner_link" extra in initDatas. It is both loaded in the WebView and reported
	 * in the share record.
	 */
	String link = "";
	private ImageView backImage, shareButton;
	private ShareAction shareAction;
	UMShareListener shareListener;

	@Override
	public int setRootView() {
		return R.layout.activity_bannerdetail;
	}

	@Override
	public void initViews() {
		backImage = (ImageView) findViewById(R.id.imgv_back_title_layout);
		titleText = (TextView) findViewById(R.id.tv_name_title_layout);
		webView = (WebView) findViewById(R.id.webview_bannerDetail_acti);
		shareButton = (ImageView) findViewById(R.id.imgv_share_banner_detail_acti);

		backImage.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		String bannerTitle = getIntent().getStringExtra("banner_title");
		link = getIntent().getStringExtra("banner_link");
		titleText.setText(bannerTitle);
		webView.getSettings().setSaveFormData(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		webView.loadUrl(link);
		// Link handling inside the page is done by BannerWebViewClient, which is given this
		// activity.
		webView.setWebViewClient(new BannerWebViewClient(this));
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgv_share_banner_detail_acti: // 分享
			// initShare runs on every tap, so shareAction and shareListener are rebuilt before
			// open() uses them.
			initShare();
			shareAction.open();
			break;
		case R.id.imgv_back_title_layout:
			killSelf();
			break;
		default:
			break;
		}
	}

	private void initShare() {
		shareListener = new ShareResultListener(BannerDetailActivity.this);
		// Board taps go to ShareBoardClickListener; only these three platforms are offered.
		shareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
				.setShareboardclickCallback(new ShareBoardClickListener(this)); // 点击事件
	}

	/**
	 * Code sent with a share record: 2 for WeChat friends, 3 for WeChat moments, 4 for Sina Weibo.
	 * It is a field of the activity, so another platform sends whatever value was last set,
	 * starting at 0.
	 */
	private int platform=0; // 分享平台
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results returned by the sharing apps to the Umeng SDK so it can finish the share
		// and call the listener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data); //友盟第三方分享 回调
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

	class ShareResultListener implements UMShareListener{

		/**
		 * Toasts use activityRef.get(), which gives null once the activity has been collected.
		 */
		private WeakReference<BannerDetailActivity> activityRef;

		public ShareResultListener(BannerDetailActivity activity){
			activityRef = new WeakReference<BannerDetailActivity>(activity);
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			if(platform==SHARE_MEDIA.WEIXIN){
				BannerDetailActivity.this.platform=2;
				Toast.makeText(activityRef.get(), "成功分享到微信好友", Toast.LENGTH_SHORT).show();
			}else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){
				BannerDetailActivity.this.platform=3;
					Toast.makeText(activityRef.get(), "成功分享到微信朋友圈", Toast.LENGTH_SHORT).show();
			}else if(platform==SHARE_MEDIA.SINA){
				BannerDetailActivity.this.platform=4;
				Toast.makeText(activityRef.get(), "成功分享到新浪微博", Toast.LENGTH_SHORT).show();
			}
			// A record is posted after every successful share, including for platforms with no
			// matching branch above. It is sent with type 3, the device IMEI and the app version
			// under the key "verson".
			RequestParams params=new RequestParams();
			params.addParam("imei", DeviceInfo.getIMEI());
			params.addParam("type",3);
			params.addParam("link",link);
			params.addParam("platform", BannerDetailActivity.this.platform);
			params.addParam("verson",DeviceInfo.getVersion());
			new HttpRequest(true, "https://app.courses.example/Api/insertAppUserShare" ,params,new ShareStatCallback(this)).doNet();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(platform==SHARE_MEDIA.WEIXIN){
				Toast.makeText(activityRef.get(), "微信好友分享失败", Toast.LENGTH_SHORT).show();
			}else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){
				Toast.makeText(activityRef.get(), "微信朋友圈分享失败", Toast.LENGTH_SHORT).show();
			}else if(platform==SHARE_MEDIA.SINA){
				Toast.makeText(activityRef.get(), "新浪微博分享失败", Toast.LENGTH_SHORT).show();
			}
			// The throwable's message is logged only when one is supplied.
			if(t!=null){
				Log.d("throw","throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// Cancelling only shows a toast; no share record is posted.
			if(platform==SHARE_MEDIA.WEIXIN){
				Toast.makeText(activityRef.get(), "微信好友分享已取消", Toast.LENGTH_SHORT).show();
			}else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){
				Toast.makeText(activityRef.get(), "微信朋友圈分享已取消", Toast.LENGTH_SHORT).show();
			}else if(platform==SHARE_MEDIA.SINA){
				Toast.makeText(activityRef.get(), "新浪微博分享已取消", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
