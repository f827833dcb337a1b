/*
 * Each instance loads one reward video for a placement and shows it as soon as loading finishes.
 * It reports one outcome: 1 if a reward was granted before close, 3 if closed without reward, 2 on
 * a load or play failure. The listener callbacks share the rewarded flag and the callback field,
 * and the ad reference is dropped after any of these outcomes.
 */
package com.quasalin.taptap;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.HashMap;
import java.util.Map;

public class TopOnRewardVideoAd {
    private final static String TAG = "Unity";
    private IJavaCallback adCallback;
    // 激励ad
    private ATRewardVideoAd mRewardVideoAd;
    private Activity mActivity;
    private String placementId, scenarioId;
    private boolean rewarded;

    /**
     * Delivers at most one result: the callback is nulled after the first call, so any later call
     * does nothing.
     */
    private void resultCall(int state, String msg) {
        if (adCallback != null) {
            adCallback.onReceiveValue(state, msg);
        }
        adCallback = null;
    }

    public TopOnRewardVideoAd(Activity activity, String placementId, String scenarioId, IJavaCallback callback) {
        mActivity = activity;
        adCallback = callback;
        this.placementId = placementId;
        this.scenarioId = scenarioId;
        // 加载广告
        loadAd(activity, placementId);
    }

    /**
     * This form leaves scenarioId null, and showAd passes that null to entryAdScenario.
     */
    public TopOnRewardVideoAd(Activity activity, String placementId, IJavaCallback callback) {
        mActivity = activity;
        adCallback = callback;
        this.placementId = placementId;
        loadAd(activity, placementId);
    }

    /**
     * @param placementId 广告位
     */
    private void loadAd(Activity activity, String placementId) {
        // The ad and its listener are created once per instance; a repeat call would reuse them.
        if (mRewardVideoAd == null) {
            mRewardVideoAd = new ATRewardVideoAd(activity, placementId);
            // 激励视频广告的回调
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Shows as soon as loading ends, so the caller has no separate ready step.
                    showAd();
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    // Only recorded here; the result is sent on close.
                    rewarded = true;
                    Log.d(TAG, "onReward: "+atAdInfo.getEcpm());
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    Log.e(TAG, "onRewardedVideoAdFailed1:" + adError.getFullErrorInfo());
                    resultCall(2, "广告加载错误:" + adError.getFullErrorInfo());
                    destroyAd();
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    Log.e(TAG, "onRewardedVideoAdPlayFailed2:" + adError.getFullErrorInfo());
                    resultCall(2, "广告加载错误:" + adError.getFullErrorInfo());
                    destroyAd();
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // Example: onReward and then close gives code 1; close without onReward gives
                    // 3. The flag is then reset.
                    resultCall(rewarded ? 1 : 3, atAdInfo.toString());
                    rewarded = false;
                    destroyAd();
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                }
            });
        }

        Map<String, Object> extra = new HashMap<>();
        extra.put("user_id", "test_userid_001");
        extra.put("user_custom_data", "test_userdata_001");
        mRewardVideoAd.setLocalExtra(extra);

        mRewardVideoAd.load();
    }

    private void showAd() {
        // The scenario entry is recorded even when the ad is not ready; in that case nothing is
        // shown and no result is sent from here.
        ATRewardVideoAd.entryAdScenario(placementId, scenarioId);
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(mActivity);
        }
    }

    /**
     * 广告销毁
     */
    private void destroyAd() {
        // Only clears the reference; no other call is made on the ad.
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
    }
}
