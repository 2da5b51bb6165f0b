// Stand-in for Tencent X5's ValueCallback: the value callback the X5 clients hand to the app.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
