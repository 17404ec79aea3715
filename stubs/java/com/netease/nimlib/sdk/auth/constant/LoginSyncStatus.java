// Stand-in replacing the NetEase IM SDK: login data-sync phase (nothing to sync in this in-JVM cloud, never reported).
package com.netease.nimlib.sdk.auth.constant;

public enum LoginSyncStatus {
}
