// Stand-in replacing the NetEase IM SDK: result codes.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
}
