/*
 * Runs once when the process starts. It publishes the application context for static lookups,
 * records the external storage root into Constants, and creates the database helper. It does these
 * before any screen opens, so later code finds all three already set.
 */
package com.obroria.playerxtreme;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.obroria.playerxtreme.data.DBHandler;

public class PlayerXtremeApplication extends Application {
    private static Context context = null;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Constants.EXTERNAL_PUBLIC_DIRECTORY = Environment.getExternalStorageDirectory().getPath();
        DBHandler.init(this);
    }
}
