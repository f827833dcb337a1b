// Example: a game's splash built on the helper library's OnlineSplashActivity.
package com.quasalin.helper.example;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quasalin.helper.view.OnlineSplashActivity;

public class ColorSplashActivity extends OnlineSplashActivity {

    @Override
    public int getBackgroundColor() {
        // The splash screen's background colour, which OnlineSplashActivity reads through this
        // override.
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Log.i("Splash", "onSplashStop: opening the game");
        try {
            // Unity's activity is looked up by name, so this class needs no Unity classes to
            // compile; if the class is missing, only the stack trace is printed and nothing
            // starts.
            startActivity(new Intent(this, Class.forName("com.unity3d.player.UnityPlayerActivity")));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Runs whether or not the game started, so the splash never stays open after it stops.
        finish();
    }
}
