package com.example.zyh.sxymiaocai.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.zyh.sxymiaocai.AppTestCase;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsTheGuideAndLaterRunsTheMainScreen() throws Exception {
        QiDongActivity splash = launch(QiDongActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        QiDongActivity again = launch(QiDongActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
