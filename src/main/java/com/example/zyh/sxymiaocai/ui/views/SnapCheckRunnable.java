package com.example.zyh.sxymiaocai.ui.views;

class SnapCheckRunnable implements Runnable {
	final WheelView wheel;

	SnapCheckRunnable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		int y = wheel.getScrollY();
		// scrolling has stopped: snap to the nearest item
		if (wheel.lastScrollY - y == 0) {
			// Example with itemHeight 50 and lastScrollY 130: remainder 30 and scrolledItems 2; 30
			// exceeds 25, so it snaps forward to 150.
			int remainder = wheel.lastScrollY % wheel.itemHeight;
			int scrolledItems = wheel.lastScrollY / wheel.itemHeight;

			if (remainder == 0) {
				wheel.selectedIndex = wheel.offset + scrolledItems;
				wheel.onSelected();

			} else if (remainder > wheel.itemHeight / 2) {
				wheel.post(new SnapNextRunnable(this, remainder, scrolledItems));
			} else {
				wheel.post(new SnapPrevRunnable(this, remainder, scrolledItems));
			}

		} else {
			// Still moving: record the position and check again after checkDelay.
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollerTask, wheel.checkDelay);
		}
	}
}
