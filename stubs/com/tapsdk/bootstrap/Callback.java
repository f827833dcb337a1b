// Stand-in for the TapTap SDK (com.tapsdk.bootstrap): the result of a TapTap call.
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.exceptions.TapError;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail(TapError error);
}
