/*
 * Publishes the application context, package name, display label and a storage folder path as
 * static fields when the process starts, then initializes logging with this context.
 */
package org.ak2;

import android.app.Application;
import android.content.Context;

import java.io.File;

import org.ak2.common.log.LogManager;

/**
 * Application that publishes its context, package, name and storage folder to static fields.
 */
public class BaseDroidApp extends Application {

    public static Context context;
    public static String APP_PACKAGE;
    public static String APP_NAME;
    public static File APP_STORAGE;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        APP_PACKAGE = getPackageName();
        APP_NAME = getApplicationInfo().loadLabel(getPackageManager()).toString();
        // Only builds the path under the private files folder; nothing creates the folder here.
        APP_STORAGE = new File(getFilesDir(), "storage");
        LogManager.init(this);
    }
}
