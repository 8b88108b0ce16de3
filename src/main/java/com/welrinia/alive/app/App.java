/*
 * Stores the package name and the screen width in static fields at application start, so before
 * onCreate runs they read as an empty string and 0.
 */
package com.welrinia.alive.app;

import android.app.Application;

public class App extends Application {

    public static String packageName = "";
    /** 中性版的包名，中性版不显示品牌标志 */
    public static String neutralPackage = "com.welrinia.neutral";
    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        packageName = getPackageName();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
}
