/*
 * Runs on the looper the adapter's handler was bound to. Message 1, posted on each CountdownThread
 * tick, redraws the whole list; message 2, posted by GetCodeCallback 3000 ms after the code dialog
 * opens, closes codeDialog.
 */
package com.example.zyh.sxymiaocai.ui.adapter;

import android.os.Handler;
import android.os.Message;

class LiveCourseHandler extends Handler {
        final LiveCourseAdapter adapter;

            LiveCourseHandler(final LiveCourseAdapter adapter) {

                this.adapter = adapter;
            }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                adapter.codeDialog.dismiss();
            }
        }
}
