// Plain stand-in for Getui's PushManager (com.igexin.sdk, not served): no push connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

/** Push SDK entry. There is no push server here: it keeps the services it is given and delivers nothing. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends Service> pushService;
    private Class<? extends Service> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userPushService) {
        this.pushService = userPushService;
    }

    public void registerPushIntentService(Context context, Class<? extends Service> userIntentService) {
        this.intentService = userIntentService;
    }
}
