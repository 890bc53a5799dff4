// 下载服务：DownloadManager 加入或恢复任务后启动它，它在一个下载线程里依次下载排队的任务。
package com.example.zyh.sxymiaocai.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.zyh.sxymiaocai.thread.TaskDownloadThread;

public class DownLoadService extends Service {

    /**
     * onStartCommand runs on the main thread, so this check and start need no lock.
     */
    private TaskDownloadThread downloadThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One thread at a time; it takes queued tasks until none is left, then ends, and the
        // next start makes a new one.
        if (downloadThread == null || !downloadThread.isAlive()) {
            downloadThread = new TaskDownloadThread();
            downloadThread.start();
        }
        // Not restarted after being killed; queued tasks wait for the next start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
