// EventBus 事件：某个下载任务有变化。action 120 为状态变化，191 为速度，192 为已下载大小。
package com.example.zyh.sxymiaocai.download;

/**
 * Both fields are set only in the constructor and read through getters; there are no setters, so
 * an event's action and task stay fixed once it is posted.
 */
public class DownloadEvent {

    private int action;
    private DownLoadTask downLoadTask;

    public DownloadEvent(int action, DownLoadTask downLoadTask) {
        this.action = action;
        this.downLoadTask = downLoadTask;
    }

    public int getAction() {
        return action;
    }

    public DownLoadTask getDownLoadTask() {
        return downLoadTask;
    }
}
