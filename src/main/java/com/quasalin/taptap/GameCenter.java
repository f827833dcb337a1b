/*
 * Singleton that the game calls into for platform services. Init must run first: on the UI thread
 * it sets up the TapTap bootstrap, the anti-addiction kit, analytics, attribution and ads. Login
 * reuses or obtains a user, then EnterGame installs a handler in antiAddictionCallback, which the
 * kit callback registered in Init forwards to. Code 500 sends the user JSON with code 1; any other
 * code shows an exit dialog. The other methods forward events, levels, ads and timer calls to the
 * SDKs.
 */
package com.quasalin.taptap;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.TapConfig;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.quasalin.helper.view.DialogUnity;
import com.quasalin.helper.view.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class GameCenter {
    /**
     * Created lazily in GetInstance with a double-checked lock on the class.
     */
    private static GameCenter Instance = null;
    private Activity activity;
    /**
     * Only the first Init call does any work.
     */
    private boolean sInit = false;
    /**
     * Set when EnterGame starts, before the anti-addiction result is known; ExitGame checks it
     * before calling leaveGame.
     */
    private boolean sLogin = false;
    private String TAG = "Unity";
    /**
     * Replaced on each EnterGame. The kit callback from Init forwards to whichever handler is
     * current and drops codes while this is null.
     */
    private IJavaCallback antiAddictionCallback;

    private GameCenter() {
    }

    public static GameCenter GetInstance() {
        if (Instance == null) {
            synchronized (GameCenter.class) {
                if (Instance == null) {
                    Instance = new GameCenter();
                }
            }
        }
        return Instance;
    }

    // 主线程初始化
    public void Init(Context context, String clientId, String clientToken, String serverUrl, boolean isChina) {
        if (sInit) {
            return;
        }
        sInit = true;
        // context must be an Activity; otherwise this cast throws.
        this.activity = (Activity) context;
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TapConfig tapConfig = new TapConfig.Builder()
                        .withAppContext(activity)
                        .withClientId(clientId)
                        .withClientToken(clientToken)
                        .withServerUrl(serverUrl)
                        .withRegionType(isChina ? 0 : 1) // 0=国内, 1=海外
                        .build();
                TapBootstrap.init(activity, tapConfig);
                // 仅游戏防沉迷
                Config config = new Config.Builder()
                        .withClientId(clientId) // 游戏的 client ID
                        .enableTapLogin(true) // 是否需要使用 TapLogin, 默认为 true
                        .showSwitchAccount(false) // 是否展示切换账号按钮, 默认为 true
                        .build();
                // Codes from the kit arrive here and reach the game only after Login has set
                // antiAddictionCallback.
                AntiAddictionUIKit.init(activity, config, new AntiAddictionUICallback() {
                    @Override
                    public void onCallback(int code, Map<String, Object> extra) {
                        // code 详情请见 AntiAddictionCode
                        if (antiAddictionCallback != null) {
                            antiAddictionCallback.onReceiveValue(code, extra);
                        }
                    }
                });
                UMConfigure.init(activity, "YOUR_UMENG_APP_KEY", "tap", UMConfigure.DEVICE_TYPE_PHONE, "");
                AppsFlyer(activity);
                // Ads are set up last, inside this UI-thread task, so AdCenter reports "not
                // initialised" until the runnable has run.
                AdCenter.Init(activity, "YOUR_TOPON_APP_ID", "YOUR_TOPON_APP_KEY");
            }
        });

    }

    private void AppsFlyer(Context context) {
        AppsFlyerLib.getInstance().start(context.getApplicationContext());
        // The OAID arrives asynchronously; an empty value is only logged, and attribution goes on
        // without it.
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                if (TextUtils.isEmpty(oaid)) {
                    Log.e(TAG, "onGetOaid: " + "oaid是空");
                } else {
                    //填写获取的oaid
                    AppsFlyerLib.getInstance().setOaidData(oaid);
                }
            }
        });
    }

    // 登录
    public void Login(Activity activity, IJavaCallback callback) {
        // A cached user skips the login screen and goes straight to the anti-addiction check.
        TDSUser user = TDSUser.currentUser();
        if (user == null) {
            TDSUser.loginWithTapTap(activity, new Callback<TDSUser>() {
                @Override
                public void onSuccess(TDSUser user) {
                    // 已经登录成功
                    EnterGame(activity, user, callback);
                }

                @Override
                public void onFail(TapError error) {
                    // Code 2 marks failure, as in the ad callbacks; the message carries the error
                    // JSON.
                    callback.onReceiveValue(2, "登录失败:" + error.toJSON());
                }
            }, "basic_info");
        } else {
            EnterGame(activity, user, callback);
        }
    }

    private void EnterGame(Activity activity, TDSUser user, IJavaCallback callback) {
        sLogin = true;
        // Serialised now, so the success callback returns the user as captured at this point.
        String json = user.toJSONInfo();
        antiAddictionCallback = new IJavaCallback() {
            @Override
            public void onReceiveValue(int code, Object antiAddictionObj) {
                // 500 表示防沉迷通过
                if (code == 500) {
                    callback.onReceiveValue(1, json);
                    // 开启防沉迷成功后必须调用 AntiAddictionUIKit.enterGame() 开启计时并进入游戏
                    AntiAddictionUIKit.enterGame();
                } else {
                    // Every code other than 500 opens the exit dialog, including codes the switch
                    // below has no text for.
                    CheckAntiAddiction(activity, code);
                }
            }
        };
        // Starts the check keyed by the user's object id; the result comes back through the Init
        // callback into the handler above.
        AntiAddictionUIKit.startup(activity, user.getObjectId());
    }

    private void CheckAntiAddiction(Activity activity, int code) {
        DialogUnity.Builder builder = new DialogUnity.Builder(activity);
        // Codes outside the three cases keep this empty message, so the dialog shows only the
        // title and the button.
        String message = "";
        switch (code) {
            case 9002:
                message = "实名过程中点击了关闭实名窗,未完成实名验证";
                break;
            case 1050:
                message = "当前玩家时长限制无法进入游戏";
                break;
            case 1030:
                message = "未成年玩家当前无法进行游戏";
                break;
        }
        builder.setTitle("游戏健康提醒");
        builder.setMessage(message);
        // The only button set here ends the process.
        builder.setOneChooseButton("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
                activity.finish();
            }
        });
        builder.create().show();
    }

    public void OpenRewardVideoAd(Activity activity, String scenarioId, IJavaCallback callback) {
        // The scenarioId argument is ignored; a fixed placement and an empty scenario are passed
        // instead.
        AdCenter.OpenRewardVideoAd(activity,"YOUR_TOPON_PLACEMENT_ID", "", callback);
    }

    // 事件统计
    public void TrackEvent(Activity activity, String eventId, String params) {
        // Null or empty params send an empty map. Otherwise the JSON object text fills it, e.g.
        // {"coin":5} gives the key coin. Malformed JSON throws from the parser before either SDK
        // is called, and the same map goes to both SDKs.
        HashMap map = new HashMap<>();
        if (!TextUtils.isEmpty(params)) {
            map = JSON.parseObject(params, HashMap.class);
        }
        UMGameAgent.onEvent(activity, eventId, map);
        AppsFlyerLib.getInstance().logEvent(activity, eventId, map);
    }

    // 关卡统计
    public void StartLevel(String level) {
        UMGameAgent.startLevel(level);
    }   //关卡开始时调用

    public void OutLevel(String level, boolean success) {
        if (success) {
            UMGameAgent.finishLevel(level);
        } else {
            UMGameAgent.failLevel(level);
        }
    } //关卡结束时调用，true=关卡完成，false=关卡失败

    //唤起内置浏览器
    public void OpenHtml(Activity activity, String html) {
        WebViewActivity.openHtml(activity, html);
    }

    public void ExitGame(Activity activity) {
        // The timer is stopped only if EnterGame ran in this process.
        if (sLogin) {
            // 退出时需要关闭防沉迷计时
            AntiAddictionUIKit.leaveGame();
        }
    }

    public int GetRemainingTime() {
        return AntiAddictionUIKit.getRemainingTime();
    }

    public int GetAgeRange() {
        return AntiAddictionUIKit.getAgeRange();
    }
}
