// Stand-in replacing the NetEase IM SDK: event observer (see NimCloud).
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
