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
			// Example with itemHeight 50 and lastScrollY 130: rst 30 and mod 2; 30 exceeds 25, so
			// it snaps forward to 150.
			int rst = wheel.lastScrollY % wheel.itemHeight;
			int mod = wheel.lastScrollY / wheel.itemHeight;

			if (rst == 0) {
				wheel.selectedIndex = wheel.offset + mod;
				wheel.onSelected();

			} else if (rst > wheel.itemHeight / 2) {
				wheel.post(new SnapNextRunnable(this, rst, mod));
			} else {
				wheel.post(new SnapPrevRunnable(this, rst, mod));
			}

		} else {
			// Still moving: record the position and check again after checkDelay.
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.scrollerTask, wheel.checkDelay);
		}
	}
}
