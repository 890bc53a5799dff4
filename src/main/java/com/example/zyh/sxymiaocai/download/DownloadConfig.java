/*
 * Defines the state codes a download task moves through, numbered 110 (queued) to 121 (resource
 * error). Also holds one lazily created xUtils DaoConfig that every caller shares.
 */
package com.example.zyh.sxymiaocai.download;

import org.xutils.DbManager;

public class DownloadConfig {

    public static final int VERSION = 2;

    public static final int STATE_QUEUED = 110;

    public static final int STATE_READY = 111;

    public static final int STATE_DOWNLOADING = 112;

    public static final int STATE_PAUSED = 113;

    public static final int STATE_CANCELLED = 114;

    public static final int STATE_SHA1_CHECKING = 115;

    public static final int STATE_COMPLETED = 116;

    public static final int STATE_FAILED = 117;

    public static final int STATE_SERVER_CONNECT_FAILED = 118;

    public static final int STATE_SHA1_FAILED = 119;

    public static final int STATE_NO_SPACE = 120;

    public static final int STATE_RESOURCE_ERROR = 121;

    private static volatile DbManager.DaoConfig daoConfig;

    /**
     * Double-checked locking on the volatile field creates the config only once. Every
     * DownloadManager receives this same object, so the database name set in its constructor
     * applies to all of them.
     */
    public static DbManager.DaoConfig getConfig() {
        if(daoConfig == null) {
            synchronized (DownloadConfig.class) {
                if(daoConfig == null) {
                    daoConfig = new DbManager.DaoConfig();
                }
            }
        }
        return daoConfig;
    }
}
