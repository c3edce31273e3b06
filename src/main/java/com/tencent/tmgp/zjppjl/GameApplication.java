/*
 * Application subclass whose onCreate only runs the framework's default setup.
 */
package com.tencent.tmgp.zjppjl;

import android.app.Application;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

    }
}
