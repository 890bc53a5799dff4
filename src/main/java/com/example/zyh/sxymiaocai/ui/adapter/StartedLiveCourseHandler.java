package com.example.zyh.sxymiaocai.ui.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that built the adapter. A message with what 1 redraws the list for a
 * countdown tick; what 2 closes the dialog that registration opened.
 */
class StartedLiveCourseHandler extends Handler{
    final StartedLiveCourseAdapter outer;

    StartedLiveCourseHandler(StartedLiveCourseAdapter liveCourseAdapter2) {
    	this.outer = liveCourseAdapter2;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
            if (msg.what == 1) {
                outer.notifyDataSetChanged();
            } else
            if (msg.what == 2) {
                // Nothing is checked before dismiss, so only send 2 after the dialog has been
                // assigned.
                outer.loadingDialog.dismiss();
            }


        }
    }
