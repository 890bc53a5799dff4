/*
 * Drives DownloadManager through one ordered sequence for course 5. It adds two tasks, which
 * starts DownLoadService, then looks the tasks up by course and by URL and reads the per-course
 * counters. Next it takes tasks from the queue, adds two partial sizes and marks one task
 * complete. The steps depend on each other: the second getTask only returns video-2 because
 * video-1 is completed, and pausing then restarting decides whether getTask returns it. Removal
 * with file deletion ends the run.
 */
package com.example.zyh.sxymiaocai.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.example.zyh.sxylibrary.util.PreferenceHelper;
import com.example.zyh.sxymiaocai.ui.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void keepsFindsUpdatesDeletesAndQueuesTasks() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceHelper(app).saveData("phone", "13800000000");
        DownloadManager manager = new DownloadManager();
        manager.addTask("http://127.0.0.1/files/video-1.mp4", "第一章", 5, "财务课", "/images/c1.jpg");
        manager.addTask("http://127.0.0.1/files/video-2.mp4", "第二章", 5, "财务课", "/images/c1.jpg");
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());

        List<DownLoadTask> tasks = manager.getTasks(5);
        assertEquals(2, tasks.size());
        assertTrue(manager.isTaskExist("http://127.0.0.1/files/video-2.mp4"));
        assertEquals(1, manager.getCourse().size());
        // Both new tasks count as downloading for the single course entry.
        assertEquals(2, manager.getCourse().get(0).getDowning());

        DownLoadTask first = manager.getTask();
        assertEquals("http://127.0.0.1/files/video-1.mp4", first.getDownUrl());
        manager.updateDownSize(first, 300);
        manager.updateDownSize(first, 200);
        manager.updateState(first, DownloadConfig.STATE_COMPLETED);
        // updateDownSize accumulates: 300 + 200 = 500 for the first task.
        assertEquals(500, manager.getTasks(5).get(0).getDownSize());
        assertEquals(1, manager.getCourse().get(0).getDown());

        DownLoadTask next = manager.getTask();
        assertEquals("http://127.0.0.1/files/video-2.mp4", next.getDownUrl());
        manager.pauseTask(next);
        assertTrue(manager.isPauseTask(next));
        // With the first task completed and the second paused, no task is handed out.
        assertNull(manager.getTask());
        manager.restartTask(next);
        assertEquals(next.getDownUrl(), manager.getTask().getDownUrl());

        manager.removeTask(next, true);
        assertFalse(manager.isTaskExist("http://127.0.0.1/files/video-2.mp4"));
        // Passing true also removes the task's video file from disk.
        assertFalse(new File(next.getVideoPath()).exists());
        assertEquals(1, manager.getTasks(5).size());
    }
}
