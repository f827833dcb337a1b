// Stand-in for the TopOn ad SDK (com.anythink): starting the SDK.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        // Only logs the app id and ignores the context and app key, whereas TopOn's real init sets
        // up the SDK.
        Log.i("ATSDK", "init appId=" + appId);
    }
}
