/*
 * Draws the two horizontal divider lines of a WheelView, one at each border of its selected area,
 * with the wheel's dividerPaint.
 */
package com.example.zyh.sxymiaocai.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable {
    final WheelView wheel;

    DividerDrawable(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // Each line spans the middle two thirds of the width: with viewWidth 600 it runs from x
        // 100 to x 500.
        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.selectedAreaBorder()[0], wheel.viewWidth * 5 / 6,
                wheel.selectedAreaBorder()[0], wheel.dividerPaint);

        canvas.drawLine(wheel.viewWidth * 1 / 6, wheel.selectedAreaBorder()[1], wheel.viewWidth * 5 / 6,
                wheel.selectedAreaBorder()[1], wheel.dividerPaint);
    }
}
