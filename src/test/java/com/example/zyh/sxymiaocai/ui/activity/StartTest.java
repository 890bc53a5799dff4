// J1: the splash, the guide of the first run (pages, dots, skip, the last page) and the later runs.
package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.example.zyh.sxymiaocai.AppTestCase;
import com.example.zyh.sxymiaocai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTestCase {

    /** Launches the splash and waits out its two seconds; returns the screen it opens. */
    private static Intent splash() {
        QiDongActivity splash = launch(QiDongActivity.class, new Intent());
        // The splash opens its next screen only after a delay, so the paused main looper's clock
        // is pushed two seconds ahead before checking that it finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each call to splash sees only
        // the intent from its own launch.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static GuideActivity guide() throws Exception {
        Intent next = splash();
        // On a first run the splash leads to the guide, not to the main screen.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        return launch(GuideActivity.class, next);
    }

    /** Which dots are lit, e.g. "100". */
    private static String dots(GuideActivity guide) {
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.rg_point_selector);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot counts as lit when its view is enabled, so three dots with the first lit read
            // 100.
            sb.append(dots.getChildAt(i).isEnabled() ? '1' : '0');
        }
        return sb.toString();
    }

    @Test
    public void firstRunWalksThroughTheGuideAndLaterRunsGoToTheMainScreen() throws Exception {
        GuideActivity guide = guide();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_guide);
        // The pager holds four pages but there are only three dots, so the fourth page has no dot
        // of its own.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("100", dots(guide));
        pager.setCurrentItem(1);
        assertEquals("010", dots(guide));
        pager.setCurrentItem(2);
        assertEquals("001", dots(guide));
        // Going back to the first page must move the lit dot back as well, and simply paging must
        // not close the guide.
        pager.setCurrentItem(0);
        assertEquals("100", dots(guide));
        assertFalse(guide.isFinishing());
        // the page after the three images leads on
        pager.setCurrentItem(2);
        // Reaching the fourth page is what ends the guide: the guide finishes and starts the main
        // screen.
        pager.setCurrentItem(3);
        assertTrue(guide.isFinishing());
        // The main screen is built from the exact intent the guide started, so it runs with
        // whatever extras the guide set.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup();
        assertTrue(texts(main.get().getWindow().getDecorView()).contains("首页"));
        main.destroy();

        // A second start after the guide was finished skips it, because the guide being seen was
        // recorded.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void skipLeavesTheGuide() throws Exception {
        GuideActivity guide = guide();
        // Skipping from the first page both finishes the guide and, as the next line checks,
        // starts the main screen.
        guide.findViewById(R.id.tv_tiaoguo_guide_acti).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // the guide was seen: the next start skips it
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }
}
