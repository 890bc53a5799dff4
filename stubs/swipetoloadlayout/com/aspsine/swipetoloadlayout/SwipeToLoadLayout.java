// Stand-in for SwipeToLoadLayout (com.aspsine): hosts its target and calls refresh / load-more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the target (id swipe_target) with an optional header (swipe_refresh_header) and footer
 * (swipe_load_more_footer). A pull down at the top starts a refresh, a pull up at the bottom a
 * load-more; setRefreshing(true) / setLoadingMore(true) start them from code. The listener is
 * called on the next turn of the main looper, as the real one calls it after its animation.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private View header, footer;
    private int status = IDLE;
    private boolean loadMoreEnabled = true;
    private float downY;
    // 1 while pulling down, -1 while pulling up, 0 otherwise
    private int pull;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            if (status == REFRESHING && refreshListener != null) {
                refreshListener.onRefresh();
            } else if (status == LOADING_MORE && loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    };

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = dp(60);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(id("swipe_refresh_header"));
        footer = findViewById(id("swipe_load_more_footer"));
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            ((LayoutParams) footer.getLayoutParams()).gravity = Gravity.BOTTOM;
            footer.setVisibility(GONE);
        }
    }

    /** Adds a plain text header and footer where the layout brings none. */
    public void useDefaultHeaderAndFooter() {
        if (header == null) {
            header = label("正在刷新...", Gravity.TOP);
        }
        if (footer == null) {
            footer = label("正在加载...", Gravity.BOTTOM);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** true starts a refresh when nothing runs; false ends a running one. */
    public void setRefreshing(boolean refreshing) {
        change(refreshing, REFRESHING, header);
    }

    /** true starts a load-more when nothing runs and load-more is on; false ends a running one. */
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore || loadMoreEnabled) {
            change(loadingMore, LOADING_MORE, footer);
        }
    }

    public boolean isRefreshing() {
        return status == REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == LOADING_MORE;
    }

    private void change(boolean start, int which, View indicator) {
        if (start) {
            if (status != IDLE) {
                return;
            }
            status = which;
            if (indicator != null) {
                indicator.setVisibility(VISIBLE);
                indicator.bringToFront();
            }
            handler.post(fire);
        } else if (status == which) {
            status = IDLE;
            handler.removeCallbacks(fire);
            // The indicator is hidden at once; the real layout scrolls it back out with an
            // animation.
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && status == IDLE) {
            float dy = ev.getY() - downY;
            View target = target();
            if (dy > touchSlop && refreshListener != null
                    && (target == null || !target.canScrollVertically(-1))) {
                pull = 1;
            } else if (dy < -touchSlop && loadMoreEnabled && loadMoreListener != null
                    && (target == null || !target.canScrollVertically(1))) {
                pull = -1;
            }
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pull == 0) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // The header stays hidden while the finger moves and shows only once a refresh starts,
            // unlike the real layout, which drags it into view with the finger.
            if (pull == 1 && dy > pullDistance) {
                setRefreshing(true);
            } else if (pull == -1 && -dy > pullDistance) {
                setLoadingMore(true);
            }
            pull = 0;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
        }
        return true;
    }

    /** The child with id swipe_target, else the first child that is neither header nor footer. */
    private View target() {
        View target = findViewById(id("swipe_target"));
        for (int i = 0; target == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                target = child;
            }
        }
        return target;
    }

    private TextView label(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        view.setBackgroundColor(Color.rgb(0xf2, 0xf2, 0xf2));
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48), gravity));
        return view;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
