// Stand-in for FlycoTabLayout (com.flyco.tablayout): the row of text tabs both tab layouts share.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Equal-width text tabs with an underline below the selected one. */
abstract class TabStrip extends LinearLayout {
    /**
     * Colours, the 15sp text size and the 2dp underline are fixed here. The library's tab layouts
     * read these from their tl_ XML attributes, which this stub ignores.
     */
    private static final int SELECTED = Color.rgb(0xff, 0x82, 0x56);
    private static final int NORMAL = Color.rgb(0x4e, 0x4e, 0x4e);

    private final Paint paint = new Paint();
    int current;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        paint.setColor(SELECTED);
    }

    /** Called when the tab at position is clicked. */
    abstract void onTabClick(int position);

    TextView addTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(indexOfChild(v));
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return tab;
    }

    /** Marks the tab at position as the selected one. */
    void select(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED : NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(current);
        if (tab != null) {
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), paint);
        }
    }
}
