package com.example.zyh.sxymiaocai.ui.adapter;

import android.app.Dialog;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class RegisterCallback extends JsonCallback<SimpleResponse> {
	final RegisterClickListener outer;

	RegisterCallback(RegisterClickListener registerClickListener) {
		outer = registerClickListener;
	}
	
	@Override
	public void onFinish() {

	}

	@Override
	public void onError() {
		// The adapter's context is used, so the toast is shown in that screen.
		Toast.makeText(outer.outer.context, R.string.netErr, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(SimpleResponse d1) {

		// An expired-token message opens the login dialog and clears all stored preferences; the
		// result field is not checked in that case.
		if ("token无效或已过期".equals(d1.getMessage())) {
			DialogUtil.popDialog(outer.outer.context);
			outer.outer.prefs.clearData();
		} else if ("true".equals(d1.getResult())) {
			outer.outer.loadingDialog=new Dialog(outer.outer.context,R.style.dialog);
			outer.outer.loadingDialog.setContentView(R.layout.dialog_huoqu_tingkema_fenyuan);
			outer.outer.loadingDialog.show();
			// Closes the confirmation dialog after 3000 ms through message 2.
			outer.outer.handler.sendEmptyMessageDelayed(2,3000);
		}
	}
}
