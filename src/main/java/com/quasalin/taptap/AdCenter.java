/*
 * Initialises the ad SDK once per process and opens reward videos only after that; before init,
 * the callback gets code 2 at once.
 */
package com.quasalin.taptap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;

public class AdCenter {
    private static boolean sInit = false;

    public static void Init(Context context, String app_id, String app_key) {
        if (sInit) {
            return;
        }
        sInit = true;
        ATSDK.init(context.getApplicationContext(), app_id, app_key);
    }

    public static void OpenRewardVideoAd(Activity activity, String placementIds, String scenarioId, IJavaCallback callback) {
        if (sInit) {
            // The new object drives itself: its constructor starts loading and later reports
            // through the callback.
            new TopOnRewardVideoAd(activity, placementIds, scenarioId, callback);
        } else {
            Log.e("Unity", "广告没有初始化");
            callback.onReceiveValue(2, "广告没有初始化");
        }
    }
}
