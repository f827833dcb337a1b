// Stand-in for the TapTap anti-addiction SDK. startup reports the code of the system property
// antiaddiction.code (default 500, passed); antiaddiction.remainingTime (default 3600) and
// antiaddiction.ageRange (default 18) give the figures; enterGame and leaveGame start and stop timing.
package com.tapsdk.antiaddictionui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;

import java.util.HashMap;

public class AntiAddictionUIKit {
    private static final String TAG = "AntiAddiction";
    private static AntiAddictionUICallback callback;
    private static boolean timing;

    public static void init(Activity activity, Config config, AntiAddictionUICallback uiCallback) {
        callback = uiCallback;
        Log.i(TAG, "init clientId=" + config.clientId);
    }

    /**
     * Makes no server check and shows no dialog, unlike the real SDK; the code comes only from a
     * system property and is posted to the main thread.
     */
    public static void startup(Activity activity, String userIdentifier) {
        int code = Integer.getInteger("antiaddiction.code", 500);
        Log.i(TAG, "startup " + userIdentifier + " -> " + code);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(code, new HashMap<>()));
    }

    public static void enterGame() {
        timing = true;
        Log.i(TAG, "enterGame: timing started");
    }

    public static void leaveGame() {
        Log.i(TAG, "leaveGame: timing stopped" + (timing ? "" : " (was not running)"));
        timing = false;
    }

    public static int getRemainingTime() {
        return Integer.getInteger("antiaddiction.remainingTime", 3600);
    }

    public static int getAgeRange() {
        return Integer.getInteger("antiaddiction.ageRange", 18);
    }
}
