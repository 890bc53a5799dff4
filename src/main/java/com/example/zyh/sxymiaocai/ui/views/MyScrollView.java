/*
 * A ScrollView that reports its scroll offset to a listener on each touch event and, through
 * ScrollHandler, keeps reporting after the finger lifts while the content is still moving.
 */
package com.example.zyh.sxymiaocai.ui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	/**
	 * Last offset recorded; ScrollHandler compares the current offset against it to tell when
	 * scrolling has stopped.
	 */
	int scrollY;
	OnScrollListener scrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	Handler scrollHandler = new ScrollHandler(this);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollListener != null) {
			scrollListener.onScroll(scrollY = getScrollY());
		}
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			// Scrolling can continue after ACTION_UP, so polling starts 20 ms later instead of
			// reporting only the release position.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);

			break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

}
