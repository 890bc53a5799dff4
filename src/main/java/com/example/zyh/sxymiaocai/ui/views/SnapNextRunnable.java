package com.example.zyh.sxymiaocai.ui.views;

class SnapNextRunnable implements Runnable {
	final SnapCheckRunnable outer;
	final int mod;
	final int rst;

	SnapNextRunnable(SnapCheckRunnable outer, int rst, int mod) {
		this.outer = outer;
		this.rst = rst;
		this.mod = mod;
	}

	@Override
	public void run() {
		// Rounds up to the next item boundary: 130 - 30 + 50 = 150, selecting offset + mod + 1.
		outer.wheel.smoothScrollTo(0, outer.wheel.lastScrollY - rst + outer.wheel.itemHeight);
		outer.wheel.selectedIndex = outer.wheel.offset + mod + 1;
		outer.wheel.onSelected();
	}
}
