/*
 * Robolectric tests of the helper library's views on a fresh UnityPlayerActivity. They cover
 * WebViewActivity's loading, Back handling and pay links, DialogUnity's title, buttons, link taps
 * and page-only mode, and OnlineSplashActivity's timing and image scaling. Before each test, setUp
 * clears WebLinkMethod's static instance by reflection, so no test sees one left by another. The
 * web tests go through openHtml and then build the activity from the intent it started, so the
 * intent is checked along with the page.
 */
package com.quasalin.helper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quasalin.helper.R;
import com.quasalin.helper.example.ColorSplashActivity;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/** Jobs 11, 14 and 15: WebViewActivity, DialogUnity and OnlineSplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class HelperViewTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Field instance = WebLinkMethod.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the object argument is null.
        instance.set(null, null);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private WebViewActivity openWeb(String url) {
        WebViewActivity.openHtml(activity, url);
        // getNextStartedActivity gives the intent openHtml started; building from it hands
        // WebViewActivity its Url extra as Android would.
        return Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void webPageLoadsAndCloseFinishes() {
        WebViewActivity web = openWeb("https://example.com/a");
        assertEquals("https://example.com/a", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        WebViewActivity web = openWeb("https://example.com/a");
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
        // Two history entries give the page an earlier page to go back to.
        page.pushEntryToHistory("https://example.com/a");
        page.pushEntryToHistory("https://example.com/b");
        // While the page can go back, Back is consumed (true) and calls goBack once instead of
        // finishing.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // With no history left, the same key finishes the activity.
        page.setCanGoBack(false);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void payLinksGoToOtherApps() {
        WebViewActivity web = openWeb("https://example.com/a");
        WebView view = web.findViewById(R.id.webview);
        // A weixin: link is consumed and handed to other apps as a browsable intent whose data is
        // the link itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?id=1"));
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals("weixin://wap/pay?id=1", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // An alipays: link is consumed too; the WebView's last loaded URL is still the first page.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp"));
        assertEquals("https://example.com/a", shadowOf(view).getLastLoadedUrl());
        // A plain https link is left to the WebView (false).
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/b"));
    }

    @Test
    public void dialogShowsTitleMessageLinkAndButtons() {
        SpannableString message = new SpannableString("privacy policy");
        // The URL span covers characters 0 to 7, the word "privacy".
        message.setSpan(new URLSpan("https://example.com/privacy"), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boolean[] agreed = {false};
        // The refuse button has a null listener but still shows; with two buttons set, the
        // single-button view stays hidden.
        DialogUnity dialog = new DialogUnity.Builder(activity).setTitle("Title").setMessage(message)
                .setRefuseButton("No", null).setAgreeButton("Yes", v -> agreed[0] = true).create();
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_refuse).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_one_choose).getVisibility());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(agreed[0]);

        TextView text = (TextView) ((ViewGroup) dialog.findViewById(R.id.fl_content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP 2 px inside the text's padding falls on the first character, inside the
        // span, so the movement method opens the link.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                text.getTotalPaddingLeft() + 2, text.getTotalPaddingTop() + 2, 0);
        assertTrue(text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), up));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The link opens in WebViewActivity, with the address in the Url extra, not in an outside
        // browser.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/privacy", intent.getStringExtra("Url"));
    }

    @Test
    public void dialogWithoutMessageShowsPageAt45PercentOfDisplay() {
        DialogUnity dialog = new DialogUnity.Builder(activity).setWebUrl("https://example.com/notice").create();
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(R.id.fl_content)).getChildAt(0);
        assertEquals("https://example.com/notice", shadowOf(page).getLastLoadedUrl());
        // Uses the system display's height, so a display 470 px high gives (int) 211.5 = 211 px.
        assertEquals((int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.45f),
                page.getLayoutParams().height);
        // With no buttons set, the agree button stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_agree).getVisibility());
    }

    @Test
    public void splashFadesThroughImagesThenStopsOnce() {
        long start = SystemClock.uptimeMillis();
        // setup runs the looper through the whole splash, so the clock has advanced by its full
        // length when it returns.
        ActivityController<ColorSplashActivity> controller = Robolectric.buildActivity(ColorSplashActivity.class).setup();
        long elapsed = SystemClock.uptimeMillis() - start;
        // Two images of 2 s each give at least 4000 ms; the 500 ms above that allows for the
        // frames between them.
        assertTrue("two images of 2 s each, took " + elapsed, elapsed >= 4000 && elapsed < 4500);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity above removed the first intent, so a null after this resume means
        // the game was not started twice.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void squareSplashImageFitsPortraitScreenUnstretched() {
        Bitmap bmp = OnlineSplashActivity.getScaledBitmap(activity, R.drawable.splash_image_0);
        // The square image is scaled to the screen's width and keeps its shape, so its height
        // equals that width; on a portrait screen, the width is the shorter side.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, bmp.getWidth());
        assertEquals(bmp.getWidth(), bmp.getHeight());
    }
}
