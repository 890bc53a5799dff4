/*
 * Turns a DownloadConfig state code into the Chinese status text shown to users. Any code outside
 * 110 to 121 falls back to the queued label.
 */
package com.example.zyh.sxymiaocai.download;

public class TaskState {
    /**
     * Each case uses a DownloadConfig constant, so renumbering the states there keeps this mapping
     * in step. An unknown value such as 0 takes the default branch and reads as queued rather than
     * as an error.
     */
    public static String getStateName(int state) {
        String text;
        switch (state) {
            case DownloadConfig.STATE_QUEUED:
                text = "排队中";
                break;
            case DownloadConfig.STATE_READY:
                text = "已就绪";
                break;
            case DownloadConfig.STATE_DOWNLOADING:
                text = "正在下载";
                break;
            case DownloadConfig.STATE_PAUSED:
                text = "已暂停";
                break;
            case DownloadConfig.STATE_CANCELLED:
                text = "已取消下载";
                break;
            case DownloadConfig.STATE_SHA1_CHECKING:
                text = "sha1校验中";
                break;
            case DownloadConfig.STATE_COMPLETED:
                text = "已完成";
                break;
            case DownloadConfig.STATE_FAILED:
                text = "下载失败";
                break;
            case DownloadConfig.STATE_SERVER_CONNECT_FAILED:
                text = "服务器连接失败";
                break;
            case DownloadConfig.STATE_SHA1_FAILED:
                text = "sha1校验失败";
                break;
            case DownloadConfig.STATE_NO_SPACE:
                text = "SD卡不可用或空间不足";
                break;
            case DownloadConfig.STATE_RESOURCE_ERROR:
                text = "下载资源有问题";
                break;
            default:
                text = "排队中";
                break;
        }
        return text;
    }
}
