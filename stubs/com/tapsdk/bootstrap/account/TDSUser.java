// Stand-in for the TapTap SDK (com.tapsdk.bootstrap): TapTap sign-in. Login signs in as the user that the
// system property taptap.user names (default player1); with it empty, login fails with a TapError.
package com.tapsdk.bootstrap.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.exceptions.TapError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

public class TDSUser {
    private static final String TAG = "TDSUser";
    private static TDSUser current;
    private final String objectId;

    private TDSUser(String objectId) {
        this.objectId = objectId;
    }

    public static TDSUser currentUser() {
        return current;
    }

    /**
     * Opens no TapTap sign-in page, unlike the real SDK, and uses the permissions only for
     * logging; the account name comes from a system property.
     */
    public static void loginWithTapTap(Activity activity, Callback<TDSUser> callback, String... permissions) {
        String name = System.getProperty("taptap.user", "player1");
        Log.i(TAG, "loginWithTapTap " + Arrays.toString(permissions) + " as '" + name + "'");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (name.isEmpty()) {
                callback.onFail(new TapError(400, "no TapTap account signed in"));
            } else {
                current = new TDSUser(name);
                callback.onSuccess(current);
            }
        });
    }

    public String getObjectId() {
        return objectId;
    }

    public String toJSONInfo() {
        try {
            return new JSONObject().put("objectId", objectId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
