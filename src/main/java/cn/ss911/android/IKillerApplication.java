/*
 * MultiDexApplication subclass that, after the base onCreate, initializes Logger with the
 * "iKiller" tag.
 */
package cn.ss911.android;

import android.support.multidex.MultiDexApplication;

public class IKillerApplication extends MultiDexApplication {
    private Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.init("iKiller", 1000);
    }
}
