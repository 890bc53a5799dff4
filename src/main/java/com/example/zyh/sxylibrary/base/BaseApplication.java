package com.example.zyh.sxylibrary.base;

import android.app.Application;
import android.content.Context;

/**
 * Base application: keeps the application context for the library's helpers.
 */
public class BaseApplication extends Application {
    /**
     * Null until onCreate runs; helpers built from it, such as the PreferenceHelper inside
     * HttpRequest, must be created after that.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
