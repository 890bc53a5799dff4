/*
 * Smoothly scrolls a WheelView to item index times itemHeight: with itemHeight 50, index 3 scrolls
 * to 150.
 */
package com.example.zyh.sxymiaocai.ui.views;

class ScrollToItemRunnable implements Runnable {
    final WheelView wheel;
    final int index;

    ScrollToItemRunnable(WheelView wheel, int index) {
        this.wheel = wheel;
        this.index = index;
    }

    @Override
    public void run() {
        wheel.smoothScrollTo(0, index * wheel.itemHeight);
    }
}
