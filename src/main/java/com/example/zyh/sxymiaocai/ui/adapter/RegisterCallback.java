/*
 * Handles the response to the registration request sent by RegisterClickListener, and reaches the
 * owning StartedLiveCourseAdapter through that listener. An expired-token message pops the
 * DialogUtil dialog and clears the stored preferences. A true result shows the code dialog and
 * schedules its dismissal.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.app.Dialog;
import android.widget.Toast;

import com.example.zyh.sxylibrary.net.JsonCallback;
import com.example.zyh.sxymiaocai.R;
import com.example.zyh.sxymiaocai.ui.dialog.DialogUtil;
import com.example.zyh.sxymiaocai.ui.entity.SimpleResponse;

class RegisterCallback extends JsonCallback<SimpleResponse> {
	final RegisterClickListener listener;

	RegisterCallback(RegisterClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onFinish() {

	}

	@Override
	public void onError() {
		// A network error only shows a short toast. The countdown started by the click keeps
		// running.
		Toast.makeText(listener.adapter.context, R.string.netErr, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(SimpleResponse response) {

		if ("token无效或已过期".equals(response.getMessage())) {
			DialogUtil.popDialog(listener.adapter.context);
			listener.adapter.prefs.clearData();
		} else if ("true".equals(response.getResult())) {
			listener.adapter.codeDialog=new Dialog(listener.adapter.context,R.style.dialog);
			listener.adapter.codeDialog.setContentView(R.layout.dialog_huoqu_tingkema_fenyuan);
			listener.adapter.codeDialog.show();
			// Message 2, sent after 3000 ms, makes StartedLiveCourseHandler dismiss the dialog
			// just shown.
			listener.adapter.handler.sendEmptyMessageDelayed(2,3000);
		}
	}
}
