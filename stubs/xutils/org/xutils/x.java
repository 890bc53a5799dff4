// Stands in for xUtils3's org.xutils.x: the entry point to the HTTP client and the databases.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

public final class x {

    public static HttpManager http() {
        return new HttpManager();
    }

    public static DbManager getDb(DbManager.DaoConfig config) {
        return DbManagerImpl.getInstance(Ext.app, config);
    }

    public static final class Ext {
        private static Application app;

        public static void init(Application app) {
            Ext.app = app;
        }
    }
}
