// Stand-in for the TapTap SDK (com.tapsdk.bootstrap): keeps the configuration that the game starts it with.
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.util.Log;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    static TapConfig config;

    public static void init(Activity activity, TapConfig tapConfig) {
        config = tapConfig;
        Log.i("TapBootstrap", "init " + tapConfig);
    }
}
