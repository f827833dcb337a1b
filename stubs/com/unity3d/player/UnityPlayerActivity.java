// Stand-in for the Unity player activity, which the Unity engine builds into the game: a plain activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates no Unity player view, unlike Unity's activity.
        Log.i("Unity", "UnityPlayerActivity created");
    }
}
