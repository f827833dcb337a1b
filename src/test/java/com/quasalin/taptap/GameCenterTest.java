/*
 * Robolectric tests of GameCenter as the game's scripts call it on a UnityPlayerActivity. Each
 * test checks the recorded callback results, the SDKs' log lines and the dialogs shown. setUp
 * resets GameCenter's Instance, AdCenter's sInit and TDSUser's current by reflection, and
 * clearSettings removes the system properties that steer the SDKs' outcomes, so no state carries
 * from one test to the next. Most calls post work to the main looper, so the helpers idle it
 * before results are read.
 */
package com.quasalin.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.quasalin.helper.R;
import com.quasalin.helper.view.WebViewActivity;
import com.tapsdk.bootstrap.account.TDSUser;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs 6-13: GameCenter called on the Unity player activity as the game's scripts call it. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Records each callback as "code result", so a test can compare whole lists; code 1 with
     * {"objectId":"player1"} becomes 1 {"objectId":"player1"}.
     */
    private final IJavaCallback<Object> callback = (code, result) -> results.add(code + " " + result);
    private Activity activity;
    private GameCenter game;

    @Before
    public void setUp() throws Exception {
        // The SDKs and GameCenter keep process-wide state; each test starts a new process here.
        setStatic(GameCenter.class, "Instance", null);
        setStatic(AdCenter.class, "sInit", false);
        setStatic(TDSUser.class, "current", null);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        game = GameCenter.GetInstance();
    }

    @After
    public void clearSettings() {
        // Every property a test may set, cleared even when the test fails.
        for (String key : new String[]{"taptap.user", "antiaddiction.code", "antiaddiction.remainingTime",
                "antiaddiction.ageRange", "topon.loadError", "topon.playError", "topon.closeEarly"}) {
            System.clearProperty(key);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        // True if any log line under the tag contains the text anywhere in it.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private void init(boolean isChina) {
        game.Init(activity, "cid", "token", "https://server", isChina);
        idle();
    }

    private void login() {
        game.Login(activity, callback);
        idle();
    }

    private void openAd() {
        game.OpenRewardVideoAd(activity, "scene", callback);
        idle();
    }

    @Test
    public void initStartsEverySdkOnce() {
        init(true);
        // A second Init, with another clientId and isChina false, must change nothing: the log
        // still names cid and region 0, and TapBootstrap logs only once.
        game.Init(activity, "other", "token", "https://server", false);
        idle();
        // isChina true gives regionType 0.
        assertTrue(logged("TapBootstrap", "clientId=cid, serverUrl=https://server, regionType=0"));
        assertTrue(logged("AntiAddiction", "init clientId=cid"));
        assertTrue(logged("ATSDK", "init appId=YOUR_TOPON_APP_ID"));
        assertEquals(1, ShadowLog.getLogsForTag("TapBootstrap").size());
    }

    @Test
    public void abroadUsesRegionOne() {
        init(false);
        // isChina false gives regionType 1.
        assertTrue(logged("TapBootstrap", "regionType=1"));
    }

    @Test
    public void loginPassesAntiAddictionAndStartsTiming() {
        init(true);
        login();
        // Code 1 with the user as JSON; the anti-addiction check then starts play time with
        // enterGame.
        assertEquals(List.of("1 {\"objectId\":\"player1\"}"), results);
        assertTrue(logged("AntiAddiction", "enterGame"));
    }

    @Test
    public void cachedUserSkipsLoginScreen() {
        init(true);
        login();
        ShadowLog.clear();
        // An empty taptap.user makes a TapTap login fail (see the failure test), so success here
        // shows that the user cached by the first login was used.
        System.setProperty("taptap.user", "");
        login();
        assertFalse(logged("TDSUser", "loginWithTapTap"));
        assertEquals("1 {\"objectId\":\"player1\"}", results.get(1));
    }

    @Test
    public void loginFailureGivesCodeTwoWithErrorJson() {
        System.setProperty("taptap.user", "");
        init(true);
        login();
        // Code 2 with the error text and the error as JSON.
        assertEquals(List.of("2 登录失败:{\"code\":400,\"error_description\":\"no TapTap account signed in\"}"), results);
    }

    @Test
    public void blockedPlayerSeesHealthDialogThatOnlyExitCloses() {
        // Anti-addiction code 1030 blocks the player, so no callback comes and play time never
        // starts.
        System.setProperty("antiaddiction.code", "1030");
        init(true);
        login();
        assertTrue(results.isEmpty());
        assertFalse(logged("AntiAddiction", "enterGame"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("游戏健康提醒", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup content = dialog.findViewById(R.id.fl_content);
        assertEquals("未成年玩家当前无法进行游戏", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_refuse).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_agree).getVisibility());
        TextView exit = dialog.findViewById(R.id.btn_one_choose);
        assertEquals("退出游戏", exit.getText().toString());
        // A full Back key press leaves the dialog showing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Only the exit button closes the dialog, by ending the process with status 0.
        assertEquals(0, ExitTrap.run(exit::performClick));
    }

    @Test
    public void rewardedAdReportsOne() {
        init(true);
        openAd();
        // A completed ad reports code 1 with the shown ad as JSON.
        assertEquals(List.of("1 {\"placementId\":\"YOUR_TOPON_PLACEMENT_ID\",\"ecpm\":1.0}"), results);
    }

    @Test
    public void adClosedEarlyReportsThree() {
        // Closing early skips the reward, so the ad reports code 3.
        System.setProperty("topon.closeEarly", "true");
        init(true);
        openAd();
        assertEquals("3", results.get(0).split(" ")[0]);
    }

    @Test
    public void adThatFailsReportsTwoWithErrorText() {
        init(true);
        // A load error reports code 4001; it is cleared before the play error is set, so the
        // second ad loads and then fails to play, with code 4002.
        System.setProperty("topon.loadError", "no fill");
        openAd();
        System.clearProperty("topon.loadError");
        System.setProperty("topon.playError", "video broken");
        openAd();
        assertEquals(List.of("2 广告加载错误:code[ 4001 ],desc[ no fill ]",
                "2 广告加载错误:code[ 4002 ],desc[ video broken ]"), results);
    }

    @Test
    public void adBeforeInitFailsAtOnceWithoutRequest() {
        game.OpenRewardVideoAd(activity, "scene", callback);
        // Before Init, the failure arrives synchronously, before any idle.
        assertEquals(List.of("2 广告没有初始化"), results);
        idle();
        // No ATRewardVideoAd log line means no ad was ever created or loaded.
        assertTrue(ShadowLog.getLogsForTag("ATRewardVideoAd").isEmpty());
    }

    @Test
    public void adReportsOnlyOnce() throws Exception {
        init(true);
        // Built directly so that reflection can reach the listener the SDK ad holds.
        TopOnRewardVideoAd ad = new TopOnRewardVideoAd(activity, "p", "s", callback);
        Field adField = TopOnRewardVideoAd.class.getDeclaredField("mRewardVideoAd");
        adField.setAccessible(true);
        Object sdkAd = adField.get(ad);
        Field listenerField = sdkAd.getClass().getDeclaredField("listener");
        listenerField.setAccessible(true);
        com.anythink.rewardvideo.api.ATRewardVideoListener listener =
                (com.anythink.rewardvideo.api.ATRewardVideoListener) listenerField.get(sdkAd);
        // Whatever the ad reports while idling, plus a late close and a late failure, must come to
        // a single result.
        idle();
        listener.onRewardedVideoAdClosed(new com.anythink.core.api.ATAdInfo("p", 0));
        listener.onRewardedVideoAdFailed(new com.anythink.core.api.AdError("1", "late"));
        assertEquals(1, results.size());
    }

    @Test
    public void trackEventReachesUmengAndAppsFlyer() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        init(true);
        game.TrackEvent(activity, "level_up", "{\"lv\":3}");
        // An empty string and a null both give an empty parameter map.
        game.TrackEvent(activity, "empty", "");
        game.TrackEvent(activity, "none", null);
        assertTrue(logged("UMGameAgent", "onEvent level_up {lv=3}"));
        assertTrue(logged("UMGameAgent", "onEvent empty {}"));
        assertTrue(logged("UMGameAgent", "onEvent none {}"));
        // AppsFlyer reports from its own thread, so its log line is polled for up to 50 × 100 ms =
        // 5 s.
        for (int i = 0; i < 50 && !logged("AppsFlyer_6.13.0", "sendTrackingWithEvent: level_up"); i++) {
            Thread.sleep(100);
        }
        assertTrue(logged("AppsFlyer_6.13.0", "sendTrackingWithEvent: level_up"));
    }

    @Test
    public void levelsStartFinishAndFail() {
        // Level events need no Init.
        game.StartLevel("1");
        // Passed true reports finishLevel, false reports failLevel.
        game.OutLevel("1", true);
        game.OutLevel("2", false);
        assertTrue(logged("UMGameAgent", "startLevel 1"));
        assertTrue(logged("UMGameAgent", "finishLevel 1"));
        assertTrue(logged("UMGameAgent", "failLevel 2"));
    }

    @Test
    public void openHtmlStartsWebViewActivityOnUrl() {
        game.OpenHtml(activity, "https://example.com/page");
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page's address travels as the Url extra.
        assertEquals("https://example.com/page", intent.getStringExtra("Url"));
    }

    @Test
    public void exitGameStopsTimingOnlyAfterLogin() {
        init(true);
        // Before a login has started play time, ExitGame does not call leaveGame.
        game.ExitGame(activity);
        assertFalse(logged("AntiAddiction", "leaveGame"));
        login();
        game.ExitGame(activity);
        assertTrue(logged("AntiAddiction", "leaveGame"));
    }

    @Test
    public void figuresComeFromAntiAddictionKit() {
        // Both figures are passed through unchanged, so 42 and 8 come back as set.
        System.setProperty("antiaddiction.remainingTime", "42");
        System.setProperty("antiaddiction.ageRange", "8");
        assertEquals(42, game.GetRemainingTime());
        assertEquals(8, game.GetAgeRange());
    }
}
