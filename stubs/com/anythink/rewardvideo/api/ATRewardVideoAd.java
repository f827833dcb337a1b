// Stand-in for the TopOn ad SDK (com.anythink): a reward video ad. load fails with the text of the system
// property topon.loadError when it is set; show fails with topon.playError when that is set, else plays:
// play start, the reward unless topon.closeEarly=true, play end, closed. Events arrive on the main looper.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {
    private static final String TAG = "ATRewardVideoAd";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i(TAG, "entryAdScenario " + placementId + " scenario=" + scenarioId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        Log.i(TAG, "setLocalExtra " + extra);
    }

    /**
     * Reads the outcome from a system property and ignores the context, whereas TopOn's real load
     * requests an ad over the network.
     */
    public void load() {
        String error = System.getProperty("topon.loadError", "");
        Log.i(TAG, "load " + placementId);
        main.post(() -> {
            if (error.isEmpty()) {
                ready = true;
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(new AdError("4001", error));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Posts the whole event sequence at once without opening any screen, whereas TopOn's real show
     * displays the ad full-screen.
     */
    public void show(Activity activity) {
        String error = System.getProperty("topon.playError", "");
        boolean closeEarly = Boolean.getBoolean("topon.closeEarly");
        Log.i(TAG, "show " + placementId);
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, 1.0);
        main.post(() -> {
            if (!error.isEmpty()) {
                listener.onRewardedVideoAdPlayFailed(new AdError("4002", error), info);
                return;
            }
            listener.onRewardedVideoAdPlayStart(info);
            if (!closeEarly) {
                listener.onReward(info);
            }
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
