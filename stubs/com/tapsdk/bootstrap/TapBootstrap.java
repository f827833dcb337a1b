// Stand-in for the TapTap SDK (com.tapsdk.bootstrap): logs the configuration that the game starts it with.
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.util.Log;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    public static void init(Activity activity, TapConfig tapConfig) {
        Log.i("TapBootstrap", "init " + tapConfig);
    }
}
