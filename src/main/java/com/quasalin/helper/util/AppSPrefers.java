/*
 * Keeps one SharedPreferences file, named after the package and opened in private mode, behind a
 * static instance: initInstance opens it from the Application and getInstance returns it. Before
 * initInstance has run, getInstance gives null.
 */
package com.quasalin.helper.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences over SharedPreferences. initInstance must run before getInstance.
 */
public class AppSPrefers {
    private static AppSPrefers instance;
    private final SharedPreferences preferences;

    private AppSPrefers(Application application) {
        // Calling initInstance again replaces the instance, but the new one opens the file of the
        // same name.
        preferences = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void initInstance(Application application) {
        instance = new AppSPrefers(application);
    }

    public static AppSPrefers getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBooleanApply(String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        preferences.edit().putBoolean(key, value).apply();
    }
}
