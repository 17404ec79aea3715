// Stand-in replacing Tencent Bugly's CrashReport (crash reporting service; the SDK is not in the
// offline repository). Keeps the user id crash reports would be tagged with; reports nothing.
package com.tencent.bugly.crashreport;

/** Crash reporting: the user id later reports are tagged with. */
public class CrashReport {
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
