/*
 * Runs a queue of download tasks one at a time until the DownloadManager hands back no task. For
 * each task it marks it ready, checks storage and reaches the server to record the total size,
 * then requests the bytes not yet saved with an HTTP Range header and appends them to the partial
 * file. During streaming it updates downloaded size and speed per read, leaves a task the manager
 * reports paused, stops the whole thread when storage runs out, and ends the task as completed or
 * failed. Taking a task and summing pending sizes both lock String.class.
 */
package com.example.zyh.sxymiaocai.thread;

import com.example.zyh.sxylibrary.util.SdCardUtil;
import com.example.zyh.sxymiaocai.download.DownLoadTask;
import com.example.zyh.sxymiaocai.download.DownloadConfig;
import com.example.zyh.sxymiaocai.download.DownloadManager;
import com.example.zyh.sxymiaocai.util.SizeFormatter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class TaskDownloadThread extends Thread {
    private DownLoadTask currentTask;
    private DownloadManager taskManager;

    public TaskDownloadThread() {
        this.taskManager = new DownloadManager();
    }

    @Override
    public void run() {

        // The label lets the pause check inside the read loop jump straight to the next task; the
        // finally block still runs on that jump.
        taskLoop:
        while (true) {
            // Taking a task and marking it ready happen under the same lock, so other code locking
            // String.class never sees a taken task still in its old state.
            synchronized (String.class) {
                currentTask = taskManager.getTask();
                if (currentTask != null) {
                    taskManager.updateState(currentTask, DownloadConfig.STATE_READY);
                } else {
                    // No task left: the thread ends instead of waiting for new work.
                    return;
                }
            }

            if (canDownload()) {
                taskManager.updateState(currentTask, DownloadConfig.STATE_DOWNLOADING);
            } else {
                // canDownload has already stored the failure state (no space, resource error or
                // connect failure), so the loop just moves to the next task.
                continue;
            }

            HttpURLConnection conn = null;
            PrintStream ps = null;
            InputStream inputStream = null;

            try {
                URL url = new URL(currentTask.getDownUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(8000);//设置超时时间为8秒
                conn.setReadTimeout(8000);
                // Resumes where the saved bytes end: with downSize 4096 the header is bytes=4096-,
                // asking for byte 4096 onward.
                conn.setRequestProperty("Range", "bytes=" + currentTask.getDownSize() + "-");
                conn.setRequestProperty("Connection", "Keep-Alive");
                inputStream = conn.getInputStream();

                byte[] buffer = new byte[1024 * 1024];
                int count = 0;

                // Zero saved bytes means a fresh start, so the file is truncated; otherwise it is
                // opened in append mode so new bytes follow the partial data.
                if (currentTask.getDownSize() == 0) {
                    ps = new PrintStream(new FileOutputStream(currentTask.getVideoPath()));
                } else {
                    ps = new PrintStream(new FileOutputStream(currentTask.getVideoPath(), true));
                }

                int sampleBytes = 0;
                long now, lastTime = System.currentTimeMillis();
                while ((count = inputStream.read(buffer)) != -1) {
                    // Checked before writing, so the chunk just read is dropped and not counted; a
                    // later resume asks for it again from downSize.
                    if (currentTask == null || taskManager.isPauseTask(currentTask)) {
                        ps.close();
                        inputStream.close();
                        conn.disconnect();
                        // paused: move on to the next task without marking this one finished
                        continue taskLoop;
                    }
                    // Leaves this task marked no-space and ends the thread, so tasks still queued
                    // are not started by it.
                    if (!SdCardUtil.canUseSDCard(1)) {
                        taskManager.updateState(currentTask, DownloadConfig.STATE_NO_SPACE);
                        // storage is full: stop the whole download thread
                        return;
                    }

                    // a failed write (PrintStream keeps the error to itself) fails the task
                    ps.write(buffer, 0, count);
                    if (ps.checkError()) {
                        throw new IOException("write failed: " + currentTask.getVideoPath());
                    }
                    // Adds count to the task's saved size, which the next Range request after a
                    // pause or failure starts from.
                    taskManager.updateDownSize(currentTask, count);
                    sampleBytes += count;

                    now = System.currentTimeMillis();

                    // Speed is sampled whenever at least a millisecond has passed: 262144 bytes
                    // over 250 ms gives 262144 / 0.25 = 1048576 bytes per second. Reads in the
                    // same millisecond roll into the next sample.
                    if (now - lastTime > 0) {
                        long bytesPerSecond = (long) (sampleBytes / ((now - lastTime) * 1.0 / 1000));
                        sampleBytes = 0;
                        lastTime = now;
                        String downSpeed = formatSpeed(bytesPerSecond);
                        taskManager.updateSpeed(currentTask, downSpeed + "/S");
                    }
                }

                // Reached only when read returns -1, i.e. the server closed the body normally.
                taskManager.updateState(currentTask, DownloadConfig.STATE_COMPLETED);
            } catch (IOException e) {
                e.printStackTrace();
                // Covers connect errors, error responses, read errors and the write check above.
                taskManager.updateState(currentTask, DownloadConfig.STATE_FAILED);
            } finally {

                if (ps != null) {
                    ps.close();
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    private String formatSpeed(long speed) {
        return SizeFormatter.format(speed);
    }

    private boolean canDownload() {
        // Short-circuit: when space is lacking, the server is never contacted.
        return hasEnoughSpace() && connectAndFetchSize();
    }

    /**
     * Opens a connection only to read Content-Length and store it as the task's total; -1 is
     * stored if the server sends no length.
     */
    private boolean connectAndFetchSize() {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(currentTask.getDownUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            taskManager.updateTotalSize(currentTask, conn.getContentLength());
            return true;
        } catch (MalformedURLException e) {
            // A malformed URL is a resource error; other I/O errors are connect failures, and both
            // return false.
            taskManager.updateState(currentTask, DownloadConfig.STATE_RESOURCE_ERROR);
        } catch (IOException e) {
            taskManager.updateState(currentTask, DownloadConfig.STATE_SERVER_CONNECT_FAILED);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * Adds up the unsaved bytes of every in-progress task plus the current task's full total and
     * asks storage for that much. With 100 MB total and 40 MB saved plus 50 MB total and 50 MB
     * saved, pending is 60 MB; a 30 MB task asks for 90 MB. It runs before connectAndFetchSize, so
     * it uses the total already stored on the task.
     */
    private boolean hasEnoughSpace() {
        boolean available;
        synchronized (String.class) {
            long totalRemainingSize = 0;
            List<DownLoadTask> allIngTasks = taskManager.getAllIngTasks();
            for (DownLoadTask allIngTask : allIngTasks) {
                totalRemainingSize += (allIngTask.getTotalsize()
                        - allIngTask.getDownSize());
            }
            available = SdCardUtil.canUseSDCard(totalRemainingSize
                    + currentTask.getTotalsize());
        }
        if (!available) {
            taskManager.updateState(currentTask, DownloadConfig.STATE_NO_SPACE);
        }
        return available;
    }
}
