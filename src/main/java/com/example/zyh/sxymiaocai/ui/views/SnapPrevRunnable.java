/*
 * Completes a backward snap for SnapCheckRunnable by removing the partial item from lastScrollY,
 * so the wheel settles on the item already mostly in view, then selects it and calls onSelected.
 */
package com.example.zyh.sxymiaocai.ui.views;

class SnapPrevRunnable implements Runnable {
	final SnapCheckRunnable outer;
	final int scrolledItems;
	final int remainder;

	SnapPrevRunnable(SnapCheckRunnable outer, int remainder, int scrolledItems) {
		this.outer = outer;
		this.remainder = remainder;
		this.scrolledItems = scrolledItems;
	}

	@Override
	public void run() {
		// Rounds down to the item boundary: 120 - 20 = 100, selecting offset + scrolledItems.
		outer.wheel.smoothScrollTo(0, outer.wheel.lastScrollY - remainder);
		outer.wheel.selectedIndex = outer.wheel.offset + scrolledItems;
		outer.wheel.onSelected();
	}
}
