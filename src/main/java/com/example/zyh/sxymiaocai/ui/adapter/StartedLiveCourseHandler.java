/*
 * Message 1 from CountdownThread redraws the whole adapter. Message 2, sent three seconds after a
 * successful request, dismisses the code dialog. Any other value is ignored.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.os.Handler;
import android.os.Message;

class StartedLiveCourseHandler extends Handler{
    final StartedLiveCourseAdapter adapter;

    StartedLiveCourseHandler(StartedLiveCourseAdapter adapter) {
    	this.adapter = adapter;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            } else
            if (msg.what == 2) {
                adapter.codeDialog.dismiss();
            }


        }
    }
