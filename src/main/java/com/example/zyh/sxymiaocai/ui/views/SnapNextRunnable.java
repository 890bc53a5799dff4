/*
 * Completes a forward snap for SnapCheckRunnable by scrolling the wheel to the next item boundary,
 * then recording that item as selected and calling onSelected.
 */
package com.example.zyh.sxymiaocai.ui.views;

class SnapNextRunnable implements Runnable {
	final SnapCheckRunnable outer;
	final int scrolledItems;
	final int remainder;

	SnapNextRunnable(SnapCheckRunnable outer, int remainder, int scrolledItems) {
		this.outer = outer;
		this.remainder = remainder;
		this.scrolledItems = scrolledItems;
	}

	@Override
	public void run() {
		// Rounds up to the next item boundary: 130 - 30 + 50 = 150, selecting offset + scrolledItems + 1.
		outer.wheel.smoothScrollTo(0, outer.wheel.lastScrollY - remainder + outer.wheel.itemHeight);
		// The extra 1 matches the extra itemHeight added to the scroll target above.
		outer.wheel.selectedIndex = outer.wheel.offset + scrolledItems + 1;
		outer.wheel.onSelected();
	}
}
