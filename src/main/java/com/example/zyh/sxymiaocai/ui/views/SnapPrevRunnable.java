package com.example.zyh.sxymiaocai.ui.views;

class SnapPrevRunnable implements Runnable {
	final SnapCheckRunnable outer;
	final int mod;
	final int rst;

	SnapPrevRunnable(SnapCheckRunnable outer, int rst, int mod) {
		this.outer = outer;
		this.rst = rst;
		this.mod = mod;
	}

	@Override
	public void run() {
		// Rounds down to the item boundary: 120 - 20 = 100, selecting offset + mod.
		outer.wheel.smoothScrollTo(0, outer.wheel.lastScrollY - rst);
		outer.wheel.selectedIndex = outer.wheel.offset + mod;
		outer.wheel.onSelected();
	}
}
