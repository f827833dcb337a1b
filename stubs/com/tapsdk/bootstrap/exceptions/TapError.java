// Stand-in for the TapTap SDK (com.tapsdk.bootstrap): an error of a TapTap call.
package com.tapsdk.bootstrap.exceptions;

import org.json.JSONException;
import org.json.JSONObject;

public class TapError extends Exception {
    public final int code;

    public TapError(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public String toJSON() {
        try {
            return new JSONObject().put("code", code).put("error_description", getMessage()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
