// 滚轮选择控件：竖直滚动的一列文字，停下时对齐到最近的一项，中间两条线之间的一项为选中项。
package com.example.zyh.sxymiaocai.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls one column of TextViews inside a vertical LinearLayout. The padding rows live in items
 * as well, so every index here counts them.
 */
public class WheelView extends ScrollView {

    /** Blank rows above and below the items, so the first and last item can reach the middle. */
    int offset = 1;
    int itemHeight;
    int viewWidth;
    /** Index into the padded list: offset means the first real item. */
    int selectedIndex = 1;
    int lastScrollY;
    int checkDelay = 50;
    Runnable scrollerTask = new SnapCheckRunnable(this);
    Paint dividerPaint = new Paint();

    private LinearLayout views;
    private List<String> items = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds 40 dp to whole pixels. At density 2.0 that is 80 px, and at 1.5 it is 60 px.
        itemHeight = (int) (40 * density + 0.5f);
        dividerPaint.setColor(Color.rgb(255, 130, 86));
        dividerPaint.setStrokeWidth(density);
    }

    /** 选中项上下各显示的项数，须在 setItems 之前调用。 */
    public void setOffset(int offset) {
        // A change made after setItems leaves the current padding rows as they are. onMeasure and
        // selectedAreaBorder use the new value at once.
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Cleared first, so a second call replaces the list instead of appending to it.
        items.clear();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setSingleLine(true);
            tv.setText(item);
            views.addView(tv);
        }
        // Selects the first real item. With an empty list, getSeletedIndex gives 0 and
        // getSeletedItem gives a padding row.
        selectedIndex = offset;
        // Back to the first item once laid out (a reused wheel may be scrolled).
        post(new ScrollToItemRunnable(this, 0));
        // Must come after the children are added, since it colours only existing children.
        onSelected();
        requestLayout();
    }

    /** 选中项在 setItems 所给列表中的位置 */
    public int getSeletedIndex() {
        // With offset 1 and selectedIndex 3, this gives 2.
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        // Indexes the padded list directly, so no offset is subtracted.
        return items.get(selectedIndex);
    }

    /** Top and bottom of the middle row, where the divider lines are drawn. */
    int[] selectedAreaBorder() {
        // With offset 1 and itemHeight 80, this gives [80, 160].
        return new int[]{itemHeight * offset, itemHeight * (offset + 1)};
    }

    /** Colours the selected row dark and the others grey. */
    void onSelected() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex ? Color.rgb(51, 51, 51) : Color.rgb(187, 187, 187));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always shows offset rows on each side of the selected one.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        setBackground(new DividerDrawable(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // After the finger lifts, wait until scrolling stops, then snap to an item.
            lastScrollY = getScrollY();
            // Only the lift starts the check. The event still goes to super below, so the fling
            // carries on.
            postDelayed(scrollerTask, checkDelay);
        }
        return super.onTouchEvent(ev);
    }
}
