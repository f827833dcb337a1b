// Starts the app under Robolectric as Android does, agrees to the privacy dialog as a user would, and
// then does what the Unity game's scripts do: calls GameCenter on the Unity player activity.
// Run: mvn -B test -Dtest=StartApp (settings: see README.md).
package com.quasalin.taptap.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.quasalin.helper.R;
import com.quasalin.taptap.GameCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Sends the app's and the SDKs' Log lines to standard out, next to the [start] lines.
        ShadowLog.stream = System.out;
        // Makes AppsFlyer log its work, so its event report shows up in the output.
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Finds the entry activity from the manifest as a home screen does, by MAIN and LAUNCHER
        // in this package, instead of naming a class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the manifest declares no launcher activity, and takes the first if
        // there are several.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        say("launcher: " + launcher.activityInfo.name);
        // The launch intent gets the found class as its component, so create() can load the class
        // by that name.
        Activity splash = create(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // Runs work the splash posted before the dialog is looked up.
        idle();
        // The most recently shown dialog, expected to be the privacy dialog; a null here fails at
        // the next line.
        Dialog privacy = ShadowDialog.getLatestDialog();
        WebView page = privacy.findViewById(R.id.privacy_local);
        say("privacy dialog: " + shadowOf(page).getLastLoadedUrl());
        TextView confirm = privacy.findViewById(R.id.confirm);
        say("tap " + confirm.getText());
        confirm.performClick();
        // The intent the confirm tap started; a null means the tap started nothing, and the next
        // line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("started " + next.getComponent().getClassName() + ", splash finished: " + splash.isFinishing());
        // Builds the game's activity from the very intent the splash started, as Android would.
        Activity unity = create(next);
        gameScripts(unity);
    }

    private void gameScripts(Activity activity) throws Exception {
        GameCenter game = GameCenter.GetInstance();
        // Each value can be set with -D on the command line, otherwise the demo default is used;
        // isChina is true only for "true" in any letter case.
        game.Init(activity, setting("clientId", "demo_client_id"), setting("clientToken", "demo_client_token"),
                setting("serverUrl", "https://demo.example.com"), Boolean.parseBoolean(setting("isChina", "true")));
        idle();
        game.Login(activity, (code, result) -> say("Login -> " + code + " " + result));
        idle();
        // The latest dialog may still be the privacy dialog, now dismissed, so only a dialog that
        // is showing is printed.
        Dialog health = ShadowDialog.getLatestDialog();
        if (health != null && health.isShowing()) {
            // Prints the dialog's title, the first child of fl_content as its message, and the
            // label of its single button.
            say("dialog: " + ((TextView) health.findViewById(R.id.tv_title)).getText() + " / "
                    + ((TextView) ((ViewGroup) health.findViewById(R.id.fl_content)).getChildAt(0)).getText() + " / button "
                    + ((TextView) health.findViewById(R.id.btn_one_choose)).getText());
        }
        game.OpenRewardVideoAd(activity, setting("scenarioId", "demo_scenario"),
                (code, result) -> say("OpenRewardVideoAd -> " + code + " " + result));
        idle();
        // eventParams is a JSON object given as a string.
        game.TrackEvent(activity, setting("eventId", "level_up"), setting("eventParams", "{\"lv\":3}"));
        String level = setting("level", "level_1");
        game.StartLevel(level);
        // levelPassed is parsed like isChina, so any value other than "true" reports a failed
        // level.
        game.OutLevel(level, Boolean.parseBoolean(setting("levelPassed", "true")));
        game.OpenHtml(activity, setting("url", "https://www.example.com/"));
        // OpenHtml starts a separate activity; its intent is taken from the Unity activity and
        // built, so the page it loads can be read.
        Intent web = shadowOf(activity).getNextStartedActivity();
        Activity webActivity = create(web);
        say("opened " + web.getComponent().getClassName() + " on "
                + shadowOf((WebView) webActivity.findViewById(R.id.webview)).getLastLoadedUrl());
        say("GetRemainingTime -> " + game.GetRemainingTime());
        say("GetAgeRange -> " + game.GetAgeRange());
        game.ExitGame(activity);
        say("ExitGame done");
        Thread.sleep(1500); // AppsFlyer reports the event from its own thread
        // Runs anything that was posted to the main looper during the wait, so it is printed
        // before the test ends.
        idle();
    }

    /** Creates, starts and resumes the activity that the intent names, as Android does. */
    private static Activity create(Intent intent) throws ClassNotFoundException {
        // The intent is passed on, so the new activity's getIntent() carries its extras, such as
        // the Url of the web page; asSubclass throws if the named class is not an Activity.
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static String setting(String name, String def) {
        // Returns def when the property is not set.
        return System.getProperty(name, def);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void say(String line) {
        // The [start] prefix sets these lines apart from the log lines in the same output.
        System.out.println("[start] " + line);
    }
}
