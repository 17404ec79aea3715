// Stand-in replacing the NetEase IM SDK: another device of the same account (this cloud has one device, so none is reported).
package com.netease.nimlib.sdk.auth;

public class OnlineClient {
}
