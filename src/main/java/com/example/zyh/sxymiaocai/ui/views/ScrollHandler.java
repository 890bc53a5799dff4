/*
 * Polls a MyScrollView after touch release, reposting itself every 5 ms while the offset keeps
 * changing and stopping once two reads match.
 */
package com.example.zyh.sxymiaocai.ui.views;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final MyScrollView view;

	ScrollHandler(MyScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {

		int scrollY = view.getScrollY();
		if (view.scrollY != scrollY) {
			view.scrollY = scrollY;
			view.scrollHandler
					.sendMessageDelayed(view.scrollHandler.obtainMessage(), 5);
		}

		// This also runs on the final poll, so the listener hears where scrolling ended.
		if (view.scrollListener != null)
			view.scrollListener.onScroll(scrollY);
	}
}
