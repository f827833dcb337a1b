/*
 * Robolectric tests of the app's start: the Application class App pre-initialises Umeng, and
 * SplashActivity either shows the privacy dialog or goes straight to UnityPlayerActivity once
 * agreement is stored. Agreement is the boolean privacy_ch_agree in the SharedPreferences file
 * com.quasalin.taptap, which the tests read and seed directly. Robolectric gives each test fresh
 * preferences, so launch() shows the dialog unless the test writes the flag first.
 */
package com.quasalin.taptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import com.quasalin.helper.R;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-5: the app's start and its privacy splash, as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppSplashTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.quasalin.taptap", Context.MODE_PRIVATE);
    }

    private ActivityController<SplashActivity> launch() {
        // setup runs create through visible, so on return the dialog is shown or Unity has been
        // started.
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void appStartPreInitialisesUmeng() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Read from UMConfigure's static fields, which App's start has filled in before any test
        // code runs.
        assertEquals("YOUR_UMENG_APP_KEY", UMConfigure.sAppkey);
        assertEquals("tap", UMConfigure.sChannel);
    }

    @Test
    public void firstLaunchShowsPrivacyDialog() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("file:///android_asset/privacy_ch.html",
                shadowOf((WebView) dialog.findViewById(R.id.privacy_local)).getLastLoadedUrl());
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.confirm)).getText().toString());
        assertEquals("拒绝", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        // Tapping outside cannot dismiss the dialog, so the user must choose one of its buttons.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void agreeStoresFlagAndStartsUnity() {
        SplashActivity splash = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(prefs().getBoolean("privacy_ch_agree", false));
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Agreeing also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refuseEndsProcessAndStoresNothing() {
        launch();
        // The refuse tap must end the process; ExitTrap turns that exit into a returned status,
        // and 0 is expected.
        int status = ExitTrap.run(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick());
        assertEquals(0, status);
        // Refusing writes no key at all, not even false, so the next launch asks again.
        assertFalse(prefs().contains("privacy_ch_agree"));
        // Clears the recorded dialogs, so getLatestDialog reports only the second launch's dialog.
        ShadowDialog.reset();
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterLaunchGoesStraightToUnity() {
        // commit writes synchronously, so the flag is in place before the splash reads it.
        prefs().edit().putBoolean("privacy_ch_agree", true).commit();
        SplashActivity splash = launch().get();
        // Null means no dialog was shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
