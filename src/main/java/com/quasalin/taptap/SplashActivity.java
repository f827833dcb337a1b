/*
 * First screen. It shows a privacy-consent dialog until the user agrees and stores that answer in
 * shared preferences. It then hands off to the Unity player activity, and refusing exits the
 * process.
 */
package com.quasalin.taptap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quasalin.helper.util.AppSPrefers;
import com.quasalin.helper.view.DialogPrivacy;

public class SplashActivity extends Activity {
    private final String privacy_ch_agree="privacy_ch_agree";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initInstance runs here, before the getInstance calls below and in the click handlers.
        AppSPrefers.initInstance(getApplication());
        // Defaults to false, so a first launch or cleared app data shows the dialog.
        boolean isAgree = AppSPrefers.getInstance().getBoolean(privacy_ch_agree, false);
        if (isAgree) {jumpNextActivity();} else {firstDialog();}
    }

    private void firstDialog() {
        DialogPrivacy.Builder builder = new DialogPrivacy.Builder(this);
        builder.setWebUrl(privacyPath());
        builder.setConfirmButton("同意", new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The flag is saved before leaving, so later launches skip the dialog.
                AppSPrefers.getInstance().setBooleanApply(privacy_ch_agree, true);
                jumpNextActivity();
                builder.dialogDismiss();
            }
        });
        builder.setCancelButton("拒绝", new View.OnClickListener() {
            @Override public void onClick(View v) {
                System.exit(0);
                finish();
            }
        });
        builder.create().show();
    }
    private void jumpNextActivity() {
        try {
            // The class is looked up by name at runtime. If it is missing, the exception is only
            // printed and this activity is not finished.
            Class<?> aClass = Class.forName("com.unity3d.player.UnityPlayerActivity");
            startActivity(new Intent(this, aClass));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    private String privacyPath() {
        return "file:///android_asset/privacy_ch.html";
    }
}
