/*
 * One-method callback that returns an integer status code and a typed result.
 */
package com.quasalin.taptap;

public interface IJavaCallback<T> {
    void onReceiveValue(int code, T result);
}
